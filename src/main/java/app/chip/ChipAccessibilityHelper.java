package app.chip;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import app.chip.f_2;

import princ.lifestyle.CoupleWidget.R;

// This "ChipAccessibilityHelper" is the accessibility delegate of the Chip.
public final class ChipAccessibilityHelper extends ExploreByTouchHelper {
    public final Chip chip;

    /**
     * chip is the one queried and driven. chip2 is the host view handed to the base helper.
     */
    public ChipAccessibilityHelper(Chip chip, Chip chip2) {
        super(chip2);
        this.chip = chip;
    }

    /**
     * Populates the ids of the chip's virtual views, 0 for the whole chip, and 1 for closeIcon.
     *   @param arrayList The list to populate.
     */
    @Override // androidx.customview.widget.ExploreByTouchHelper
    public final void l(ArrayList arrayList) {
        // Id 0 is always listed. Id 1 is listed only when chip.c() and the drawable's T flag both
        // hold and h has a click listener, the same listener that a click on id 1 calls.
        arrayList.add(Integer.valueOf(0));
        Rect rect = Chip.w;
        Chip chip = this.chip;
        if (chip.c()) {
            f_2 drawable = chip.e;
            if ((drawable == null || !drawable.T ? (char) 0 : (char) 1) != 0 && chip.h != null) {
                arrayList.add(1);
            }
        }
    }

    /**
     * Tracks keyboard focus on the close icon and updates the close icon's drawable state.
     *
     * @param virtualViewId the id of the virtual view
     * @param hasFocus      whether the virtual view has focus
     */
    @Override // androidx.customview.widget.ExploreByTouchHelper
    public final void r(int virtualViewId, boolean hasFocus) {
        Chip chip = this.chip;
        // Only id 1 updates m. Focus on any other id just re-applies the state from the current m.
        if (virtualViewId == 1) {
            chip.m = hasFocus;
        }
        f_2 drawable = chip.e;
        boolean focused = chip.m;
        // When focused, the pressed and enabled states are used, otherwise O0. The chip's drawable
        // state is refreshed only when U returns true.
        if (drawable != null && drawable.U != null
                ? drawable.U(focused ? new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled} : f_2.O0)
                : false) {
            chip.refreshDrawableState();
        }
    }

    /**
     * Populates the node of a virtual view: the close icon gets its description, bounds and a
     * click action, any other id gets an empty description and empty bounds.
     *
     * @param i                           the virtual view id
     * @param accessibilityNodeInfoCompat The node to populate
     */
    @Override // androidx.customview.widget.ExploreByTouchHelper
    public final void q(int i, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        CharSequence str = "";
        if (i != 1) {
            accessibilityNodeInfoCompat.p("");
            accessibilityNodeInfoCompat.k(Chip.w);
        } else {
            Chip chip = this.chip;
            CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
            if (closeIconContentDescription != null) {
                accessibilityNodeInfoCompat.p(closeIconContentDescription);
            } else {
                // With no content description, the chip text, or "" when it is empty, is formatted
                // into the close-icon string.
                CharSequence text = chip.getText();
                if (!TextUtils.isEmpty(text)) {
                    str = text;
                }
                accessibilityNodeInfoCompat.p(chip.getContext().getString(R.string.mtrl_chip_close_icon_content_description, str).trim());
            }
            accessibilityNodeInfoCompat.k(Chip.a(chip));
            accessibilityNodeInfoCompat.b(AccessibilityNodeInfoCompat.AccessibilityActionCompat.g);
            accessibilityNodeInfoCompat.a.setEnabled(chip.isEnabled());
            accessibilityNodeInfoCompat.m(Button.class.getName());
        }
    }

    /**
     * Populates the host node with the chip's checkable and clickable state, its class name and
     * its text.
     *
     * @param accessibilityNodeInfoCompat The node to populate
     */
    @Override // androidx.customview.widget.ExploreByTouchHelper
    public final void p(AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        AccessibilityNodeInfo accessibilityNodeInfo = accessibilityNodeInfoCompat.a;
        Chip chip = this.chip;
        f_2 drawable = chip.e;
        // Checkable only when the drawable exists and its Z flag is set.
        accessibilityNodeInfo.setCheckable(drawable != null && drawable.Z);
        accessibilityNodeInfoCompat.a.setClickable(chip.isClickable());
        accessibilityNodeInfoCompat.m(chip.getAccessibilityClassName());
        accessibilityNodeInfoCompat.v(chip.getText());
    }

    /**
     * Handle clicks on the virtual views.
     *
     * @param virtualViewId 0 for the whole chip, 1 for the close icon.
     * @param action        the requested action; only 16 (click) is handled.
     */
    @Override // androidx.customview.widget.ExploreByTouchHelper
    public final boolean o(int virtualViewId, int action) {
        boolean z = false;
        // 16 is AccessibilityNodeInfo.ACTION_CLICK. Every other action and every other id returns
        // false.
        if (action == 16) {
            Chip chip = this.chip;
            if (virtualViewId == 0) {
                return chip.performClick();
            }
            if (virtualViewId == 1) {
                // Returns true only when h holds a listener. The click sound plays either way, and
                // when s is set r.t(1, 1) runs either way.
                chip.playSoundEffect(0);
                View.OnClickListener onClickListener = chip.h;
                if (onClickListener != null) {
                    onClickListener.onClick(chip);
                    z = true;
                }
                if (chip.s) {
                    chip.r.t(1, 1);
                    return z;
                }
                return z;
            }
            return false;
        }
        return false;
    }
}
