package spinner;

import android.view.MotionEvent;
import android.view.View;

import princ.lifestyle.CoupleWidget.TarotActivity;

/**
 * Touch listener whose kind picks the screen. Kind 3: the tarot card carousel. A new touch stops
 * a running snap; when the finger lifts, the carousel snaps to the nearest card after the scroll
 * settles (the same debounced snap the scroll listener posts).
 */
public final class SpinnerTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public SpinnerTouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 3: {
                TarotActivity activity = (TarotActivity) target;
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    if (activity.scrollAnimator != null) {
                        activity.scrollAnimator.cancel();
                        activity.scrollAnimator = null;
                    }
                    if (activity.scrollListener != null) activity.mainHandler.removeCallbacks(activity.scrollListener);
                } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                        && activity.scrollListener != null) {
                    activity.mainHandler.removeCallbacks(activity.scrollListener);
                    activity.mainHandler.postDelayed(activity.scrollListener, 90L);
                }
                return false;
            }
            default:
                return false;
        }
    }
}
