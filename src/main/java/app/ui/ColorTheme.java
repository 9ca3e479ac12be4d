/*
 * Lists three color themes; reordering the constants changes their ordinal values.
 */
package app.ui;

public enum ColorTheme {
    ORIGINAL,
    GOLD,
    PINK
}
