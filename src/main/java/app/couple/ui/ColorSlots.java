package app.couple.ui;

import android.graphics.Color;
import android.widget.ImageView;

import princ.lifestyle.CoupleWidget.AddLoveStoryActivity;

public final class ColorSlots {
   public AddLoveStoryCallback listener;
   public AddLoveStoryActivity activity;
   public ImageView leftView;
   public ImageView topView;
   public ImageView centerView;
   public ImageView rightView;
   public int[] fadedColors;
   public int[] activeColors;
   public int[] accentColors;
   public int[] baseColors;
   public boolean highlighted;
   public IconGridAdapter slotState;
   public boolean colored;
   public CoupleDatabase slotAdapter;
   public ImageView[] slotViews;
   public int[] slotIndexes;
   public int slotCount;
   public int slotWidth;
   public int slotHeight;
   public int slotGap;

   public final void applyPalette() {
      int[] palette = this.activeColors;
      ImageView[] views = this.slotViews;
      int[] base = this.baseColors;
      ImageView center = this.centerView;

      // Slots 0-4 map to slotViews and slot 5 to centerView, so the colour arrays need at least 6
      // entries and slotViews at least 5.
      for (int i = 0; i < 6; ++i) {
         if (!this.colored) {
            // When not coloured, slot 5 writes transparent into baseColors[5] instead of painting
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
      if (!this.colored) {
         center.setVisibility(4);
      } else {
         center.setVisibility(0);
      }
   }
}
