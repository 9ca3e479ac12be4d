package app.chip;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import princ.lifestyle.CoupleWidget.PremiumGalleryActivity;

/**
 * The owner must be a PremiumGalleryActivity; a mismatch fails with ClassCastException on the first
 * change. Material's chip forwarding R8 merged into it (mode 0, the owner a Chip) is left out: it
 * reads a member the library does not show.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final KeyEvent.Callback owner;

    public final int mode;

    public CheckedChangeListener(KeyEvent.Callback chip, int mode) {
        this.mode = mode;
        this.owner = chip;
    }

    /**
     * Called when the checked state of a compound button has changed.
     *  @param compoundButton The compound button view whose state has changed.
     *  @param isChecked  The new checked state of buttonView.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = this.mode;
        KeyEvent.Callback chip = this.owner;
        switch (i) {
            default:
                PremiumGalleryActivity premiumGalleryActivity = (PremiumGalleryActivity) chip;
                // Stores the checked state under flag 3215 as 1 or 0.
                premiumGalleryActivity.prefs.setFlag(3215, isChecked ? 1 : 0);
        }
    }
}
