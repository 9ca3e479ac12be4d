/*
 * Single-method callback that receives a DialogShowListener when onComplete is invoked.
 */
package app.callback;

import app.couple.ui.DialogShowListener;

public interface CompletionListener {
    void onComplete(DialogShowListener listener);
}
