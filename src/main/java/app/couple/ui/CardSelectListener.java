/*
 * Click handler for the icon grid that reads the tapped cell's integer tag. It switches the shared
 * preview state between frame mode and plain icon mode and updates which preview views show and
 * which image they display.
 */
package app.couple.ui;

import android.view.View;

public final class CardSelectListener implements View.OnClickListener {

    public final IconGridAdapter holder;
    public final int type;

    public CardSelectListener(IconGridAdapter holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            // In frame mode the sticker preview shows over the frame, and the stored id is offset
            // by 10000: tag 5 is recorded as 10005, while the image still comes from tag 5.
            case 0:
                int val = (Integer) view.getTag();
                holder.state.frameMode = true;
                holder.state.framePreview.setVisibility(View.VISIBLE);
                holder.state.iconPreview.setVisibility(View.INVISIBLE);
                holder.state.stickerPreview.setVisibility(View.VISIBLE);
                holder.state.stickerId = val + 10000;
                holder.state.previewResource = AppUtils.getSelectedIconRes(val);
                holder.state.stickerPreview.setImageResource(holder.state.previewResource);
                return;
            // In icon mode the raw tag is stored as the id, the frame and sticker previews are
            // hidden and the icon preview is shown.
            default:
                this.holder.state.framePreview.setVisibility(4);
                this.holder.state.iconPreview.setVisibility(0);
                this.holder.state.stickerPreview.setVisibility(4);
                int val_b = (Integer) view.getTag();
                holder.state.frameMode = false;
                holder.state.stickerId = val_b;
                holder.state.previewResource = AppUtils.getIconRes(val_b);
                this.holder.state.iconPreview.setImageResource(this.holder.state.previewResource);
        }
    }
}
