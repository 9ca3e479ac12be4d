package w;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * The app's holder of drawing objects reused from frame to frame; the kind picks what it holds.
 * Kind 9 (the calendar month label's bubble, BubbleDrawable): b the fill paint, c the bubble's
 * path, d the bubble's rectangle.
 */
public final class p_2 {
    public final int kind;
    public Object b;
    public Object c;
    public Object d;

    public p_2(int kind) {
        this.kind = kind;
        if (kind == 9) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            b = paint;
            c = new Path();
            d = new RectF();
        }
    }
}
