/*
 * Scroll view that calls a listener once scrolling has stopped. Every scroll change restarts a 100
 * ms poll that compares the current vertical offset with the previous reading. When two readings
 * match it calls onScrollStopped; otherwise it records the new offset and polls again. Only the
 * vertical position is compared.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PRScrollView extends ScrollView {

    private OnScrollStoppedListener onScrollStoppedListener;

    private Runnable scrollerTask;
    private int initialPosition;

    /**
     * Poll interval in milliseconds, used for the first check and for every recheck.
     */
    private int newCheck = 100;

    public interface OnScrollStoppedListener{
        void onScrollStopped();
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
        onScrollStoppedListener = listener;
    }

    public PRScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollerTask != null) {
            // Cancelling the pending task keeps a single poll chain running, so a burst of scroll
            // events produces one stop callback.
            removeCallbacks(scrollerTask);
        }

        initialPosition = getScrollY();
        postDelayed(scrollerTask = new Runnable() {
            public void run() {
                if (getScrollY() == initialPosition) {
                    if (onScrollStoppedListener != null) {
                        onScrollStoppedListener.onScrollStopped();
                    }
                } else {
                    initialPosition = getScrollY();
                    postDelayed(this, newCheck);
                }
            }
        }, newCheck);
    }
}
