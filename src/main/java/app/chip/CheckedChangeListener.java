package app.chip;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import princ.lifestyle.CoupleWidget.PremiumGalleryActivity;

/**
 * In mode 0 the owner must be a Chip, and in any other mode a PremiumGalleryActivity. A mismatch
 * fails with ClassCastException on the first change.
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
            case 0:
                // Forwards to the listener held in the chip's i field, if one is set.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = ((Chip) chip).i;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
                }
                break;
            default:
                PremiumGalleryActivity premiumGalleryActivity = (PremiumGalleryActivity) chip;
                // Stores the checked state under flag 3215 as 1 or 0.
                premiumGalleryActivity.prefs.setFlag(3215, isChecked ? 1 : 0);
        }
    }
}
