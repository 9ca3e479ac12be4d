/*
 * Draws three fixed rows, each a rounded bar across the view with an icon at its left drawn by the
 * MessengerIpcClient renderer. The rows are 34dp tall and the block of three is centred
 * vertically. segmentFilled sets, row by row, whether the icon is drawn filled, and count and
 * colorScheme are passed to the renderer unchanged.
 */
package app.couple.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import app.messaging.MessengerIpcClient;
import app.ui.DpUtil;

public final class SegmentedBarView extends View {
    public static final boolean[] segmentFilled = {true, true, false};
    public final MessengerIpcClient renderer = new MessengerIpcClient();
    public final Paint paint;
    public final int count;
    public final int colorScheme;

    public SegmentedBarView(Context context, int count, int colorScheme) {
        super(context);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded bar corners.
        this.paint = new Paint(1);
        this.count = count;
        this.colorScheme = colorScheme;
        int resolveColor = AppUtils.resolveColor(AppUtils.getThemeTint(context));
        // A theme tint with zero alpha is replaced by a fixed colour so the icons do not turn
        // invisible.
        this.renderer.setTint(Color.alpha(resolveColor) == 0 ? -2333810 : resolveColor);
        this.paint.setColor(819749774);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int i = 0;
        super.onDraw(canvas);
        Context context = getContext();
        if (this.count > 0) {
            // A positive count reserves a 30dp column on the left. This pushes the bars right and
            // centres the icons within that column plus the margin.
            i = DpUtil.instance.dpToPx(30.0f);
        }
        float offset = i;
        float margin = DensityUtils.dpToPx(context, 18);
        float rowHeight = DensityUtils.dpToPx(context, 34);
        float barHeight = DensityUtils.dpToPx(context, 14);
        float cornerRadius = DensityUtils.dpToPx(context, 4);
        // Centres the three-row block: a 300px view with 34px rows at density 1 starts at (300 -
        // 102) / 2 = 99, so row 0 is centred at 116.
        float height = (getHeight() - (rowHeight * 3.0f)) / 2.0f;
        float top = height;
        float centerX = (offset / 2.0f) + margin;
        for (int row = 0; row < 3; row++) {
            float rowTop = (row * rowHeight) + top;
            float centerY = (rowHeight / 2.0f) + rowTop;
            canvas.drawRoundRect(margin + offset, centerY - (barHeight / 2.0f), getWidth() - margin, (barHeight / 2.0f) + centerY, cornerRadius, cornerRadius, this.paint);
            // The vertical span given to the renderer starts at the centre for the first row and
            // ends at the centre for the last row, while the middle row spans its full height.
            this.renderer.drawIcon(canvas, this.count, centerX, centerY, row == 0 ? centerY : rowTop, row == 2 ? centerY : rowTop + rowHeight, segmentFilled[row], this.colorScheme);
        }
    }
}
