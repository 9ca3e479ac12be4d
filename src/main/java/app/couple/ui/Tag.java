/*
 * Marker interface with no methods; implementing it only tags a type.
 */
package app.couple.ui;

public interface Tag {
}
