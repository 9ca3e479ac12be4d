package app.couple.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.widget.ScrollView;

/**
 * The message area of a glossy dialog (GlossDialogHelper.showGlossDialog): it grows with its text up
 * to 60% of the activity's visible window and scrolls beyond that, so the title and buttons stay on
 * screen. Without an activity window it measures as a plain ScrollView.
 */
public final class LimitedScrollView extends ScrollView {
    public final Activity activity;

    public LimitedScrollView(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (activity != null && activity.getWindow() != null) {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int limit = Math.round(frame.height() * 0.6f);
            if (limit > 0) {
                if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                    limit = Math.min(limit, MeasureSpec.getSize(heightMeasureSpec));
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
