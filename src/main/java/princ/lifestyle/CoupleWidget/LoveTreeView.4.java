package princ.lifestyle.CoupleWidget;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.v4.media.session.f_2;
import android.view.View;

import androidx.compose.foundation.text.a_2;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Random;
import app.couple.ui.PointerState;
import app.couple.ui.RectF4;
import app.couple.ui.TouchBounds;
import app.couple.ui.TreeGame;

public class LoveTreeView extends View {

    public static final float[] weights = {0.11F, 0.25F, 0.11F, 0.11F, 0.11F, 0.11F, 0.22F, 0.17F, 0.22F, 0.22F, 0.22F,
            0.17F};
    public static final float[][] anchorPoints = {{727.0F, 14.0F}, {1047.0F, 14.0F}, {884.0F, 125.0F}, {845.0F, 14.0F},
            {965.0F, 68.0F}, {778.0F, 108.0F}};
    public static final float[] innerJetOffsets = {6.0F, 1.0F, -1.0F, -2.0F, -2.0F, -3.0F, 1.0F, 4.0F};
    public static final float[] outerJetOffsets = {0.0F, -1.0F, -1.0F, -4.0F, -5.0F, -5.0F, -5.0F, -4.0F, -3.0F, 0.0F};
    /**
     * Evaluates to 900. drawFountain uses it as the spark quad capacity, and its 4 vertices per
     * quad must stay within short indices.
     */
    public static final int MAX_BITMAP_SIZE = Math.max(900, Math.max(80, 100));
    public static final int[] palette;
    public static final float[] SIZE_TABLE;
    public int targetLevel;
    public boolean[] slotsUsed;
    public Bitmap backBitmap;
    public Bitmap sceneBitmap;
    public Bitmap cachedBitmap;
    public float[] fruitX;
    public float[] coordBuffer;
    public int[] fruitColors;
    public Bitmap backBitmap2;
    public short[] triangleIndices;
    public Bitmap cacheBitmap;
    public boolean[] slotsDone;
    public PorterDuffXfermode blendMode;
    public boolean[] slotsShown;
    public int currentLevel;
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Paint accentPaint = new Paint(1);
    public final Path path = new Path();
    public final RectF rect = new RectF();
    public int sceneMode = 0;
    public boolean isCompact = false;
    public long startTime = System.currentTimeMillis();
    public final ArrayList leaves = new ArrayList<>();
    public final ArrayList fallenLeaves = new ArrayList<>();
    public int selectedIndex = -1;
    public int tapCount = 0;
    public float offsetX = 0.0F;
    public float zoom = 1.0F;
    public float viewLeft = 0.0F;
    public float viewTop = 0.0F;
    public float viewWidth = 1.0F;
    public float viewHeight = 1.0F;
    public int cachedWidth = -1;
    public int cachedHeight = -1;
    public int cachedColor = 0;
    public int backgroundColor = -5160632;
    public final Paint glowPaint;
    public float glowAlpha;
    public final Path heartPath;
    public final Matrix matrix;
    public int frameCount;
    public final Random random;
    public float windPhase;
    public final Bitmap[] leafBitmaps;
    public final ArrayList ripples;
    public final ArrayList sparks;
    public float pulseStart;
    public boolean reducedDetail;
    public final Paint glowPaint2;
    public float glowRadius;
    public float glowScale;
    public int colorIndex;
    public float fadeLevel;
    public boolean animating;
    public float lastTouchTime;
    public int treeLevel;
    public final Paint shadowPaint;
    public final int[] layerColors;
    public final float[] layerOffsets;
    public final int sizeSmall;
    public final int sizeMedium;
    public final int sizeLarge;
    public final int sizeHuge;

