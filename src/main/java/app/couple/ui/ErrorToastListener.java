/*
 * On a failed task, if the adapter's activity is still alive, dismisses and clears the adapter's
 * imageLoader, then toasts the exception message.
 */
package app.couple.ui;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

public final class ErrorToastListener implements OnFailureListener {
    public final QuestionCardAdapter target;

    public ErrorToastListener(QuestionCardAdapter QuestionCardAdapter) {
        this.target = QuestionCardAdapter;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        QuestionCardAdapter adapter = this.target;
        if (adapter.isActivityAlive()) {
            if (adapter.imageLoader != null) {
                adapter.imageLoader.dismiss();
                // Clearing the reference keeps a later failure from dismissing the same loader
                // again.
                adapter.imageLoader = null;
            }
            Toast.makeText(adapter.activity, exc.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
