package app.couple.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Backgrounds of the calendar's event chips. */
public final class ChipBackgrounds {

    private ChipBackgrounds() {
    }

    /** Gives the chip a rounded background of the colour at 18% with a 1dp outline of it. */
    public static void tint(View chip, int color, float density) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(4f * density);
        background.setColor((color & 0x00FFFFFF) | 0x2E000000);
        background.setStroke(Math.max(1, Math.round(density)), color);
        chip.setBackground(background);
    }
}
