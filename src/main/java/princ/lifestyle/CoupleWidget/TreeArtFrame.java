package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame whose height is a fixed fraction of its width; every visible child is
 * measured to exactly that size.
 */
public class TreeArtFrame extends FrameLayout {
    public TreeArtFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken as given, whatever the spec mode, and the height is derived from it.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Widths under 600dp get the taller ratio
        float wDp = w / getResources().getDisplayMetrics().density;
        // For example, 1080px at density 2.625 is about 411dp, so the ratio is 0.85 and h = 918px.
        float ratio = wDp < 600 ? 0.85f : 0.75f;
        int h = Math.round(w * ratio);
        int wSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int hSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children are skipped. All others get exactly w by h.
            if (child.getVisibility() != GONE) child.measure(wSpec, hSpec);
        }
        setMeasuredDimension(w, h);
    }
}