    // One pass of a running-sum box blur, along rows or along columns.
    public static void boxBlur(float[] src, float[] dst, int width, int height, int radius, boolean horizontal) {
        // A non-positive radius copies src unchanged.
        if (radius <= 0) {
            System.arraycopy(src, 0, dst, 0, src.length);
            return;
        }
        float scale = 1.0F / (radius * 2 + 1);
        int length;
        if (horizontal) {
            length = width;
        } else {
            length = height;
        }
        int stride;
        if (horizontal) {
            stride = 1;
        } else {
            stride = width;
        }
        int lines = horizontal ? height : width;
        for (int line = 0; line < lines; line++) {
            int base;
            if (horizontal) {
                base = line * width;
            } else {
                base = line;
            }
            float sum = 0.0F;
            // The first window holds only samples 0..radius. Samples past either edge count as
            // zero, but scale still divides by the full 2 * radius + 1, so edges fade. With radius
            // 2 the scale is 1/5.
            for (int k = 0; k <= radius && k < length; k++) {
                sum += src[k * stride + base];
            }
            for (int k = 0; k < length; k++) {
                // Each output is written before the window slides, so src and dst must be
                // different arrays. next enters and prev leaves the window for position k + 1.
                dst[k * stride + base] = sum * scale;
                int next = k + radius + 1;
                int prev = k - radius;
                if (next < length) {
                    sum += src[next * stride + base];
                }
                if (prev >= 0) {
                    sum -= src[prev * stride + base];
                }
            }
        }
    }

    /**
     * Sway starts only once progress passes 0.35. The ramp reaches 1 at progress 1 and is not
     * clamped above. The sine shifts by 2.2 radians across progress, so the sway travels along the
     * branch.
     */
    public static float branchSway(float progress, float strength, float phase) {
        float max = Math.max(0.0F, (progress - 0.35F) / 0.65F);
        return f_2.B(a_2.C(max, 2.0F, 3.0F, max * max), 0.92F, 0.08F, strength * 0.1F) * (float) Math.sin(phase - progress * 2.2F);
    }

    /**
     * Mixes each channel toward the tint relative to luma, using 0.299, 0.587 and 0.114 weights.
     * An amount of zero or less returns the color with its alpha byte cleared.
     */
    public static int tintColor(float amount, int color, int tint) {
        if (amount <= 0.0F) {
            return 0xffffff & color;
        }
        float red = (color >> 16 & 0xff) / 255.0F;
        float green = (color >> 8 & 0xff) / 255.0F;
        float blue = (color & 0xff) / 255.0F;
        float luma = 0.114F * blue + (0.587F * green + 0.299F * red);
        int redGreen = blendChannel(red, luma, (tint >> 16 & 0xff) / 255.0F, amount) << 16 | blendChannel(green, luma, (tint >> 8 & 0xff) / 255.0F, amount) << 8;
        return blendChannel(blue, luma, (tint & 0xff) / 255.0F, amount) | redGreen;
    }

    /**
     * Deterministic per (x, y). Keeps only the fractional part of a scaled sine.
     */
    public static float hashNoise(long x, long y) {
        double value = Math.sin(y * 311.7 + x * 127.1) * 43758.5453;
        return (float) (value - Math.floor(value));
    }

