/*
 * An array adapter for TintedSpinner's dropdown. It paints the row whose text matches the
 * spinner's current text with the spinner's selected-item colour, wrapped in a ripple when a
 * ripple colour exists. updateTints derives two ColorStateLists from itemRippleColor and
 * selectedItemColor and caches them in fields that getView reads, so it must run again after
 * either spinner colour changes.
 */
package spinner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.focus.FocusRingDrawable;

public final class TintedArrayAdapter extends ArrayAdapter {
    public final TintedSpinner spinner;
    /**
     * Pressed colour only and transparent otherwise; null when the spinner has no ripple colour.
     */
    public ColorStateList rippleColor;
    /**
     * Null unless selectedItemColor is non-zero and a ripple colour exists.
     */
    public ColorStateList selectedTint;

    public TintedArrayAdapter(TintedSpinner spinner, Context context, int resource, String[] objects) {
        super(context, resource, objects);
        this.spinner = spinner;
        updateTints();
    }

    public final void updateTints() {
        final TintedSpinner spinner = this.spinner;
        final ColorStateList tintColor = spinner.itemRippleColor;
        ColorStateList backgroundTint;
        if (tintColor != null) {
            int[][] states = new int[2][];
            int[] colors = new int[2];
            // Keeps only the ripple's pressed colour; the empty state set in last place matches
            // every other state, giving transparent.
            int[] pressedState = new int[]{android.R.attr.state_pressed};
            int pressedColor = tintColor.getColorForState(pressedState, 0);
            colors[0] = pressedColor;
            colors[1] = Color.TRANSPARENT;
            states[0] = pressedState;
            states[1] = new int[] { };
            backgroundTint = new ColorStateList(states, colors);
        } else {
            backgroundTint = null;
        }
        this.rippleColor = backgroundTint;
        ColorStateList selectedTintList;
        if (spinner.selectedItemColor != 0 && tintColor != null) {
            // Order matters because ColorStateList takes the first matching set: selected, then
            // hovered, then the empty fallback. A negative attribute means not pressed.
            int[][] states = new int[3][];
            int[] colors = new int[3];
            int[] hoveredState =
                    new int[] { android.R.attr.state_hovered, -android.R.attr.state_pressed};
            int[] selectedState =
                    new int[] { android.R.attr.state_selected, -android.R.attr.state_pressed };
            int selectedColor = tintColor.getColorForState(selectedState, 0);
            int hoveredColor = tintColor.getColorForState(hoveredState, 0);
            // Overlays the ripple's state colour on the selected colour; for example 0x80000000
            // over 0xFFFFFFFF yields about 0xFF7F7F7F.
            colors[0] = ColorUtils.compositeColors(selectedColor, spinner.selectedItemColor);
            colors[1] = ColorUtils.compositeColors(hoveredColor, spinner.selectedItemColor);
            colors[2] = spinner.selectedItemColor;
            states[0] = selectedState;
            states[1] = hoveredState;
            states[2] = new int[] { };
            selectedTintList = new ColorStateList(states, colors);
        } else {
            selectedTintList = null;
        }
        this.selectedTint = selectedTintList;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            TintedSpinner spinner = this.spinner;
            Drawable bg = null;
            // Matching is by text, so rows with duplicate labels are all highlighted.
            boolean matches = spinner.getText().toString().
                    contentEquals(textView.getText());
            // A non-matching row, or a selectedItemColor of 0, gets a null background, clearing a
            // highlight left on a recycled view.
            if (matches && spinner.selectedItemColor != 0) {
                bg = new ColorDrawable(spinner.selectedItemColor);
                if (this.rippleColor != null) {
                    // The flat colour takes the selected tint list and becomes the ripple's
                    // content, with no mask.
                    bg.setTintList(this.selectedTint);
                    bg = new RippleDrawable(this.rippleColor, bg, null);
                    // The result of f gets the spinner's focusRingState in o.x when it is
                    // non-null, while bg stays the ripple that is set as the background.
                    FocusRingDrawable drawable = FocusRingDrawable.f(
                            getContext(), bg, null);
                    if (drawable != null) {
                        drawable.o.x = spinner.focusRingState;
                    }
                }
            }
            textView.setBackground(bg);
        }

        return view;
    }
}
