/*
 * Switches the sticker panel between its two tabs. Action 0 turns icon mode off, and any other
 * action turns it on. In both cases the adapter is redrawn, the chosen tab gets the select color,
 * the other tab gets the plain background, and the color views are refreshed.
 */
package app.couple.ui;

import android.view.View;
import android.widget.TextView;

import princ.lifestyle.CoupleWidget.R;

public final class StickerTabClickListener implements View.OnClickListener {

    public final ColorSlots panel;
    public final TextView b3;
    public final TextView b4;
    public final int action;

    public StickerTabClickListener(ColorSlots panel, TextView b3, TextView b4, int action) {
        this.action = action;
        this.panel = panel;
        this.b3 = b3;
        this.b4 = b4;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0: {
                final ColorSlots p = panel;
                p.iconMode = false;
                // notifyDataSetChanged rebinds every cell so each one picks up the new iconMode.
                p.adapter.notifyDataSetChanged();
                int bgColor0 = p.activity.getColor(R.color.stickerSelectColor);
                // b3 is highlighted for action 0 and b4 for every other action.
                b3.setBackgroundColor(bgColor0);
                int bgColor1 = p.activity.getColor(R.color.colorStickerBG2);
                b4.setBackgroundColor(bgColor1);
                p.refreshColorViews();
                break;
            }
            default: {
                final ColorSlots p = panel;
                p.iconMode = true;
                p.adapter.notifyDataSetChanged();
                int bgColor0 = p.activity.getColor(R.color.colorStickerBG2);
                b3.setBackgroundColor(bgColor0);
                int bgColor1 = p.activity.getColor(R.color.stickerSelectColor);
                b4.setBackgroundColor(bgColor1);
                p.refreshColorViews();
                break;
            }
        }
    }
}
