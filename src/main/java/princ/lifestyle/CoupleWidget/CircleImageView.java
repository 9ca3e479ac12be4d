/*
 * An ImageView that draws its drawable clipped to a circle over a filled background circle, with
 * the radius cut to 80% when frameRoom is set. setCircleFX sorts a weather code by category into
 * one of three fx slots. Any nonzero slot creates a WeatherIconDrawer, and onDraw then draws
 * animated blobs or rings behind the image and weather icons over it. It keeps redrawing on each
 * animation frame while a precipitation code is set and the view is shown. Photo profiles keep the
 * primary slot at zero. While effects are on, the rasterized drawable is cached across frames;
 * without effects it is redrawn into a new bitmap on every draw.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.couple.ui.AttrIds;

import app.ui.WeatherIconDrawer;
import app.ui.LoadingSpinnerDrawable;

public class CircleImageView extends AppCompatImageView {
    /**
     * Fills the background circle and is also the base color passed to the weather renderer.
     */
    public int backgroundColor = Color.WHITE;
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The three effect slots. setCircleFX stores a code in fxPrimary for category 1, fxSecondary
     * for category 2 and fxTertiary for category 4. Zero means the slot is empty.
     */
    public int fxPrimary = 0;
    public int fxSecondary = 0;
    public int fxTertiary = 0;
    public boolean photoProfile = false;
    /**
     * imageShader is rebuilt only when the bitmap object differs from shaderBitmap.
     */
    public BitmapShader imageShader = null;
    public Bitmap shaderBitmap = null;
    public final Matrix shaderMatrix = new Matrix();
    /**
     * Reused only while effects are on, and only for the same drawable instance at the same size.
     */
    public Bitmap cachedBitmap = null;
    public Drawable cachedSource = null;
    public boolean frameRoom = false;
    /**
     * Both are reset to 1 and 0.5 by setImageResource and setImageBitmap; onDraw uses them to zoom
     * and to pick the vertical crop.
     */
    public float imageScale = 1f;
    public float imageVerticalBias = 0.5f;
    /**
     * Copied into the renderer's themeColor when the renderer is created and on each change.
     */
    public int fxBackdrop = Color.WHITE;

    public CircleImageView(Context context) {
        super(context);
        // Software layer below API 28, no layer from 28 on; the second constructor makes the same
        // choice.
        setLayerType(Build.VERSION.SDK_INT >= 28
                ? View.LAYER_TYPE_NONE
                : View.LAYER_TYPE_SOFTWARE, null);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        if (attrs != null) {
            // Reads the first attribute of AttrIds.singleAttrIds as frameRoom, defaulting to
            // false, and recycles the array at once.
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.singleAttrIds);
            frameRoom = a.getBoolean(0, false);
            a.recycle();
        }

        setLayerType(Build.VERSION.SDK_INT < 28
                ? View.LAYER_TYPE_SOFTWARE
                : View.LAYER_TYPE_NONE, null);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
    }

    @Override
    public final void onDraw(Canvas canvas) {

        final int w = getWidth();
        final int h = getHeight();
        // Effects need both a renderer and at least one nonzero slot.
        final boolean isWeather = fxRenderer != null
                                  && (fxPrimary != 0
                                  || fxSecondary != 0
                                  || fxTertiary != 0);

        final float fullR = Math.min(w, h) / 2f;
        // A 200×100 view gives fullR 50, and r 40 with frameRoom set.
        final float r = fullR * (frameRoom ? 0.8f : 1f);
        final float cx = w / 2f;
        final float cy = h / 2f;

        // Loading spinner is drawn as-is, without circle clipping
        if (getDrawable() instanceof LoadingSpinnerDrawable) {
            final int size = Math.round(2f * r);
            final int left = Math.round(cx - r);
            final int top = Math.round(cy - r);
            getDrawable().setBounds(left, top, left + size, top + size);
            getDrawable().draw(canvas);
            return;
        }

        canvas.drawColor(Color.TRANSPARENT);

        canvas.drawCircle(cx, cy, r, backgroundPaint);
        final float time = isWeather
                        ? LoadingSpinnerDrawable.elapsedSeconds()
                        : 0f;

        if (isWeather) {
            final WeatherIconDrawer renderer = fxRenderer;
            final int color = backgroundColor;
            final int primary = fxPrimary;
            final Paint paint = renderer.paint;
            // A zero-size view skips the backdrop effects.
            if (!(r <= 0f)) {
                renderer.updateGradients(r, color);
                // Each of the three blobs circles the center on its own period and offset. Its
                // size pulses by ±18%, is floored at 0.05, and its alpha is opacityFactors × 255.
                // The shader and alpha are reset afterward so the shared paint does not carry them
                // into other drawing.
                if (primary == 1) {
                    // Three shaded blobs drifting inside the circle
                    final Matrix matrix = renderer.matrix;
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    for (int index = 0; index < 3; index++) {
                        float phase = WeatherIconDrawer.fraction(time, WeatherIconDrawer.lengthFactors[index] * 9f);
                        float[] phases = WeatherIconDrawer.offsetSteps;
                        double angle = phase * 2.0 * Math.PI + phases[index];
                        float x = (float) Math.cos(angle) * r * WeatherIconDrawer.offsetRatios[index] + cx;
                        float y = (float) Math.sin(angle * WeatherIconDrawer.strokeScales[index]) * r * WeatherIconDrawer.fillRatios[index] + cy;
                        float pulse = (float) Math.sin(WeatherIconDrawer.fraction(time, 4.3f) * 2.0 * Math.PI + phases[index]) * 0.18f + 1f;
                        float scale = Math.max(WeatherIconDrawer.alphaScales[index] * pulse, 0.05f);
                        matrix.reset();
                        matrix.setTranslate(x, y);
                        matrix.preScale(scale, scale);
                        renderer.glowGradient.setLocalMatrix(matrix);
                        paint.setShader(renderer.glowGradient);
                        paint.setAlpha((int) (WeatherIconDrawer.opacityFactors[index] * 255f));
                        canvas.drawCircle(cx, cy, r, paint);
                    }
                    paint.setShader(null);
                    paint.setAlpha(255);
                }
                // The second ring lags 1.6 s in a 3.2 s period, half a cycle behind the first. The
                // stroke is 4.5% of r with a 1 px minimum, so r 40 gives 1.8 px.
                if (primary == 3) {
                    // Two expanding rings, half a cycle apart
                    int ringColor = WeatherIconDrawer.withAlpha(0.75f, color);
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(Math.max(0.045f * r, 1f));
                    renderer.drawSoftHalo(cx, cy, r, WeatherIconDrawer.fraction(time, 3.2f), ringColor, canvas);
                    renderer.drawSoftHalo(cx, cy, r, WeatherIconDrawer.fraction(1.6f + time, 3.2f), ringColor, canvas);
                }
            }
        }
        Bitmap bitmap = null;

        Drawable drawable = getDrawable();
        if (drawable != null) {

            // A new ARGB_8888 bitmap is drawn whenever the cache does not apply, and it is stored
            // only while effects are on.
            if (isWeather
                && cachedBitmap != null
                && cachedSource == drawable
                && cachedBitmap.getWidth() == getWidth()
                && cachedBitmap.getHeight() == getHeight()) {
                bitmap = cachedBitmap;
            } else {
                bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(c);

                if (isWeather) {
                    cachedBitmap = bitmap;
                    cachedSource = drawable;
                }
            }
        }

        if (bitmap != null) {

            if (imageShader == null || shaderBitmap != bitmap) {
                imageShader = new BitmapShader(bitmap,
                        Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP);
                shaderBitmap = bitmap;
            }

            BitmapShader shader = imageShader;

            float diameter = r * 2f;
            // The shorter bitmap side is scaled to fill the diameter. A 300×600 bitmap with r 50
            // scales by 100/300; the 200 px scaled height with bias 0.5 shifts up 50 px, so the
            // middle of the image shows. Bias 0 shows the top and 1 shows the bottom.
            float baseScale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
            float scale = baseScale * imageScale;

            Matrix m = shaderMatrix;
            m.setScale(scale, scale);
            m.postTranslate(
                    cx - bitmap.getWidth() * scale / 2f,
                    (cy - r) - (bitmap.getHeight() * scale - diameter) * imageVerticalBias
            );

            shader.setLocalMatrix(m);

            imagePaint.setShader(shader);
            canvas.drawCircle(cx, cy, r, imagePaint);
        }

        // The secondary and tertiary icons are drawn after the image so they appear on top of it.
        if (isWeather) {
            fxRenderer.drawWeatherIcon(cx, cy, r, fullR, time, backgroundColor, fxSecondary, canvas);
            fxRenderer.drawWeatherIcon(cx, cy, r, fullR, time, backgroundColor, fxTertiary, canvas);

            // Only precipitation codes schedule the next frame; other effects are redrawn with a
            // new time only when something else invalidates the view.
            if ((WeatherIconDrawer.isPrecipitationCode(fxPrimary)
                || WeatherIconDrawer.isPrecipitationCode(fxSecondary)
                || WeatherIconDrawer.isPrecipitationCode(fxTertiary))
                && isShown()) {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Resource images restore the default framing but leave photoProfile unchanged.
        imageScale = 1f;
        imageVerticalBias = 0.5f;
        super.setImageResource(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        imageScale = 1f;
        imageVerticalBias = 0.5f;
        // Runs before super so the primary effect is cleared as the photo goes in.
        setPhotoProfile(true);
        super.setImageBitmap(bitmap);
    }

    public void setCircleBackgroundColor(int color) {
        backgroundColor = color;
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setCircleFX(int weatherCode) {
        // A code of category 2 becomes (0, code, 0). A category other than 1, 2 or 4 gives all
        // zeros, which clears every effect.
        final int category = WeatherIconDrawer.codeCategory(weatherCode);
        setFxState(
                category == 1 ? weatherCode : 0,
                category == 2 ? weatherCode : 0,
                category == 4 ? weatherCode : 0
        );
    }

    public final void setFxState(int primary, int secondary, int tertiary) {
        // Photo profiles never hold a primary effect.
        if (photoProfile) {
            primary = 0;
        }
        // An unchanged state returns early without invalidating.
        if (fxPrimary == primary
            && fxSecondary == secondary
            && fxTertiary == tertiary) return;

        fxPrimary = primary;
        fxSecondary = secondary;
        fxTertiary = tertiary;

        final boolean hasFx = primary != 0
                || secondary != 0
                || tertiary != 0;

        // The renderer is created once and kept even after every effect is cleared.
        if (hasFx && fxRenderer == null) {
            fxRenderer = new WeatherIconDrawer();
            fxRenderer.themeColor = fxBackdrop;
        }

        // The caches only serve the effect path, so they are dropped when every slot is empty.
        if (!hasFx) {
            cachedBitmap = null;
            cachedSource = null;
            imageShader = null;
            shaderBitmap = null;
        }
        invalidate();
    }

    public void setPhotoProfile(boolean photoProfile) {
        if (this.photoProfile == photoProfile) return;
        this.photoProfile = photoProfile;
        // Turning photoProfile off does not restore a primary effect that was cleared earlier.
        if (!photoProfile || fxPrimary == 0){
            return;
        }
        setFxState(0, fxSecondary, fxTertiary);
    }

    public WeatherIconDrawer fxRenderer = null;

    public int getCircleFX() {
        // Returns only the secondary slot, so it gives back the code from setCircleFX only when
        // that code's category was 2.
        return fxSecondary;
    }

    public void setFrameRoom(boolean value) {
        if (frameRoom == value) return;
        frameRoom = value;
        invalidate();   // re-render with new geometry
    }

    public void setCircleFXBackdrop(int color) {
        if (fxBackdrop == color) return;
        fxBackdrop = color;
        // Without a renderer the color is only stored; it is applied when setFxState creates one.
        if (fxRenderer != null) {
            fxRenderer.themeColor = color;
            invalidate();
        }
    }

}
