/*
 * Positions a TextView after layout has run. Posted as a Runnable, it recomputes the view's top
 * margin from the parent's measured height and reapplies the stored layout params.
 */
package app.couple.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import princ.lifestyle.CoupleWidget.TarotActivity;

public final class CenterVerticallyRunnable implements Runnable {
    public final float anchorOffset;
    public final ViewGroup parent;
    public final FrameLayout.LayoutParams params;
    public final TextView target;

    public CenterVerticallyRunnable(TextView textView, FrameLayout.LayoutParams layoutParams, float offset, ViewGroup viewGroup) {
        this.target = textView;
        this.params = layoutParams;
        this.anchorOffset = offset;
        this.parent = viewGroup;
    }

    @Override
    public final void run() {
        int state = TarotActivity.DEFAULT_STATE;
        View view = this.target;
        // A view that has already been removed from its parent is left untouched.
        if (view.getParent() == null) {
            return;
        }
        // Centres the view in the span from anchorOffset down to the parent's bottom: offset 100,
        // parent 900 and view 40 give 1000 / 2 - 20 = 480.
        this.params.topMargin = (int) (((this.anchorOffset + this.parent.getHeight()) / 2.0f) - (view.getHeight() / 2.0f));
        view.setLayoutParams(this.params);
    }
}
