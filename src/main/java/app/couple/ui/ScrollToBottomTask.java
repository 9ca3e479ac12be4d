/*
 * Runnable that smoothly scrolls a ScrollView: modes 0 and 1 scroll to the bottom edge of its
 * first child, and any other mode scrolls back to the top.
 */
package app.couple.ui;

import android.widget.ScrollView;

import princ.lifestyle.CoupleWidget.LoveTreeActivity;

public final class ScrollToBottomTask implements Runnable {
    public final ScrollView scrollView;
    public final int mode;

    public ScrollToBottomTask(ScrollView scrollView, int mode) {
        this.mode = mode;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        ScrollView view = this.scrollView;
        switch (mode) {
            case 0:
                int zero_value = LoveTreeActivity.ZERO_VALUE;
                // The view must have a child when this runs, since getChildAt(0) returns null
                // otherwise.
                view.smoothScrollTo(0, view.getChildAt(0).getBottom());
                break;
            case 1:
                int zero_value1 = LoveTreeActivity.ZERO_VALUE;
                view.smoothScrollTo(0, view.getChildAt(0).getBottom());
                break;
            default:
                int zero_value2 = LoveTreeActivity.ZERO_VALUE;
                view.smoothScrollTo(0, 0);
        }
    }
}
