package app.couple.ui;

import android.graphics.Color;
import android.view.View;

import yuku.ambilwarna.AmbilWarnaDialog;

public final class ColorPickerClickListener implements View.OnClickListener {
   public final int mode;

   public final ColorSlots owner;

   public ColorPickerClickListener(ColorSlots owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      if(mode != 0) {
         // Other modes open a selection dialog seeded with slot 5 of frameColors.
         new AmbilWarnaDialog(this.owner.activity, this.owner.frameColors[5], false, new ActionDispatcher(this, 29)).show();
      } else {
         // The clicked view's tag must be an Integer slot index; a missing or non-Integer tag
         // throws.
         int index = ((Integer)view.getTag()).intValue();
         ColorSlots owner = this.owner;
         int[] frameColors = owner.frameColors;
         // Uncolored and highlighted uses frameColors; colored and not highlighted uses
         // iconColors. Every other combination does nothing.
         if(!owner.iconMode) {
            if(owner.frameMode) {
               // slot 5 is reset to fully transparent
               if(index == 5) {
                  // This writes into the owner's array, so slot 5 stays transparent for later
                  // reads as well.
                  frameColors[5] = Color.parseColor("#00000000");
               }

               int color = frameColors[index];
               owner.frameColor = color;
               AppUtils.setTint(owner.framePreview, color);
            }
         } else if(!owner.frameMode) {
            int color = owner.iconColors[index];
            owner.iconColor = color;
            AppUtils.setTint(owner.iconPreview, color);
            return;
         }

      }
   }
}
