package princ.lifestyle.CoupleWidget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.media.session.f_2;
import android.view.View;

import androidx.compose.foundation.text.a_2;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import rng.RandomRange;
import scene.Blossom;
import scene.BranchSegment;
import scene.GrowthStages;
import app.couple.ui.LeafParticle;
import app.couple.ui.LoveTreeFrameCallback;
import scene.WaterStyle;
import util.Jitter;

/**
 * View that draws the tree scene: water with waves, caustics and a reflection, leaves with ripple
 * rings, recursively grown branches and timed glow waves.
 */
public class LoveTreeView extends View {

    public static final float[] LEAF_WEIGHTS = {0.11F, 0.25F, 0.11F, 0.11F, 0.11F, 0.11F, 0.22F, 0.17F, 0.22F, 0.22F,
            0.22F, 0.17F};
    // Fixed scene points in design units (1600 wide).
    public static final float[][] LANDMARK_POSITIONS = {{130.0F, 760.0F}, {300.0F, 700.0F}, {520.0F, 780.0F},
            {1080.0F, 780.0F}, {1330.0F, 690.0F}, {1520.0F, 720.0F}, {40.0F, 1010.0F}, {1560.0F, 1130.0F}};
    public static final int[] PALETTE;
    public Bitmap maskBitmap;
    public float[] pointCoordinates;
    public float groundLevel;
    public boolean groundReady;
    public float waveCenterX;
    public float[] groundHeights;
    public float waveCenterY;
    public float waveIntensity;
    public Bitmap treeBitmap;
    public boolean waveIncludesLandmarks;
    public Bitmap waterBitmap;
    public Bitmap alternateMaskBitmap;
    public float[] shorelineHeights;
    public Bitmap skyBitmap;
    public short[] meshIndices;
    public Bitmap causticBitmap;
    public Bitmap groundBitmap;
    public BitmapShader causticShader;
    public RadialGradient sunGlow;
    public boolean[] lanternLit;
    public float[] starCoordinates;
    public PorterDuffXfermode srcAtopMode;
    public RadialGradient moonGlow;
    public LinearGradient depthGradient;
    public LinearGradient surfaceGradient;
    public float[] cloudOffsets;
    public WaterStyle gradientStyle;
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Paint glowPaint = new Paint(1);
    public final RectF tempRect = new RectF();
    public int level = 0;
    public int stageCode = 0;
    public int score = 0;
    public boolean simplifiedRendering = false;
    public long startTimeMillis = 0L;
    public float lastTouchX = -1.0F;
    public final ArrayList branches = new ArrayList<>();
    public boolean touchActive = false;
    public long touchDownTime = 0L;
    public long lastFrameTime = 0L;
    public float elapsed = 0.0F;
    public float treeOffsetX = 0.0F;
    public float treeOffsetY = 0.0F;
    public float treeScale = 1.0F;
    /**
     * Viewport in scene fractions, where the full scene spans 0..1. Width and height start at 1
     * because they are divisors in every scene-to-screen conversion.
     */
    public float viewportLeft = 0.0F;
    public float viewportTop = 0.0F;
    public float viewportWidth = 1.0F;
    public float viewportHeight = 1.0F;
    public boolean animating = false;
    public final LoveTreeFrameCallback frameCallback = new LoveTreeFrameCallback(this);
    public float density;
    public final Paint shadowPaint;
    public final Path branchPath;
    public final Matrix drawMatrix;
    public float swayPhase;
    public int leafTarget;
    public final ArrayList leaves;
    public final Bitmap[] leafBitmaps;
    public boolean leafBitmapsLoaded;
    public int frameCount;
    public final Paint leafPaint;
    public final LightingColorFilter leafShadeFilter;
    public final RectF leafRect;
    public int mode;
    public int pendingMode;
    public int selectedIndex;
    public boolean paused;
    public final float[] tmpPoint;
    public float waveStartTime;
    public float waveEndTime;
    public final RectF alternateWaterBounds;
    public boolean causticLoaded;
    public final Matrix causticMatrix;
    public final Paint bitmapPaint;
    public final Paint causticPaint;
    public final RectF sceneRect;
    public final RectF reflectionRect;
    public float gradientTop;
    public float gradientBottom;
    public final ArrayList blossoms;
    public final Random random;
    public final RectF waterBounds;
    public final Path clipPath;
    public final int[] colors;
    public final int skyColor;
    public final int groundColor;
    public final int trunkColor;
    public final int leafColor;
    public final int blossomColor;

