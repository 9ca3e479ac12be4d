/*
 * View that works out a drawing rectangle from its size and passes all drawing to a TaskWrapper
 * renderer. Along with the rectangle it passes a label formatted once from the stored language id,
 * the size offset, the special flag, a fixed color and the host context's dark-mode state.
 */
package app.couple.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import app.callback2.TaskWrapper;
import app.ui.UiUtils;

public final class RingProgressView extends View {

    public final Context hostContext;
    public final TaskWrapper renderer;
    public final int sizeOffset;
    public final boolean isSpecial;
    public final String label;
    public final RectF bounds;

    public RingProgressView(Context context, int percentage, int widthOffset, Context hostContext) {
        super(context);
        this.renderer = new TaskWrapper();
        this.bounds = new RectF();
        this.hostContext = hostContext;
        // A percentage of exactly 19 marks the special case, which also forces sizeOffset to 0.
        this.isSpecial = percentage == 19;
        this.sizeOffset = this.isSpecial ? 0 : widthOffset;

        int storedLanguageId = AppUtils.getStoredLanguageId();
        // The stored id is divided by 100 with integer division, e.g. 1234 gives 12; an id of zero
        // or below passes 0.
        this.label = UiUtils.formatYearMonth(storedLanguageId > 0 ? storedLanguageId / 100 : 0);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float topInset = UiUtils.computeTopInset(this.sizeOffset, this.isSpecial);
        // The rectangle is always topInset tall and centered on the view's middle: height 200 and
        // topInset 40 give top 80 and bottom (200+40)/2 = 120.
        float topPadding = (getHeight() - topInset) / 2f;
        float width = getWidth();
        float height = getHeight() + topInset;
        bounds.set(0f, topPadding, width, height / 2f);
        // Checked against hostContext on every draw, not against the view's own context.
        boolean isDarkMode = AppUtils.isDarkMode(hostContext);
        renderer.draw(canvas, bounds, sizeOffset, isSpecial, label, -2333810, isDarkMode, density);
    }
}
