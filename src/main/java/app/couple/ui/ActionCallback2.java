/*
 * Single-method callback; an implementer puts its completion step in onDone.
 */
package app.couple.ui;

public interface ActionCallback2 {
   void onDone();
}
