/*
 * Dismiss listener whose callback ignores the event and does nothing.
 */
package app.couple.ui;

import android.content.DialogInterface;

public final class NoOpDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // Intentionally does nothing.
    }
}