    // Builds a blurred alpha mask of the bitmap's opaque pixels at a width of 160.
    public static Bitmap blurredMask(Bitmap bitmap, float radius) {
        try {
            int scaledHeight = Math.max(1, Math.round((float) bitmap.getHeight() / bitmap.getWidth() * 160));
            // Rounds the float radius to a box radius: 4 gives round(4.03 - 0.5) = 4, and 0 gives
            // 0.
            int blurRadius = Math.max(0, Math.round((float) Math.sqrt(radius * radius + 0.25F) - 0.5F));
            // Three box passes spread each opaque pixel about 3 * blurRadius per side, so this
            // margin keeps the blur inside the mask. With blurRadius 4 the mask is 184 wide.
            int margin = blurRadius * 3;
            int padding = blurRadius * 6;
            int maskWidth = padding + 160;
            int maskHeight = scaledHeight + padding;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 160, scaledHeight, true);
            int[] pixels = new int[scaledHeight * 160];
            scaled.getPixels(pixels, 0, 160, 0, 0, 160, scaledHeight);
            // createScaledBitmap can return the source itself when the size already matches.
            // Recycling it then would destroy the caller's bitmap.
            if (scaled != bitmap) {
                scaled.recycle();
            }
            int size = maskWidth * maskHeight;
            float[] mask = new float[size];
            float[] temp = new float[size];
            for (int y = 0; y < scaledHeight; y++) {
                for (int x = 0; x < 160; x++) {
                    // Any nonzero alpha counts as fully opaque.
                    if (pixels[y * 160 + x] >>> 24 != 0) {
                        mask[(y + margin) * maskWidth + x + margin] = 255.0F;
                    }
                }
            }
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(mask, temp, maskWidth, maskHeight, blurRadius, true);
                boxBlur(temp, mask, maskWidth, maskHeight, blurRadius, false);
            }
            Bitmap result = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ALPHA_8);
            // Rows may be padded, so bytes are placed by rowBytes rather than by maskWidth.
            int rowBytes = result.getRowBytes();
            byte[] bytes = new byte[rowBytes * maskHeight];
            for (int y = 0; y < maskHeight; y++) {
                for (int x = 0; x < maskWidth; x++) {
                    // Values are clamped to 0..255 before the cast. Values above 127 become
                    // negative bytes with the same unsigned bit pattern that ALPHA_8 reads.
                    bytes[y * rowBytes + x] = (byte) Math.round(Math.max(0.0F, Math.min(255.0F, mask[y * maskWidth + x])));
                }
            }
            result.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
            return result;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The ratio is clamped to 0..1 before easing.
     */
    public static float smoothStep(float edge0, float edge1, float x) {
        float max = Math.max(0.0F, Math.min(1.0F, (x - edge0) / (edge1 - edge0)));
        return a_2.C(max, 2.0F, 3.0F, max * max);
    }

    // Returns the first entry of the given level's shape that differs from the previous level.
    public static int addedShape(int level) {
        int[][][] shapes = FLOWER_CLUSTER_SHAPES;
        int clamped = Math.max(1, Math.min(shapes.length, level));
        int[][] current = shapes[clamped - 1];
        int[][] previous = clamped == 1 ? new int[][]{new int[0], new int[0]} : shapes[clamped - 2];
        for (int row = 0; row < 2; row++) {
            int k = 0;
            while (true) {
                int[] currentRow = current[row];
                if (k >= currentRow.length) {
                    break;
                }
                int[] previousRow = previous[row];
                if (k >= previousRow.length) {
                    return currentRow[k];
                }
                int value = currentRow[k];
                if (value != previousRow[k]) {
                    return value;
                }
                k++;
            }
        }
        return 1;
    }

    /**
     * Tip at y - size, bottom at y + 0.75 * size, widest near y - 0.2 * size. Size 10 at (0, 0)
     * runs from -10 to 7.5. The path is reset first, so one Path can be reused.
     */
    public static void buildDropPath(Path path, float x, float y, float size) {
        path.reset();
        float top = y - size;
        path.moveTo(x, top);
        float bulge = 0.85F * size;
        float controlY = y - 0.2F * size;
        path.quadTo(x + bulge, controlY, x, size * 0.75F + y);
        path.quadTo(x - bulge, controlY, x, top);
        path.close();
    }

    public static float fract(float value) {
        return value - (float) Math.floor(value);
    }

    /**
     * Peak of 1 at x = 0, with a second bump 0.8 high at x = 0.18. At x = 0.6 the main term is
     * about 0.61.
     */
    public static float bellCurve(float x) {
        float shifted = x - 0.18F;
        return Math.max((float) Math.exp(-(x * x) / 0.72F), (float) Math.exp(-(shifted * shifted) / 0.72F) * 0.8F);
    }

    /**
     * Unit radius at the origin, so it must be positioned and scaled before use. White centre,
     * 0xcc alpha at 0.4, fully transparent at the edge.
     */
    public static RadialGradient createGlowGradient(int color) {
        int[] colors = new int[3];
        colors[0] = -1;
        int rgb = color & 0xffffff;
        colors[1] = 0xcc000000 | rgb;
        colors[2] = rgb;
        float[] stops = {0.0F, 0.4F, 1.0F};
        Shader.TileMode mode = Shader.TileMode.CLAMP;
        return new RadialGradient(0.0F, 0.0F, 1.0F, colors, stops, mode);
    }

    /**
     * 4t(1 - t) is 0 at both ends and 1 at t = 0.5, so the lift shapes only the middle of the arc,
     * at 90% strength.
     */
    public static float arcY(PointerState arc, float t) {
        float start = arc.fromY;
        float y = f_2.a(arc.toY, start, t, start);
        return y - (1.0F - t) * ((y - arc.peakY) * 4.0F * t) * 0.9F;
    }

    // Canvas.drawVertices with a shader is only reliable in software or from API 29 on.
    public static boolean supportsMeshDrawing(Canvas canvas) {
        return Build.VERSION.SDK_INT >= 29 || !canvas.isHardwareAccelerated();
    }

    public final void drawFountain(Canvas canvas, int width, int height, float time) {
        boolean compact = this.isCompact;
        ArrayList sparkList = sparks;
        ArrayList rippleList = ripples;
        // Only stage 5 of a non-compact view draws the fountain. Otherwise pending ripples and
        // sparks are dropped so they don't reappear stale.
        if (!compact && sceneBitmap != null && viewWidth > 0.0F && viewHeight > 0.0F && TreeGame.stageOf(sceneMode) == 5) {
            canvas.save();
            // The scene is laid out in a 1600 x 1200 space, and the view fields select a window of
            // it in fractions. viewWidth 0.5 on an 800-pixel view gives scale 1.
            float left = -viewLeft / viewWidth;
            float widthF = width;
            float top = -viewTop / viewHeight;
            float heightF = height;
            canvas.translate(left * widthF, top * heightF);
            canvas.scale(widthF / viewWidth / 1600.0F, heightF / viewHeight / 1200.0F);
            Paint.Style style = Paint.Style.STROKE;
            Paint stroke = this.strokePaint;
            stroke.setStyle(style);
            Paint.Style style1 = Paint.Style.FILL;
            Paint fill = this.fillPaint;
            fill.setStyle(style1);
            fill.setShader(null);
            boolean meshDrawing = supportsMeshDrawing(canvas);
            int maxSparks = LoveTreeView.MAX_BITMAP_SIZE;
            if (meshDrawing) {
                float scale = widthF / viewWidth / 1600.0F;
                if (fruitX == null) {
                    // Buffers are sized once for MAX_BITMAP_SIZE quads: 8 coordinates, 4 colors
                    // and 6 indices each. With 900 quads the largest vertex index is 3599, which
                    // fits in a short.
                    int coordCount = maxSparks * 8;
                    fruitX = new float[coordCount];
                    coordBuffer = new float[coordCount];
                    fruitColors = new int[maxSparks * 4];
                    this.triangleIndices = new short[maxSparks * 6];
                    // Two triangles per quad: (0, 1, 2) and (0, 2, 3).
                    for (int quad = 0; quad < maxSparks; quad++) {
                        int vertex = quad * 4;
                        short[] indices = this.triangleIndices;
                        int index = quad * 6;
                        short first = indices[index] = (short) vertex;
                        indices[index + 1] = (short) (vertex + 1);
                        short third = (short) (vertex + 2);
                        indices[index + 2] = third;
                        indices[index + 3] = first;
                        indices[index + 4] = third;
                        indices[index + 5] = (short) (vertex + 3);
                    }
                }
                // The glow sprite is rebuilt only when the scene scale moves by 0.01 or more.
                if (cachedBitmap == null || !(Math.abs(scale - glowRadius) < 0.01F)) {
                    float radius = Math.max(3.0F, 3.4F * scale * 1.25F);
                    // The sprite keeps a pixel of margin around the circle. At scale 1 the radius
                    // is 4.25, the size 12 and glowScale about 1.41.
                    int size = (int) Math.ceil(radius) * 2 + 2;
                    Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint(1);
                    paint.setColor(-1);
                    Canvas bitmapCanvas = new Canvas(bitmap);
                    float sizeF = size;
                    float center = sizeF * 0.5F;
                    bitmapCanvas.drawCircle(center, center, radius, paint);
                    cachedBitmap = bitmap;
                    glowRadius = scale;
                    // putQuad multiplies by glowScale, so each quad covers the whole sprite while
                    // the drawn circle keeps the requested radius.
                    glowScale = center / radius;
                    Shader.TileMode tileMode;
                    BitmapShader shader = new BitmapShader(bitmap, tileMode = Shader.TileMode.CLAMP, tileMode);
                    glowPaint2.setShader(shader);
                    // Texture corners go top-left, top-right, bottom-right, bottom-left, the same
                    // order putQuad writes positions. They depend only on the sprite size, so they
                    // are rewritten only on rebuild.
                    for (int quad = 0; quad < maxSparks; quad++) {
                        int coord = quad * 8;
                        float[] texCoords = coordBuffer;
                        texCoords[coord] = 0.0F;
                        texCoords[coord + 1] = 0.0F;
                        texCoords[coord + 2] = sizeF;
                        texCoords[coord + 3] = 0.0F;
                        texCoords[coord + 4] = sizeF;
                        texCoords[coord + 5] = sizeF;
                        texCoords[coord + 6] = 0.0F;
                        texCoords[coord + 7] = sizeF;
                    }
                }
            }
            boolean meshDrawing2 = supportsMeshDrawing(canvas);
            reducedDetail = !meshDrawing2;
            // Without mesh drawing fewer segments are used, and the factors scale by the same
            // ratio: 80 / 30 = 2.67 and 100 / 30 = 3.33.
            int mainSegments = !meshDrawing2 ? 30 : 80;
            int sideSegments = meshDrawing2 ? 100 : 30;
            float mainFactor = !meshDrawing2 ? 2.6666667F : 1.0F;
            float sideFactor;
            if (!meshDrawing2) {
                sideFactor = 3.3333333F;
            } else {
                sideFactor = 1.0F;
            }
            float boost;
            if (!meshDrawing2) {
                boost = 1.1F;
            } else {
                boost = 1.0F;
            }
            float sincePulse = time - pulseStart;
            // Pulse rises from 1 to 1.4 over 0.35 s after pulseStart and holds until 1.1 s. It
            // falls back over the last 0.6 s and is 1 outside 0..1.7 s.
            float pulse = !(sincePulse < 0.0F) && !(sincePulse > 1.7F)
                    ? (sincePulse < 0.35F ? sincePulse / 0.35F : Math.min(1.0F, (1.7F - sincePulse) / 0.6F)) * 0.39999998F + 1.0F : 1.0F;
            // Central jets.
            for (int jet = 0; jet < 9; jet++) {
                // Spreads the nine central jets evenly from -1 to 1. Jets at the edges arc 30%
                // lower.
                float spread = jet * 2.0F / 8.0F - 1.0F;
                float wobble = f_2.B((float) Math.sin(time * 2.7 + jet), 0.05F, 1.0F, spread * 56.0F);
                float arcHeight = (1.0F - Math.abs(spread) * 0.3F) * (50.0F * pulse);
                float endY = f_2.D(spread, 0.3F, spread, 505.0F);
                float endX = wobble + 800.0F;
                drawStream(canvas, jet, jet, 800.0F, 455.0F, endX, endY, arcHeight, mainSegments, 0.9F, time, mainFactor, boost);
                // Splash indices are 0..8 here, 9..16 for the inner ring and 17..26 for the outer
                // ring, so they don't collide.
                spawnSplash(jet, endX, endY, 0.021276595F, 16.0F, 0.7F, time);
            }
            // Inner ring of side jets.
            int ring = 0;
            while (true) {
                float side = -1.0F;
                if (ring >= 8) {
                    break;
                }
                // Eight jets from 20 to 160 degrees. Each landing is pushed 13 units outward on
                // its own side.
                double angle = Math.toRadians(ring / 7.0 * 140.0 + 20.0);
                float startX = (float) Math.cos(angle) * 72.0F + 800.0F;
                float startY = (float) Math.sin(angle) * 9.0F + 507.0F - 8.0F + innerJetOffsets[ring];
                float endY = (float) Math.sin(angle) * 72.0F / 100.0F * 11.0F + 597.0F + -9.0F;
                if (Math.cos(angle) >= 0.0) {
                    side = 1.0F;
                }
                float endX = side * 13.0F + startX;
                drawStream(canvas, ring, ring + 50, startX, startY, endX, endY, -(endY - startY) / 4.0F, sideSegments, 0.6F, time, sideFactor, boost);
                spawnSplash(ring + 9, endX, endY, 0.11F, 14.0F, 1.0F, time);
                ring++;
            }
            // Outer ring of side jets.
            for (int jet = 0; jet < 10; jet++) {
                // Ten jets from 15 to 165 degrees around a wider ring.
                double angle = Math.toRadians(jet / 9.0 * 150.0 + 15.0);
                float startX = (float) Math.cos(angle) * 104.0F + 800.0F;
                float baseY = (float) Math.sin(angle) * 12.0F + 597.0F - 8.0F;
                float startY = outerJetOffsets[jet] + baseY;
                float endY = (float) Math.sin(angle) * 104.0F / 264.0F * 28.0F + 733.0F;
                float distance = Math.abs(startX - 800.0F);
                int splashes;
                if (distance < 70.0F) {
                    if (!(Math.sin(angle) > 0.55)) {
                        if (distance < 55.0F) {
                            endY = 650.0F;
                        } else {
                            endY = 700.0F;
                        }
                        splashes = 0;
                    } else {
                        endY = Math.max(endY, 752.0F);
                        splashes = 1;
                    }
                } else {
                    splashes = 1;
                }
                // Jets that splash end 5 units lower.
                if (splashes != 0) {
                    endY += 5.0F;
                }
                float endX = (Math.cos(angle) >= 0.0 ? 1.0F : -1.0F) * 13.0F + startX;
                drawStream(canvas, jet + 20, jet + 70, startX, startY, endX, endY, -(endY - startY) / 4.0F, sideSegments, 0.6F, time, sideFactor, boost);
                if (splashes != 0) {
                    spawnSplash(jet + 17, endX, endY, 0.10606061F, 56.0F, 1.0F, time);
                }
            }
            stroke.setColor(-1);
            stroke.setStrokeWidth(1.6F);
            // Iterates backward so removing an expired entry doesn't skip the next one.
            for (int index = rippleList.size() - 1; index >= 0; index--) {
                TouchBounds ripple = (TouchBounds) rippleList.get(index);
                float progress = (time - ripple.startTime) / 1.2F;
                if (!(progress >= 1.0F) && !(progress < 0.0F)) {
                    float radius = f_2.B(progress, 0.85F, 0.15F, ripple.radius);
                    // Alpha starts at 140 and fades to 0 over the 1.2 s life.
                    stroke.setAlpha((int) ((1.0F - progress) * 140.25F));
                    float x = ripple.x;
                    float y = ripple.y;
                    float radiusY = ripple.yScale * radius;
                    RectF rect = this.rect;
                    rect.set(x - radius, y - radiusY, x + radius, radiusY + y);
                    canvas.drawOval(rect, stroke);
                } else {
                    rippleList.remove(index);
                }
            }
            fill.setColor(-1);
            int useMesh;
            if (supportsMeshDrawing(canvas) && cachedBitmap != null) {
                useMesh = 1;
            } else {
                useMesh = 0;
            }
            int index = sparkList.size() - 1;
            int quadCount = 0;
            for (; index >= 0; index--) {
                RectF4 spark = (RectF4) sparkList.get(index);
                float age = time - spark.startTime;
                float lifetime = spark.lifetime;
                if (!(age >= lifetime) && !(age < 0.0F)) {
                    // Alpha starts at 204 and fades to 0 over the spark's lifetime.
                    int alpha = (int) ((1.0F - age / lifetime) * 204.0F);
                    float startX = spark.x;
                    float x = spark.vx * age + startX;
                    float startY = spark.y;
                    float y = f_2.D(age, 160.0F, age, spark.vy * age + startY);
                    if (useMesh != 0) {
                        // Sparks past the buffer capacity are skipped for this frame but stay in
                        // the list.
                        if (alpha > 0 && quadCount < maxSparks) {
                            putQuad(quadCount, x, y, 2.4F, 0xffffff | alpha << 24);
                            quadCount++;
                        }
                    } else {
                        fill.setAlpha(alpha);
                        canvas.drawCircle(x, y, 2.4F, fill);
                    }
                } else {
                    sparkList.remove(index);
                }
            }
            if (useMesh != 0) {
                flushQuads(canvas, quadCount);
            }
            // Short glinting streaks on the basin surface.
            stroke.setStrokeWidth(1.7F);
            int streakCount = reducedDetail ? 60 : 150;
            for (int streak = 0; streak < streakCount; streak++) {
                // Each streak has its own phase offset and a 2.2 s cycle. Its position comes from
                // randomAt with the cycle number, so it changes only when a new cycle begins. fade
                // is 0 at cycle edges and 1 mid-cycle.
                float phase = streak * 0.51F + time / 2.2F;
                long cycle = (long) Math.floor(phase);
                float fade = (float) Math.sin((phase - cycle) * 3.141592653589793);
                long seed = streak;
                float angle = randomAt(cycle, seed) * 6.2832F;
                // The square root spreads points over the ellipse area instead of bunching them at
                // the centre.
                float distance = (float) Math.sqrt(randomAt(cycle + 7L, seed));
                double angleD = angle;
                float x = (float) Math.cos(angleD) * distance * 264.0F * 0.81F + 800.0F;
                float y = (float) Math.sin(angleD) * distance * 28.0F * 0.81F + 733.0F;
                // Streaks are skipped in the strip around the central column above y 752.
                if (!(Math.abs(x - 800.0F) < 74.0F) || !(y < 752.0F)) {
                    stroke.setAlpha((int) (153.0F * fade));
                    float halfLength = fade * 14.0F;
                    canvas.drawLine(x - halfLength, y, x + halfLength, y, stroke);
                }
            }
            // The paints are shared fields, so full alpha is restored for later drawing.
            stroke.setAlpha(255);
            fill.setAlpha(255);
            canvas.restore();
            return;
        }
        if (!rippleList.isEmpty()) {
            rippleList.clear();
        }
        if (!sparkList.isEmpty()) {
            sparkList.clear();
        }
    }

    // Writes one square quad (positions and per-vertex color) into the vertex buffers.
    public final void putQuad(int index, float x, float y, float radius, int color) {
        // Requires the buffers allocated in drawFountain and an index below MAX_BITMAP_SIZE.
        float half = radius * glowScale;
        int coord = index * 8;
        int vertex = index * 4;
        float[] positions = fruitX;
        float left = positions[coord] = x - half;
        float top = y - half;
        positions[coord + 1] = top;
        float right = x + half;
        positions[coord + 2] = right;
        positions[coord + 3] = top;
        positions[coord + 4] = right;
        float bottom = y + half;
        positions[coord + 5] = bottom;
        positions[coord + 6] = left;
        positions[coord + 7] = bottom;
        int[] colors = fruitColors;
        colors[vertex + 3] = color;
        colors[vertex + 2] = color;
        colors[vertex + 1] = color;
        colors[vertex] = color;
    }

    /**
     * Fraction 0.5, size 1000, zoom 2 and offsetX -500 give 500.
     */
    public final float toScreenX(float fraction, int size) {
        float offset = offsetX;
        return fraction * size * zoom + offset;
    }
}
