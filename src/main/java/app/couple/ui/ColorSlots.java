package app.couple.ui;

import android.graphics.Color;
import android.widget.ImageView;

import princ.lifestyle.CoupleWidget.AddLoveStoryActivity;

public final class ColorSlots {
   public AddLoveStoryCallback callback;
   public AddLoveStoryActivity activity;
   public ImageView framePreview;
   public ImageView iconPreview;
   public ImageView iconColorButton;
   public ImageView stickerPreview;
   /** Flag keys of the saved frame colours (40..45) and icon colours (80..85). */
   public int[] frameColorKeys;
   public int[] iconColorKeys;
   public int[] iconColors;
   public int[] frameColors;
   public boolean frameMode;
   public IconGridAdapter adapter;
   public boolean iconMode;
   public CoupleDatabase database;
   public ImageView[] colorViews;
   public int[] colorViewIds;
   /** Drawable shown in the preview for the chosen sticker. */
   public int previewResource;
   public int stickerId;
   public int frameColor;
   public int iconColor;

   public final void refreshColorViews() {
      int[] palette = this.iconColors;
      ImageView[] views = this.colorViews;
      int[] base = this.frameColors;
      ImageView center = this.iconColorButton;

      // Slots 0-4 map to colorViews and slot 5 to iconColorButton, so the colour arrays need at least 6
      // entries and colorViews at least 5.
      for (int i = 0; i < 6; ++i) {
         if (!this.iconMode) {
            // When not coloured, slot 5 writes transparent into frameColors[5] instead of painting
            // a view. The change stays in the array.
            if (i == 5) {
               base[5] = Color.parseColor("#00000000");
            } else {
               AppUtils.applyColor(views[i], base[i]);
            }
         } else if (i == 5) {
            AppUtils.applyColor(center, palette[5]);
         } else {
            AppUtils.applyColor(views[i], palette[i]);
         }
      }

      // The centre view is visible only in coloured mode.
      if (!this.iconMode) {
         center.setVisibility(4);
      } else {
         center.setVisibility(0);
      }
   }
}
