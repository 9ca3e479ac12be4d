/*
 * Runs when the owning toolbar's popup closes: it stores the current uptime in milliseconds as the
 * toolbar's lastTapTime and clears the toolbar's colorPopup reference.
 */
package app.couple.ui;

import android.os.SystemClock;
import android.widget.PopupWindow;

public final class DismissTimeListener implements PopupWindow.OnDismissListener {
    public final FormatToolbar owner;

    public DismissTimeListener(FormatToolbar owner) {
        this.owner = owner;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        long uptimeMillis = SystemClock.uptimeMillis();
        FormatToolbar toolbar = this.owner;
        toolbar.lastTapTime = uptimeMillis;
        toolbar.colorPopup = null;
    }
}
