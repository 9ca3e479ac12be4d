/*
 * Paints a highlight behind spanned text in one of four colors from DateFormatter.highlightColors.
 * In block mode updateDrawState leaves the paint alone and drawBackground instead paints rounded
 * rects under the part of each line the span covers. In char mode drawBackground returns at once
 * and updateDrawState sets the text paint's background color.
 */
package app.couple.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.LineBackgroundSpan;
import android.text.style.UpdateAppearance;

/**
 * Highlight background in one of four colors.
 * <p>
 * Supports two modes:
 * <ul>
 *   <li><b>Block mode</b> ({@code blockMode=true}): draws per-line rounded rects behind spanned text via LineBackgroundSpan.</li>
 *   <li><b>Char mode</b> ({@code blockMode=false}): sets a CharacterStyle background color.</li>
 * </ul>
 */
public final class RoundedHighlightSpan extends CharacterStyle implements UpdateAppearance, LineBackgroundSpan {
  public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Reused for every rect drawn, so drawing allocates no RectF.
   */
  public final RectF rect = new RectF();
  public final int colorIndex;
  public final boolean blockMode;

  public RoundedHighlightSpan(int ci, boolean bm) {
    // Color index outside 1..4 falls back to 1
    if (ci < 1 || ci > 4) {
      ci = 1;
    }
    this.colorIndex = ci;
    this.blockMode = bm;
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(ci >= 1 && ci <= 4 ? DateFormatter.highlightColors[ci - 1] : 0);
  }

  @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int lineStart, int lineEnd, int lineNo) {
    if (!blockMode) return;
    if (!(text instanceof Spanned)) return;
    Spanned sp = (Spanned) text;
    int spanStart = sp.getSpanStart(this), spanEnd = sp.getSpanEnd(this);
    if (spanStart < 0 || spanEnd <= spanStart) return;
    // Limits drawing to the overlap of this span and the current line; when the span does not
    // reach this line the overlap is empty and nothing is drawn.
    int as = Math.max(spanStart, lineStart), ae = Math.min(spanEnd, lineEnd);
    // Trailing line breaks get no background
    while (ae > as && text.charAt(ae - 1) == '\n') ae--;
    if (ae <= as) return;
    TextPaint mp;
    if (paint instanceof TextPaint) {
      mp = (TextPaint) paint;
    } else {
      mp = new TextPaint(paint);
    }
    // One rounded rect per run of equal text size
    for (int x = as; x < ae; ) {
      int ne = sp.nextSpanTransition(x, ae, AbsoluteSizeSpan.class);
      // nextSpanTransition returns the limit when no size change follows; the guard also forces
      // the loop to advance so it cannot stall.
      if (ne <= x || ne > ae) {
        ne = ae;
      }
      // A one-character run that is a card span is skipped and gets no highlight.
      boolean sk = (ne - x) == 1 && CardImageUtils.isCardSpanAt(text, x);
      if (!sk) {
        // Horizontal bounds are text widths measured from the line start, and the right edge is
        // capped at the line's right bound.
        float left2 = left + Layout.getDesiredWidth(text, lineStart, x, mp);
        float right2 = left + Layout.getDesiredWidth(text, lineStart, ne, mp);
        if (right2 > right) {
          right2 = right;
        }
        // A size span covering x sets the height; dip sizes are scaled by the paint density, which
        // falls back to 1 when unset.
        AbsoluteSizeSpan[] ss = sp.getSpans(x, x + 1, AbsoluteSizeSpan.class);
        float ts = mp.getTextSize();
        for (AbsoluteSizeSpan s : ss) {
          if (sp.getSpanStart(s) <= x && sp.getSpanEnd(s) > x) {
            float density = mp.density > 0 ? mp.density : 1f;
            ts = s.getDip() ? s.getSize() * density : s.getSize();
            break;
          }
        }

        float dy = baseline;
        final RectF rf = this.rect;
        // The rect runs from 0.42 text sizes above the baseline to 0.1 below, with corner radius
        // 0.08: at 40 px that is baseline-16.8 to baseline+4 with radius 3.2.
        rf.set(left2, dy - ts * 0.42f, right2, dy + ts * 0.1f);
        if (rf.right - rf.left > 0) {
          float pad = ts * 0.08f;
          canvas.drawRoundRect(rf, pad, pad, fillPaint);
        }
      }
      x = ne;
    }
    }

  @Override
    public void updateDrawState(TextPaint tp) {
      if (blockMode) return;
      int ci = colorIndex;
      tp.bgColor = ci >= 1 && ci <= 4 ? DateFormatter.highlightColors[ci - 1] : 0;
    }
}
