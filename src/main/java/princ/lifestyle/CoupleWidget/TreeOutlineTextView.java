/*
 * Draws an outline by rendering the text twice: first a stroked pass in the outline colour, then
 * the normal fill pass. During the stroke pass image-span drawables are made transparent, the text
 * colour is swapped, and invalidate is suppressed through drawingOutline so the setTextColor calls
 * inside onDraw do not schedule another redraw. setOutline stores the colour and width, widens
 * start and end padding to fit the stroke, and invalidates.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that can draw an outline around its text: a stroke pass in the outline
 * color behind the normal text pass, with image spans hidden during the stroke pass.
 *
 * The outline color and width are set via setOutline; without an outline color no
 * stroke pass is drawn. A stateful outline color repaints when the drawable state
 * changes.
 */
public class TreeOutlineTextView extends AppCompatTextView {

    public ColorStateList outlineColor;
    /**
     * The stroke is drawn at twice this width, centred on the glyph edge, so about this much shows
     * outside the later fill.
     */
    public float outlineWidth;
    /**
     * True only from the start of the stroke pass until its settings are restored.
     */
    public boolean drawingOutline;

    public TreeOutlineTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        // Only a stateful colour can change with the drawable state, so a plain colour needs no
        // redraw here.
        if (outlineColor != null && outlineColor.isStateful()) {
            invalidate();
        }
    }

    @Override
    public final void invalidate() {
        // Drops redraw requests raised by setTextColor during the stroke pass, which would
        // otherwise schedule an endless loop of redraws.
        if (drawingOutline) return;
        super.invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // A null colour counts as transparent, which skips the stroke pass below.
        int outlinePaintColor = outlineColor == null
                ? Color.TRANSPARENT
                : outlineColor.getColorForState(getDrawableState(), outlineColor.getDefaultColor());

        if (outlineWidth <= 0 || Color.alpha(outlinePaintColor) <= 0) {
            super.onDraw(canvas);
            return;
        }

        drawingOutline = true;
        ColorStateList originalTextColors = getTextColors();
        TextPaint paint = getPaint();

        // Image spans are hidden for the stroke pass so their drawables are painted once, in the
        // fill pass; their alphas are saved to restore afterwards.
        ImageSpan[] spans = getText() instanceof android.text.Spanned
                ? ((android.text.Spanned) getText()).getSpans(0, getText().length(), ImageSpan.class)
                : new ImageSpan[0];
        int[] originalSpanAlphas = new int[spans.length];
        for (int i = 0; i < spans.length; i++) {
            Drawable drawable = spans[i].getDrawable();
            originalSpanAlphas[i] = drawable.getAlpha();
            drawable.setAlpha(0);
        }

        setTextColor(outlinePaintColor);
        paint.setStyle(Paint.Style.STROKE);
        // Doubled width with round joins; for a width of 2, the stroke is 4 px wide.
        paint.setStrokeWidth(outlineWidth * 2);
        paint.setStrokeJoin(Paint.Join.ROUND);

        // Compound drawables are left, top, right, bottom
        Drawable[] compoundDrawables = getCompoundDrawables();
        boolean hasCompoundDrawables = compoundDrawables[0] != null
                || compoundDrawables[1] != null
                || compoundDrawables[2] != null
                || compoundDrawables[3] != null;
        int clipRestoreCount = -1;
        // Clips to the text area, widened by ceil(width) + 1 px, so compound drawables are not
        // painted in the outline pass while the stroke may still spill slightly; a width of 2.5
        // widens the clip by 4 px.
        if (hasCompoundDrawables) {
            int clipOverflow = (int) Math.ceil(outlineWidth) + 1;
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            clipRestoreCount = canvas.save();
            canvas.clipRect(
                    scrollX + getCompoundPaddingLeft() - clipOverflow,
                    scrollY + getCompoundPaddingTop() - clipOverflow,
                    scrollX + getWidth() - getCompoundPaddingRight() + clipOverflow,
                    scrollY + getHeight() - getCompoundPaddingBottom() + clipOverflow);
        }

        super.onDraw(canvas);

        if (clipRestoreCount >= 0) {
            canvas.restoreToCount(clipRestoreCount);
        }

        // Fill style, stroke width, text colours and span alphas are restored before the flag
        // clears, so the second pass draws the normal text.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        setTextColor(originalTextColors);

        for (int i = 0; i < spans.length; i++) {
            spans[i].getDrawable().setAlpha(originalSpanAlphas[i]);
        }
        drawingOutline = false;
        super.onDraw(canvas);
    }

    /**
     * Start and end padding rise to at least ceil(width); with width 2.5 and a start padding of 1,
     * start becomes 3, and larger padding is kept.
     */
    public final void setOutline(ColorStateList color, float wDp) {
        outlineColor = color;
        outlineWidth = wDp;
        int inset = (int) Math.ceil(wDp);
        if (getPaddingStart() < inset || getPaddingEnd() < inset) {
            setPaddingRelative(
                    Math.max(getPaddingStart(), inset),
                    getPaddingTop(),
                    Math.max(getPaddingEnd(), inset),
                    getPaddingBottom());
        }
        invalidate();
    }

    public TreeOutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
