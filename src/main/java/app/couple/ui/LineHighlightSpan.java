/*
 * Line background span that paints a rectangle in its own anti-aliased color behind each line's
 * text. The box is measured from the TextView's current layout rather than the left and right
 * passed to the span, so it fits the text plus paddingX on each side.
 */
package app.couple.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LineBackgroundSpan;
import android.widget.TextView;

/** 각 줄의 텍스트 뒤에 형광펜 같은 사각형 배경을 그린다. */
public final class LineHighlightSpan implements LineBackgroundSpan {
    public final Paint paint;
    public final float heightScale;
    public final TextView textView;
    public final float paddingX;

    public LineHighlightSpan(TextView textView, int color, float heightScale, float paddingX) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint = p;
        this.textView = textView;
        this.heightScale = heightScale;
        this.paddingX = paddingX;
        p.setColor(color);
    }

    @Override
    public final void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lineNumber) {
        Layout layout = this.textView.getLayout();
        // Nothing is drawn before a layout exists or for a line past its count, and empty or
        // reversed line extents are skipped.
        if (layout != null && lineNumber < layout.getLineCount()) {
            float left2 = layout.getLineLeft(lineNumber);
            float right2 = layout.getLineRight(lineNumber);
            if (right2 <= left2) return;

            Paint bg = this.paint;
            float height = this.heightScale;
            // The box runs from 0.25×heightScale above the baseline to 0.16×heightScale below it.
            // A heightScale of 40 gives 10 px up and 6.4 px down.
            canvas.drawRect(left2 - this.paddingX, baseline - height * 0.25F,
                    right2 + this.paddingX, baseline + height * 0.16F, bg);
        }
    }
}
