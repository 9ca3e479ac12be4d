/*
 * Supplies the outline a view uses for its shadow and clipping, chosen by mode: mode 0 takes it
 * from a Chip's drawable, any other mode rounds the view's whole bounds.
 */
package app.chip;

import android.graphics.Outline;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

import app.couple.ui.RewardDialog;


public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final KeyEvent.Callback chip;

    public final int mode;

    public ChipOutlineProvider(KeyEvent.Callback chip, int mode) {
        super();
        this.mode = mode;
        this.chip = chip;
    }

    @Override // android.view.ViewOutlineProvider
    public final void getOutline(View view, Outline outline) {
        int i = this.mode;
        KeyEvent.Callback chip = this.chip;
        switch (i) {
            case 0:
                // Mode 0 requires the owner to be a Chip; the cast fails otherwise.
                ChipDrawable drawable = (ChipDrawable) ((Chip) chip).getChipDrawable();
                if (drawable != null) {
                    drawable.getOutline(outline);
                    return;
                } else {
                    // With no drawable the outline is made fully transparent, so it casts no
                    // shadow.
                    outline.setAlpha(0.0F);
                    return;
                }
            default:
                // Other modes require a RewardDialog owner, which converts the 16 dp radius to
                // pixels.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ((RewardDialog) chip).dpToPx(16.0f));
                return;
        }
    }
}
