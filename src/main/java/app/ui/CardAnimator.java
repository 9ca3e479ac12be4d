package app.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * The light sweep laid over a tarot card as its foreground: a diagonal band of {@link #setColor
 * colour} that crosses the card from the top left (progress 0) to the bottom right (progress 1).
 * A negative progress hides the band. strength is the band's opacity at its centre; -1 keeps the
 * default.
 */
public final class CardAnimator extends Drawable {

    /** Opacity of the band when no strength is set. */
    static final float DEFAULT_STRENGTH = 0.45f;

    public float progress = -1f;
    public float strength = -1f;
    public int color = 0xFFFFFFFF;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    public void setProgress(float progress) {
        if (this.progress == progress) return;
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (progress < 0f || b.isEmpty()) return;
        float alpha = strength < 0f ? DEFAULT_STRENGTH : Math.min(1f, strength);
        int rgb = color & 0x00FFFFFF;
        int peak = ((int) (alpha * 255f + 0.5f) << 24) | rgb;
        // The band is a third of the diagonal wide; its centre runs from one band width before
        // the top-left corner to one band width past the bottom-right one.
        float diagonal = b.width() + b.height();
        float band = diagonal / 3f;
        float centre = -band + progress * (diagonal + 2f * band);
        float start = centre - band / 2f, end = centre + band / 2f;
        // Points on the line x + y = d, for the gradient along the diagonal.
        paint.setShader(new LinearGradient(b.left + start / 2f, b.top + start / 2f,
                b.left + end / 2f, b.top + end / 2f,
                new int[]{rgb, peak, rgb}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(b, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