    /**
     * Draws the water layer: the scene bitmap in wave-shifted bands, then brighten, tint and depth
     * shade, blossoms and caustics. All of it is cut to the water mask inside one layer. The
     * reflection and the shoreline shimmer are drawn after that. Nothing is drawn when there is no
     * water or the clamped bounds are empty.
     */
    public final void drawWater(Canvas canvas, int width, int height, float time) {
        updateWaterState(time, width, height);
        if (hasWater()) {
            WaterStyle style = currentWaterStyle();
            boolean alternate = style.alternateLayout;
            float shimmerStart = style.shimmerStartX;
            float reflectionAlpha = style.reflectionAlpha;
            float causticStrength = style.causticStrength;
            float waveAmplitudeY = style.waveAmplitudeY;
            Bitmap mask = alternate ? alternateMaskBitmap : maskBitmap;
            float waveAmplitudeX = style.waveAmplitudeX;
            float flowSpeed = style.flowSpeed;
            float motionScale = style.motionScale;
            float wavelength = style.wavelength;
            RectF bounds;
            if (alternate) {
                bounds = alternateWaterBounds;
            } else {
                bounds = waterBounds;
            }
            // Water bounds in screen pixels, clamped to the view.
            float leftNorm = (bounds.left - this.viewportLeft) / this.viewportWidth;
            float widthF = width;
            float left = Math.max(0.0F, leftNorm * widthF);
            float topNorm = (bounds.top - this.viewportTop) / this.viewportHeight;
            float heightF = height;
            float top = Math.max(0.0F, topNorm * heightF);
            float right = Math.min(widthF, (bounds.right - this.viewportLeft) / this.viewportWidth * widthF);
            float bottom = Math.min(heightF, (bounds.bottom - this.viewportTop) / this.viewportHeight * heightF);
            // Also skips the water when its bounds lie fully off screen, because clamping then
            // leaves right <= left or bottom <= top. Past this check, bottom - top is positive, so
            // the depth divisions below are safe.
            if (!(right <= left) && !(bottom <= top)) {
                // Sizes scale with view height so effects keep their proportion, e.g. a height of
                // 780 gives unit = 2.
                float unit = heightF / 390.0F;
                float phase = time * flowSpeed * motionScale;
                boolean simplified = this.simplifiedRendering;
                RectF sceneRect = this.sceneRect;
                // Maps the whole scene (0..1) to screen, e.g. viewportLeft 0.25, viewportWidth 0.5
                // and width 1000 give left -500 and right 1500.
                sceneRect.set(-this.viewportLeft / this.viewportWidth * widthF,
                        -this.viewportTop / this.viewportHeight * heightF,
                        (1.0F - this.viewportLeft) / this.viewportWidth * widthF,
                        (1.0F - this.viewportTop) / this.viewportHeight * heightF);
                // Restored at the end of the method, which undoes the clip and any layers still
                // open.
                int save = canvas.save();
                Path path = clipPath;
                path.reset();
                RectF viewRect = this.tempRect;
                viewRect.set(0.0F, 0.0F, widthF, heightF);
                path.addRoundRect(viewRect, dp(0.0F), dp(0.0F), Path.Direction.CW);
                canvas.clipPath(path);
                // The layer is bounded to the water rect so drawWaterMask can cut everything drawn
                // since then to the water shape. It must be restored before the reflection layer
                // is opened.
                int saveLayer = canvas.saveLayer(left, top, right, bottom, null);
                Paint bitmapPaint = this.bitmapPaint;
                // bitmapPaint is shared with the reflection pass, which changes its alpha, so it
                // is reset to opaque with no shader here.
                bitmapPaint.setAlpha(255);
                bitmapPaint.setShader(null);
                if (!simplified && (waveAmplitudeX > 0.0F || waveAmplitudeY > 0.0F)) {
                    // Draw the scene in horizontal bands, each shifted by its own wave offset.
                    float bandHeight = Math.max(1.0F, style.waveBandHeight * unit);
                    float nextY;
                    // Bands start 4 units above top. Those rows get depth 0 from the clamp, and
                    // only the part inside the layer shows.
                    for (float y = top - unit * 4.0F; y < bottom; y = nextY) {
                        float depth = Math.max(0.0F, (y - top) / (bottom - top));
                        float scaledWavelength = wavelength * unit;
                        // Deeper rows stretch the slow wave: the multiplier runs from 0.5 at top
                        // to 1.5 at bottom.
                        float slowWave = (float) Math.sin(y / ((depth + 0.5F) * scaledWavelength) * 6.283F - 1.2F * phase);
                        float offsetX = f_2.B((float) Math.sin(y / (0.37F * scaledWavelength) * 6.283F - phase * 2.0F),
                                0.5F, slowWave, waveAmplitudeX * unit * (depth + 0.4F));
                        float swell = (float) Math.sin(0.8F * phase + y / (scaledWavelength * 1.3F) * 6.283F);
                        float offsetY = ((float) Math.sin(y / (scaledWavelength * 0.45F) * 6.283F - phase * 1.3F) * 0.5F
                                + swell) * (waveAmplitudeY * unit);
                        canvas.save();
                        // bandHeight is at least 1, so the loop always advances even when
                        // waveBandHeight is 0.
                        nextY = y + bandHeight;
                        canvas.clipRect(left, y, right, nextY);
                        canvas.translate(offsetX, offsetY);
                        canvas.drawBitmap(waterBitmap, null, sceneRect, bitmapPaint);
                        canvas.restore();
                    }
                } else {
                    canvas.drawBitmap(waterBitmap, null, sceneRect, bitmapPaint);
                }
                Paint causticPaint = this.causticPaint;
                // Created once and kept; SCREEN only brightens what lies below.
                if (causticPaint.getXfermode() == null) {
                    causticPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
                }
                causticPaint.setShader(null);
                causticPaint.setColor(-1);
                // brightenAlpha is a 0..1 fraction scaled to 0..255.
                causticPaint.setAlpha((int) (style.brightenAlpha * 255.0F));
                canvas.drawRect(left, top, right, bottom, causticPaint);
                Paint fill = this.fillPaint;
                fill.setShader(null);
                fill.setColor(style.tintColor);
                fill.setAlpha((int) (style.tintAlpha * 255.0F));
                canvas.drawRect(left, top, right, bottom, fill);
                // Gradients are cached and rebuilt only when the style object (compared by
                // identity) or the vertical bounds change.
                if (depthGradient == null || gradientStyle != style || gradientTop != top || gradientBottom != bottom) {
                    gradientStyle = style;
                    gradientTop = top;
                    gradientBottom = bottom;
                    Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                    depthGradient = new LinearGradient(0.0F, top, 0.0F, bottom,
                            0xa2850 | (int) (style.depthShadeAlpha * 255.0F) << 24, 665680, tileMode);
                    surfaceGradient = new LinearGradient(0.0F, top, 0.0F, f_2.a(bottom, top, 0.5F, top),
                            0x3c82c8 | (int) (style.surfaceGlowAlpha * 255.0F) << 24, 3965640, tileMode);
                }
                fill.setShader(depthGradient);
                fill.setAlpha(255);
                canvas.drawRect(left, top, right, bottom, fill);
                fill.setShader(null);
                if (!simplified) {
                    ArrayList list = blossoms;
                    if (!list.isEmpty()) {
                        // Blossoms in state 1 are not drawn.
                        updateBlossoms();
                        int size = list.size();
                        int index = 0;
                        while (index < size) {
                            Object item = list.get(index);
                            index++;
                            Blossom blossom = (Blossom) item;
                            if (blossom.state == 1) {
                                continue;
                            }
                            float baseSize = blossom.size * heightF;
                            float blossomSize = perspectiveScale(blossom.y, height) * baseSize;
                            if (blossom.state == 2) {
                                // The state-2 animation runs 0.45 s. Openness is scaled by
                                // remaining squared, and the fade starts at 60 %. For example,
                                // progress 0.5 gives openness x 0.25 and fade 0; progress 0.8
                                // gives fade 0.5.
                                float progress = Math.min(1.0F, (time - blossom.stateStartTime) / 0.45F);
                                float remaining = 1.0F - progress;
                                float fade = Math.max(0.0F, (progress - 0.6F) / 0.4F);
                                drawFlower(canvas, blossom.variant, 6, blossom.x, blossom.y, blossomSize, !blossom.mirrored,
                                        blossom.openness * (1.0F - (1.0F - remaining * remaining)), (1.0F - fade) * 0.4F);
                                // The floating blossom fades in only after fade passes 0.01,
                                // reaching alpha 0.4 at the end.
                                if (fade > 0.01F) {
                                    drawFloatingBlossom(canvas, blossom, blossomSize, 0.4F * fade);
                                }
                            } else {
                                drawFloatingBlossom(canvas, blossom, blossomSize, 0.4F);
                            }
                        }
                        bitmapPaint.setAlpha(255);
                    }
                }
                if (!simplified) {
                    // The flag is set before loading, so a missing resource (id 0) or a null
                    // bitmap is not retried each frame. With no shader, caustics are skipped.
                    if (!causticLoaded) {
                        causticLoaded = true;
                        int id = resourceId("lt_caustic");
                        Bitmap loaded;
                        if (id == 0) {
                            loaded = null;
                        } else {
                            loaded = loadBitmap(id, 256);
                        }
                        causticBitmap = loaded;
                        if (loaded != null) {
                            causticShader = new BitmapShader(causticBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        }
                    }
                    if (causticShader != null && causticStrength > 0.0F) {
                        float causticScale = style.causticScale * unit;
                        float drift = f_2.C(flowSpeed, style.causticDrift, 14.0F, unit);
                        float centerX = (left + right) * 0.5F;
                        float bandHeight = Math.max(1.0F, style.causticBandHeight * unit);
                        causticPaint.setShader(causticShader);
                        // Two cross-fading passes, mirrored around the horizontal center.
                        for (int pass = 0; pass < 2; pass++) {
                            // Cycle stays in [0, 20) even for negative time, and pass 1 runs 10 s
                            // behind pass 0. The two triangle alphas always sum to
                            // causticStrength. For example, at time 5 both passes are at 0.5.
                            float cycle = ((pass * 20.0F / 2.0F + time) % 20.0F + 20.0F) % 20.0F;
                            float passAlpha = (1.0F - Math.abs(cycle * 2.0F / 20.0F - 1.0F)) * causticStrength;
                            if (!(passAlpha <= 0.01F)) {
                                causticPaint.setAlpha((int) (passAlpha * 255.0F));
                                // Scroll jumps back when cycle wraps, which is exactly when that
                                // pass's alpha is 0.
                                float scroll = cycle * drift * motionScale;
                                float nextY;
                                for (float y = top; y < bottom; y = nextY) {
                                    float depth = Math.max(0.0F, Math.min(1.0F, (y - top) / (bottom - top)));
                                    float sway = f_2.C(style.causticSway * drift * 0.7F,
                                            (float) Math.cos(depth * 3.141592653589793), cycle, motionScale);
                                    float scaleY = causticScale * 0.55F;
                                    Matrix matrix = this.causticMatrix;
                                    matrix.setScale(causticScale, scaleY);
                                    float translateY = top + scroll;
                                    matrix.postTranslate(sway, translateY);
                                    // The shader's local matrix is shared state, so it is set
                                    // again before each half is drawn.
                                    causticShader.setLocalMatrix(matrix);
                                    nextY = y + bandHeight;
                                    // The right half uses +sway and the left half -sway, which
                                    // mirrors the pattern around centerX.
                                    canvas.drawRect(centerX, y, right, Math.min(bottom, nextY), causticPaint);
                                    matrix.setScale(causticScale, scaleY);
                                    matrix.postTranslate(-sway, translateY);
                                    causticShader.setLocalMatrix(matrix);
                                    canvas.drawRect(left, y, centerX, Math.min(bottom, nextY), causticPaint);
                                }
                            }
                        }
                        causticPaint.setShader(null);
                        // The surface gradient is drawn only on the caustic path.
                        fill.setShader(surfaceGradient);
                        canvas.drawRect(left, top, right, bottom, fill);
                        fill.setShader(null);
                    }
                }
                drawWaterMask(canvas, width, height, mask);
                canvas.restoreToCount(saveLayer);
                if (!simplified && treeBitmap != null && reflectionAlpha > 0.0F) {
                    // Mirrored, rippling reflection of the tree below the waterline.
                    float reflectionTop = (style.reflectionTop - this.viewportTop) / this.viewportHeight * heightF;
                    float scale = this.treeScale;
                    float treeSize = heightF * scale;
                    float treeLeft = f_2.D(width - height, 0.5F, scale, treeOffsetX);
                    float treeTop = treeOffsetY;
                    RectF rect = this.reflectionRect;
                    rect.set(treeLeft, treeTop, treeLeft + treeSize, treeSize + treeTop);
                    if (reflectionTop < bottom) {
                        // The layer starts at the lower of top and reflectionTop, so the
                        // reflection never shows above the water.
                        int reflectionLayer = canvas.saveLayer(left, Math.max(top, reflectionTop), right, bottom, null);
                        float bandHeight = Math.max(1.0F, style.reflectionBandHeight * unit);
                        float nextY;
                        for (float y = reflectionTop; y < bottom; y = nextY) {
                            // The max(1, ...) keeps the divisor positive when reflectionTop is
                            // within a pixel of bottom.
                            float depth = (y - reflectionTop) / Math.max(1.0F, bottom - reflectionTop);
                            float offsetX = (float) Math.sin(y / (40.0F * unit) * 6.283F - 2.5F * phase)
                                    * ((depth + 1.0F) * (0.3F * unit));
                            // Alpha falls with depth to 15 % of reflectionAlpha at the bottom.
                            bitmapPaint.setAlpha((int) (Math.max(0.0F, 1.0F - 0.85F * depth) * (reflectionAlpha * 255.0F)));
                            canvas.save();
                            nextY = y + bandHeight;
                            canvas.clipRect(left, y, right, nextY);
                            // With the scale below, y maps to 1.55 r - 0.55 y, so the line r =
                            // reflectionTop stays in place. For example, with r = 200, y 100 maps
                            // to 255: content above the line appears below it, flipped and
                            // squashed.
                            canvas.translate(offsetX, reflectionTop * 1.55F);
                            canvas.scale(1.0F, -0.55F);
                            canvas.drawBitmap(treeBitmap, null, rect, bitmapPaint);
                            canvas.restore();
                        }
                        bitmapPaint.setAlpha(255);
                        fill.setColor(-10837791);
                        // (int) 76.5 is 76. SRC_ATOP tints only pixels the reflection already
                        // covers.
                        fill.setAlpha((int) 76.5F);
                        if (srcAtopMode == null) {
                            srcAtopMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
                        }
                        fill.setXfermode(srcAtopMode);
                        canvas.drawRect(left, reflectionTop, right, bottom, fill);
                        fill.setXfermode(null);
                        fill.setAlpha(255);
                        // Masks the reflection layer too, so it stays inside the water shape.
                        drawWaterMask(canvas, width, height, mask);
                        canvas.restoreToCount(reflectionLayer);
                    }
                }
                if (!simplified && (style.shimmerEnabled && shorelineHeights != null)) {
                    float shimmerEnd = style.shimmerEndX;
                    // The shimmer ends may come in either order.
                    float startX = Math.min(shimmerStart, shimmerEnd);
                    float endX = Math.max(shimmerStart, shimmerEnd);
                    // Spans narrower than 0.005 scene units draw nothing.
                    if (!(endX - startX < 0.005F)) {
                        // Flickering highlight line traced along the shoreline.
                        Paint stroke = this.strokePaint;
                        float oldStrokeWidth = stroke.getStrokeWidth();
                        stroke.setShader(null);
                        stroke.setStyle(Paint.Style.STROKE);
                        stroke.setStrokeCap(Paint.Cap.ROUND);
                        stroke.setColor(-1);
                        stroke.setStrokeWidth(style.shimmerStrokeWidth * unit);
                        // Segments are at least 2 px long.
                        float step = Math.max(2.0F, unit * 4.0F);
                        float endScreenX = (endX - this.viewportLeft) / this.viewportWidth * widthF;
                        float lineOffset = unit * 0.4F;
                        float nextX;
                        for (float x = (startX - this.viewportLeft) / this.viewportWidth * widthF; x < endScreenX; x = nextX) {
                            nextX = x + step;
                            float segmentEnd = Math.min(endScreenX, nextX);
                            float sceneX = x / widthF * this.viewportWidth + this.viewportLeft;
                            float startY = shorelineY(sceneX);
                            float endY = shorelineY(segmentEnd / widthF * this.viewportWidth + this.viewportLeft);
                            // A negative shorelineY at either end skips that segment.
                            if (!(startY < 0.0F) && !(endY < 0.0F)) {
                                // Alpha ramps over 0.02 scene units at each end, e.g. 0.01 in from
                                // startX gives 0.5.
                                float edgeFade = Math.min(1.0F, Math.min((sceneX - startX) / 0.02F, (endX - sceneX) / 0.02F));
                                float flicker = valueNoise(com.google.android.recaptcha.internal.a_2.c(time, style.shimmerPhase,
                                        3.0F, sceneX * 60.0F), time * 0.7F, 9001L) * 0.55F + 0.45F;
                                float alpha = Math.min(1.0F, style.shimmerAlpha * flicker * edgeFade);
                                if (!(alpha <= 0.0F)) {
                                    stroke.setAlpha((int) (alpha * 255.0F));
                                    canvas.drawLine(x, (startY - this.viewportTop) / this.viewportHeight * heightF + lineOffset,
                                            segmentEnd, (endY - this.viewportTop) / this.viewportHeight * heightF + lineOffset,
                                            stroke);
                                }
                            }
                        }
                        stroke.setAlpha(255);
                        // Restores the shared stroke width changed above.
                        stroke.setStrokeWidth(oldStrokeWidth);
                        shorelineY((startX + endX) * 0.5F);
                        // Leaves fillPaint as an opaque white fill for later users.
                        fill.setStyle(Paint.Style.FILL);
                        fill.setShader(null);
                        fill.setColor(-1);
                        fill.setAlpha(255);
                    }
                }
                canvas.restoreToCount(save);
            }
        }
    }

    /**
     * Starts a glow wave unless the previous one is still running; a start exactly at waveEndTime
     * is accepted. The end time is set so the wave can reach the farthest point or landmark.
     */
    public final void startGlowWave(float x, float y, float intensity, boolean includeLandmarks, float startTime,
            int width, int height) {
        if (startTime < waveEndTime) {
            return;
        }
        float offsetX = treeOffsetX;
        float widthF = width;
        float scale = this.treeScale;
        float centerX = widthF * 0.5F * scale + offsetX;
        float offsetY = treeOffsetY;
        float heightF = height;
        float centerY = f_2.D(heightF, 0.84765625F, scale, offsetY);
        float maxDistance = 0.0F;
        // A touch inside the tree area becomes the wave's origin.
        if (x >= 0.0F && y >= 0.0F) {
            float normX = a_2.a(width - height, 0.5F, (x - offsetX) / scale, heightF);
            float normY = (y - offsetY) / scale / heightF;
            if (normX > 0.0F && normX < 1.0F && normY > 0.0F && normY < 1.0F) {
                centerX = x;
                centerY = y;
            }
        }
        float[] points = pointCoordinates;
        // Null points means none; an odd trailing value is ignored.
        int count = points == null ? 0 : points.length / 2;
        for (int index = 0; index < count; index++) {
            maxDistance = Math.max(maxDistance, (float) Math.hypot(pointScreenX(index, width, height) - centerX,
                    pointScreenY(index, height) - centerY));
        }
        if (includeLandmarks) {
            for (float[] landmark : LANDMARK_POSITIONS) {
                maxDistance = Math.max(maxDistance, (float) Math.hypot(
                        (landmark[0] / 1600.0F - viewportLeft) / viewportWidth * widthF - centerX,
                        designToScreenY(landmark[1], height) - centerY));
            }
        }
        waveStartTime = startTime;
        waveCenterX = centerX;
        waveCenterY = centerY;
        waveIntensity = intensity;
        waveIncludesLandmarks = includeLandmarks;
        // Duration is maxDistance / (0.55 x height) plus 0.95 s. For example, height 1000 and
        // maxDistance 1100 give 2.95 s.
        waveEndTime = maxDistance / (heightF * 0.55F) + startTime + 0.05F + 0.9F;
    }

    public final float randomBetween(float min, float max) {
        return f_2.a(max, min, random.nextFloat(), min);
    }

    /**
     * Leaf bitmaps are loaded lazily on the first frame that has leaves.
     */
    public final void drawLeaves(Canvas canvas, int bitmapSize) {
        ArrayList leaves = this.leaves;
        if (leaves.isEmpty()) {
            return;
        }
        Bitmap[] bitmaps = this.leafBitmaps;
        if (!this.leafBitmapsLoaded) {
            // Set before loading; missing resources leave null slots that are not retried.
            this.leafBitmapsLoaded = true;
            for (int index = 0; index < 4; index++) {
                // Locale.US keeps the digits in names like lt_leaf_02_0 independent of the device
                // locale.
                int id = resourceId(String.format(Locale.US, "lt_leaf_%02d_%d", Integer.valueOf(2), Integer.valueOf(index)));
                bitmaps[index] = id == 0 ? null : loadBitmap(id, bitmapSize);
            }
        }
        Paint paint = leafPaint;
        for (int index = 0; index < leaves.size(); index++) {
            LeafParticle leaf = (LeafParticle) leaves.get(index);
            float rippleAge = leaf.rippleAge;
            if (rippleAge >= 0.0F) {
                // Expanding ripple ring where the leaf touched the water.
                float progress = rippleAge / 0.45F;
                Paint stroke = this.strokePaint;
                stroke.setStyle(Paint.Style.STROKE);
                stroke.setColor(-1);
                stroke.setAlpha((int) ((1.0F - progress) * 255.0F * 0.8F));
                stroke.setStrokeWidth(dp(0.8F));
                float grow = progress + 0.3F;
                RectF rect = this.tempRect;
                rect.set(leaf.rippleX - dp(3.0F) * grow, leaf.rippleY - dp(1.2F) * grow,
                        dp(3.0F) * grow + leaf.rippleX, dp(1.2F) * grow + leaf.rippleY);
                canvas.drawOval(rect, stroke);
                stroke.setAlpha(255);
            }
            // Variant is clamped to 0..3 and falls back to slot 0. The leaf is skipped when no
            // bitmap exists.
            Bitmap bitmap = bitmaps[Math.max(0, Math.min(3, leaf.variant))];
            if (bitmap == null) {
                bitmap = bitmaps[0];
            }
            if (bitmap != null) {
                float leafHeight = leaf.size * 1.9F;
                // Width keeps the bitmap's aspect ratio.
                float leafWidth = bitmap.getWidth() * leafHeight / bitmap.getHeight();
                // A flip of 0.5 or less, including negative mirrored flips, draws the shaded back
                // side.
                boolean frontFacing = leaf.flip > 0.5F;
                paint.setAlpha((int) (Math.max(0.0F, Math.min(1.0F, leaf.alpha)) * 255.0F * (leaf.state == 2 ? 0.95F : 1.0F)));
                paint.setColorFilter(frontFacing ? null : leafShadeFilter);
                canvas.save();
                canvas.translate(leaf.x, leaf.y);
                canvas.rotate(leaf.rotation);
                // A negative flip mirrors the leaf, and a magnitude below 1 narrows it.
                canvas.scale(leaf.flip, 1.0F);
                RectF rect = leafRect;
                // The pivot sits slightly above center: 52 % of the height above, 48 % below.
                rect.set(-leafWidth * 0.5F, -leafHeight * 0.52F, leafWidth * 0.5F, leafHeight * 0.48F);
                canvas.drawBitmap(bitmap, null, rect, paint);
                canvas.restore();
            }
        }
        paint.setColorFilter(null);
        paint.setAlpha(255);
    }

    /**
     * Adds one segment and recurses depth more levels with 2 or 3 children each. Depth 2 gives 7
     * to 13 segments, and a depth of 0 or less adds only a tip.
     */
    public final void growBranch(Random random, float startX, float startY, float angle, float length, float thickness,
            int depth) {
        double angleRad = angle;
        float endX = f_2.D((float) Math.sin(angleRad), length, 0.62F, startX);
        // Angle is in radians from vertical; angle 0 ends straight up at startY - length.
        float endY = startY - (float) Math.cos(angleRad) * length;
        BranchSegment segment = new BranchSegment();
        segment.startX = startX;
        segment.startY = startY;
        segment.endX = endX;
        segment.endY = endY;
        segment.thickness = thickness;
        segment.tip = depth <= 0;
        branches.add(segment);
        if (depth > 0) {
            // There is a 25 % chance of a third child.
            int childCount = random.nextFloat() < 0.25F ? 3 : 2;
            for (int child = 0; child < childCount; child++) {
                // First child bends left, second right, a third gets a small random spread.
                float spread = RandomRange.between(random, 0.35F, 0.55F);
                if (child == 0) {
                    spread = -spread;
                } else if (child != 1) {
                    spread = (random.nextFloat() - 0.5F) * 0.4F;
                }
                float childAngle = angle + spread;
                // Thickness shrinks by 0.66 per level, e.g. 10, 6.6, 4.356.
                growBranch(random, endX, endY, childAngle, Jitter.scale(random, 0.1F, 0.7F, length), 0.66F * thickness,
                        depth - 1);
            }
        }
    }

    /**
     * Only ever raises mode to 3; otherwise mode is left unchanged.
     */
    public final void updateMode() {
        if (GrowthStages.ordinalOf(stageCode) == 3 && level >= 4) {
            mode = 3;
        }
    }
}
