/*
 * A ScrollView that limits its height to fixedHeight by measuring with an AT_MOST height spec. The
 * activity constructor (mode 0) ignores the parent's height spec entirely. The context constructor
 * (mode 1) also caps the height at the parent's size.
 */
package app.couple.ui;

import android.content.Context;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

public final class FixedHeightScrollView extends ScrollView {
    public int fixedHeight;
    public final int mode;


    public FixedHeightScrollView(Context context) {
        super(context);
        mode = 1;
    }

    public FixedHeightScrollView(FragmentActivity activity, int fixedHeight) {
        super(activity);
        mode = 0;
        this.fixedHeight = fixedHeight;
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        switch (mode) {
            case 0: // '\0'
                // 0x80000000 is MeasureSpec.AT_MOST. This spec goes to super as the height spec.
                int inner_widthMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, 0x80000000);
                super.onMeasure(widthSpec, inner_widthMeasureSpec);
                break;

            default:
                int fixedHeightInner = fixedHeight;
                int heightMode = MeasureSpec.getMode(heightSpec);
                int heightSize = MeasureSpec.getSize(heightSpec);
                // Cap at the parent's size unless the height is unspecified
                if (heightMode != 0) {
                    // Example: fixedHeight 600 under a parent EXACTLY 400 measures AT_MOST 400. In
                    // this mode fixedHeight stays 0 until it is assigned from outside.
                    fixedHeightInner = Math.min(fixedHeightInner, heightSize);
                }
                int newHeightSpec = MeasureSpec.makeMeasureSpec(fixedHeightInner, 0x80000000);
                super.onMeasure(widthSpec, newHeightSpec);
                break;

        }
    }

}
