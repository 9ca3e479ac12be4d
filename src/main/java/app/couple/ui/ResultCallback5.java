/*
 * Single-method callback; an implementer puts its completion work in onDone.
 */
package app.couple.ui;

public interface ResultCallback5 {
   void onDone();
}
