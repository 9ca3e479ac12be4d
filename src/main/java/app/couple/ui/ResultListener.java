/*
 * Single-method callback that receives a Note as its result.
 */
package app.couple.ui;

public interface ResultListener {
    void onResult(Note note);
}
