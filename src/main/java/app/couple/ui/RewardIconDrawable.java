/*
 * Draws a round badge sized to the smaller side of its bounds, in three passes that share one
 * Paint: a filled disc, a stroked ring, then the dots. Each pass resets the paint's style and
 * colour before drawing, so the order of the set calls matters. Alpha is kept in a field and
 * applied after each colour change.
 */
package app.couple.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The reward badge RewardDialog.resolveBadgeDrawable draws when a reward type has no icon of its own:
 * a disc in the given colour with a white ring and as many white dots as the type (up to 5), so
 * types stay apart.
 */
public final class RewardIconDrawable extends Drawable {
    public final int type;
    public final int color;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int alpha = 255;

    public RewardIconDrawable(int type, int color) {
        this.type = type;
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // r is half the smaller side, so the badge stays round in any bounds; empty bounds give r
        // 0 and nothing is drawn.
        float r = Math.min(b.width(), b.height()) / 2.0F;
        if (r <= 0.0F) {
            return;
        }
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        paint.setStyle(Paint.Style.FILL);
        // ORing in 0xFF000000 makes the colour opaque, so only the stored alpha sets transparency;
        // setAlpha must come after setColor because setColor replaces the alpha.
        paint.setColor(color | 0xFF000000);
        paint.setAlpha(alpha);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setAlpha(alpha);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r * 0.1F);
        canvas.drawCircle(cx, cy, r * 0.72F, paint);
        paint.setStyle(Paint.Style.FILL);
        // A type below 1 still gets one dot, and a type above 5 gets five. For example, type 3
        // puts dots at -90, 30 and 150 degrees, each 0.35r from the centre.
        int dots = Math.max(1, Math.min(5, type));
        for (int i = 0; i < dots; i++) {
            // Subtracting PI/2 puts the first dot at the top; a lone dot sits at the centre
            // because d is 0.
            double a = Math.PI * 2.0 * i / dots - Math.PI / 2.0;
            float d = dots == 1 ? 0.0F : r * 0.35F;
            canvas.drawCircle(cx + (float) Math.cos(a) * d, cy + (float) Math.sin(a) * d, r * 0.12F, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return 96;
    }

    @Override
    public int getIntrinsicHeight() {
        return 96;
    }
}
