package princ.lifestyle.CoupleWidget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.media.session.f_2;
import android.view.View;

import app.proto.GraphicsUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import app.couple.ui.BranchState;
import app.couple.ui.LeafParticle;
import app.couple.ui.LeafSprite;
import app.couple.ui.TreeGame;
import util.RandomFloats;

public class LoveTreeView extends View {

    public static final float[][] BLOOM_OFFSETS = {
            null, null, null, null, null, null, null,
            { 0f, 3f / 1024f, 0f, 0f, 0f, 0f },
            null, null, null, null,
    };

    public static final float SWAY_TAN_LIMIT = (float) Math.tan(Math.toRadians(5));

    public static final float[] LEAF_SCALE = {
            1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 0.6f, 0.6f, 1f, 1f,
    };

    public static final float[] weights = { 0.11f, 0.25f, 0.11f, 0.11f, 0.11f, 0.11f, 0.22f, 0.17f, 0.22f, 0.22f, 0.22f, 0.17f };

    public static final float[][] anchorPoints = {
            { 727f,  14f },
            { 1047f, 14f },
            { 884f, 125f },
            { 845f,  14f },
            { 965f,  68f },
            { 778f, 108f },
    };

    /** Bonus added to the ground counter per level. */
    public static final int[] BRANCH_DEPTH_STEPS = {
            0,
            1,
            1,
            2,
            3,
            3
    };
    public static final String[] LABEL_NAMES;
    public static final int[] LABEL_COLORS;
    public static final float[] LABEL_SIZES;

    public float[] glowPoints;
    public Bitmap sourceBitmap;
    public float[] baseX2;
    public float[] birdX;
    public int[] birdColors;
    public int[] dropColors;
    public int[] budColors2;
    public float[] baseX;
    public PorterDuffXfermode blendMode;
    public boolean[] hiddenFlags;
    public float[] bottomProfile;
    public LinearGradient trunkGradient;
    public LinearGradient leafGradient;
    public LinearGradient bottomGradient;
    public float[] profileValues;
    public float[] fallPoints;
    public final Paint fillPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path      = new Path();
    public final RectF bounds2  = new RectF();
    public int level = 0;
    public int season = 0;
    public int cachedStyle  = -1;
    public float offsetX        = 0f;
    public float offsetY        = 0f;
    public float scale          = 1f;
    public float fadeLevel      = -1f;
    public final LinearGradient[] gradients = new LinearGradient[3];
    public int cachedTopColor   = 0;
    public float cachedScale2   = -1f;
    public int lastIndex = -1;
    public int targetIndex = -1;
    public final Paint accentPaint;
    public float elapsed;
    public final ArrayList leaves2;
    public final Random random5;
    public int cachedSourceVersion;
    public final ArrayList leaves;
    public final Random random;
    public float fallTarget;
    public int fallCount;
    public int glowSourceVersion;
    public float flowerX;
    public float flowerY;
    public boolean dirty;
    public int groundCount;
    public final ArrayList branches;
    public final Random fallRandom;
    public final float[] leafSizes;
    public final int viewWidth;
    public final int viewHeight;
    public final int fillColor;

    /** Draws the 256 growth columns and the leaf tips on top of them. */
    public final void drawGrowthBars(Canvas canvas, int width, int size, int[] colors) {
        float fromX  = (width - size) * 0.5f;
        int n = TreeGame.normalizeIndex(season);
        // This is nonzero only for normalized season 7 at level 1, giving 3/1024 of size. For
        // example, a size of 1024 moves every column 3 px right.
        float growthFactor = (BLOOM_OFFSETS[n] != null
                && level >= 0 && level < BLOOM_OFFSETS[n].length
        ) ? BLOOM_OFFSETS[n][level] : 0f;
        float toX  = fromX + growthFactor * size;
        n = TreeGame.normalizeIndex(season);
        float leafScale = LEAF_SCALE[n];

        Paint.Style style = Paint.Style.FILL;
        Paint fillPaint = this.fillPaint;
        fillPaint.setStyle(style);

        // size / 256 is integer division, so a size of 1000 gives a cellSize of 3, not 3.9.
        // Because each bar is widened by 1 px on both sides, its width (cellSize + 2) still always
        // exceeds the column spacing of size / 256, so neighbouring bars overlap.
        float cellSize = size / 256;

        for (int j = 0; j < 256; j++) {
            // This filter is repeated in both later loops, so the bars, the marker and the tips
            // agree on which columns are visible.
            if (birdX[j] < 0.7f
                    || birdX[j] < fadeLevel - getStepSize()) continue;

            boolean bonusAvailable = birdColors != null && birdColors.length == 256
                    && budColors2 != null && budColors2.length == 256;
            // The divisor is at least 2. Without both arrays, alpha is 1 - 0/7 = 1. For example,
            // birdColors 2 and budColors2 3 give 1 - 2/4 = 0.5, which is alpha 128.
            float starDuration = 1.0f - (float)
                    (bonusAvailable ? Math.abs(birdColors[j]) : 0)
                            / ((bonusAvailable ? Math.max(1, budColors2[j]) : 6) + 1);

            float stemTop    = birdX[j] * size;
            float stemAlpha    = (baseX != null && baseX.length == 256)
                    ? baseX[j] : birdX[j] + 0.004f;
            float stemBottom = stemAlpha * size;

            float strokeStart = (j + 0.5f) / 256f * size + toX;
            float left      = strokeStart - cellSize * 0.5f - 1f;
            float strokeEnd        = strokeStart + cellSize * 0.5f + 1f;

            // Rebuild the cached gradients when the color or size changes.
            if (trunkGradient == null || cachedTopColor != colors[1] || cachedScale2 != size) {
                float topArch     = 0.006f * size;
                float leftArch     = 0.009f * size;
                float totalArch   = topArch + leftArch;
                // The stops do not depend on size. The gradient spans -0.006 to 0.009 of size, so
                // darkStrength is 0.4 (y = 0) and lightStrength is 0.6 (y = 0.003 of size). The
                // band is solid between those two points and fades at both ends.
                float lightStrength = (0.003f * size + topArch) / totalArch;
                float darkStrength = topArch / totalArch;
                float centerDarkness = -topArch;

                // Masking to 0x00FFFFFF keeps the same RGB at zero alpha, so the fade only changes
                // opacity.
                trunkGradient = new LinearGradient(0, centerDarkness, 0, leftArch,
                        new int[]{
                                colors[1] & 0x00FFFFFF,
                                colors[1],
                                colors[1],
                                colors[1] & 0x00FFFFFF,
                        },
                        new float[]{ 0f, darkStrength, lightStrength, 1f },
                        Shader.TileMode.CLAMP);

                // These gradients span unit height, and canvas.scale stretches them, so one shader
                // serves every column height.
                leafGradient = new LinearGradient(0, -1f, 0, 0f,
                        new int[]{ colors[1] & 0x00FFFFFF, colors[1] },
                        null, Shader.TileMode.CLAMP);

                bottomGradient = new LinearGradient(0, 0f, 0, 1f,
                        new int[]{ colors[1], colors[1] & 0x00FFFFFF },
                        null, Shader.TileMode.CLAMP);

                cachedTopColor = colors[1];
                cachedScale2   = size;

                // The three tip gradients are built from colors[0], colors[1] and colors[2], but
                // they are rebuilt only when colors[1] or size changes. A change to colors[0] or
                // colors[2] alone keeps the old gradients.
                for (int k = 0; k < 3; k++)
                    gradients[k] = new LinearGradient(0, 0, 0, -0.5f,
                            new int[]{ colors[k] & 0x00FFFFFF, colors[k] },
                            null, Shader.TileMode.CLAMP);
            }

            float widescreenBoost = 1f + 0.4f * wobble(j);
            int   alpha          = Math.round(starDuration * 0xFF);

            if (level != 1) {
                fillPaint.setShader(trunkGradient);
                fillPaint.setAlpha(alpha);
                canvas.save();
                canvas.translate(0, stemTop);
                canvas.scale(1f, widescreenBoost);
                canvas.drawRect(left, size * -0.006f,
                        strokeEnd,    size * 0.009f, fillPaint);
                canvas.restore();

            } else {
                float bonusValue = (bottomProfile != null && bottomProfile.length == 256)
                        ? bottomProfile[j] * size : 0f;
                // The body top is the higher of stemBottom and one 1024th of size above stemTop
                // minus the profile. For example, size 1024, birdX 0.8 and no profiles give
                // min(823.3, 818.2) = 818.2.
                float heightFactor = Math.min(stemBottom, stemTop - bonusValue - size / 1024f);
                float fallSpeed      = 0.003f * size + stemTop;

                fillPaint.setShader(leafGradient);
                fillPaint.setAlpha(alpha);
                canvas.save();
                canvas.translate(0, heightFactor);
                canvas.scale(1f, widescreenBoost * (size * 0.006f));
                canvas.drawRect(left, -1f, strokeEnd, 0f, fillPaint);
                canvas.restore();

                fillPaint.setShader(null);
                fillPaint.setColor(colors[1]);
                fillPaint.setAlpha(alpha);
                canvas.drawRect(left, heightFactor, strokeEnd, fallSpeed, fillPaint);

                fillPaint.setShader(bottomGradient);
                fillPaint.setAlpha(alpha);
                canvas.save();
                canvas.translate(0, fallSpeed);
                canvas.scale(1f, widescreenBoost * (size * 0.006f));
                canvas.drawRect(left, 0f, strokeEnd, 1f, fillPaint);
                canvas.restore();
            }
        }

        // fillPaint is shared with the other draw methods, so it is left with no shader and full
        // alpha.
        fillPaint.setShader(null);
        fillPaint.setAlpha(255);

        // The gradients are only built inside the loop above when at least one column passes the
        // filter. If no column has passed yet, the tips are skipped.
        if (gradients[0] == null) return;

        if (level == 1 && birdColors != null && budColors2 != null
                && birdColors.length == 256 && budColors2.length == 256 && baseX != null) {

            // Marks the first column whose counter is complete.
            for (int j = 0; j < 256; j++) {
                if (birdX[j] < 0.7f
                        || birdX[j] < fadeLevel - getStepSize()) continue;
                if (birdColors[j] < 0 && -birdColors[j] == budColors2[j]) {

                    float offset  = (birdX[j] + 0.002f) * size;
                    float center_x = 3f / 1024f * size + ((j + 0.5f) / 256f * size + toX);

                    fillPaint.setShader(gradients[2]);
                    path.reset();
                    path.moveTo(0,         0f);
                    path.lineTo(0.012f * size, 0f);
                    path.lineTo(0,         -1f);
                    path.close();
                    canvas.save();
                    canvas.translate(center_x, offset);
                    canvas.scale(1f, 0.025f * size);
                    canvas.drawPath(path, fillPaint);
                    canvas.restore();

                    fillPaint.setShader(null);
                    break;
                }
            }
        }

        for (int j = 0; j < 256; j++) {
            if (birdX[j] < 0.7f
                    || birdX[j] < fadeLevel - getStepSize()) continue;

            float anchor = (j + 0.5f) / 256f * size + toX;
            float offset  = (baseX != null && baseX.length == 256)
                    ? baseX[j] : birdX[j] + 0.006f;
            offset  *= size;

            // These inputs depend only on j, so each tip keeps the same shape from frame to frame.
            float yOffset = fract(j * 0.618f);
            // This becomes the vertical scale of the tip path, so the path's apex at -1 ends up
            // this many pixels above offset.
            float xOffset = (fract(j * 0.382f + 0.25f) * 0.014f + 0.008f) * size * leafScale;
            float xShift = f_2.B(yOffset, 0.0015f, 0.0015f, size);
            float xRotation =
                    (fract(j * 0.777f) - 0.5f) * size * 0.008f * leafScale;

            if (level == 1 && birdColors != null && budColors2 != null
                    && birdColors.length == 256 && budColors2.length == 256) {

                // At level 1, a negative counter shifts the tip right by 3/1024 of size. A full
                // positive counter hides the tip. A full negative counter makes the tip 1.5 times
                // taller and leans it.
                if (birdColors[j] != 0) {
                    if (birdColors[j] < 0) anchor += 3f / 1024f * size;
                    if (Math.abs(birdColors[j]) == budColors2[j]) {
                        if (birdColors[j] > 0) continue;
                        xOffset  *= 1.5f;
                        // Since only y is scaled, the apex sits xRotation pixels sideways over a
                        // height of xOffset pixels. That leans the tip by exactly 5 degrees; for
                        // example, a 20 px tip moves about 1.75 px.
                        xRotation = SWAY_TAN_LIMIT * xOffset;
                    }
                }
            }

            fillPaint.setShader(gradients[j % 3]);
            path.reset();
            path.moveTo(-xShift,  0f);
            path.lineTo(xShift,   0f);
            path.lineTo(xRotation,   -1f);
            path.close();
            canvas.save();
            canvas.translate(anchor, offset);
            canvas.scale(1f, xOffset);
            canvas.drawPath(path, fillPaint);
            canvas.restore();
        }

        fillPaint.setShader(null);
    }

    public final void collectBonus() {
        if (TreeGame.normalizeIndex(season) != 10) return;
        // level is clamped to 0..5, so a level of 9 adds 3 and a negative level adds 0. Only
        // normalized season 10 earns the bonus.
        groundCount += BRANCH_DEPTH_STEPS[Math.max(0, Math.min(BRANCH_DEPTH_STEPS.length - 1, level))];
    }

    public final void spawnFallingPetal(int source1, int source2) {
        // A null or empty dropColors spawns nothing.
        if (dropColors == null || dropColors.length == 0) return;
        // Entries are packed cell indices on a 260 x 195 grid.
        int idx = dropColors[fallRandom.nextInt(dropColors.length)];
        BranchState leaf = new BranchState();
        leaf.kind = 0;
        // idx % 260 is the column and idx / 260 the row, each taken at the cell centre. For
        // example, 521 gives (1.5/260, 2.5/195).
        leaf.x = toCanvasX((idx % 260 + 0.5f) / 260f, source1);
        leaf.y = toScreenX((idx / 260 + 0.5f) / 195f, source2);
        leaf.angle = fallRandom.nextFloat() * 6.283f;
        leaf.ratio = fallRandom.nextFloat();
        // LABEL_NAMES must not be empty, because nextInt(0) throws.
        leaf.labelIndex  = fallRandom.nextInt(LABEL_NAMES.length);
        leaf.spin = fallRandom.nextFloat() * 6.28f;
        leaf.sway = fallRandom.nextFloat() * 6.28f;
        leaf.speed = RandomFloats.between(fallRandom, 0.06f, 0.04f);
        branches.add(leaf);
    }

    public final void drawLeaf(Canvas canvas, float cx, float cy, float size, float angle,
                          float rotAngle, float alpha) {
        float w_squish = f_2.B(
                (float) Math.sin(rotAngle), 0.15f, 1f, size);
        float h_squish = f_2.B(
                (float) Math.cos(rotAngle), 0.15f, 0.8f, size * angle);
        // alpha is clamped to 0..1 before scaling, and the cast truncates, so 0.999 gives 254.
        int   a        = (int)(Math.max(0, Math.min(1, alpha)) * 255);

        canvas.save();
        canvas.translate(cx, cy);
        // Only 30 percent of rotAngle is applied as canvas rotation.
        canvas.rotate((float) Math.toDegrees(rotAngle * 0.3f));

        // setColor replaces the alpha as well, so setAlpha must come after it on every colour
        // change.
        fillPaint.setColor(0xFFC4D5EC);
        fillPaint.setAlpha(a);
        RectF bounds = bounds2;
        bounds.set(-w_squish, -h_squish, w_squish, h_squish);
        canvas.drawOval(bounds, fillPaint);

        fillPaint.setColor(0xffffffff);
        fillPaint.setAlpha(a);
        bounds.set(-w_squish * 0.9f, -h_squish * 0.9f,
                w_squish * 0.5f,  h_squish * 0.4f);
        canvas.drawOval(bounds, fillPaint);

        canvas.restore();
    }

    public final void spawnLeaf(int y, int z) {
        Bitmap leafSource = sourceBitmap;

        // Clearing the version to -1 forces a rescan once a bitmap is set again.
        if (leafSource == null) {
            fallPoints   = null;
            cachedSourceVersion = -1;

        } else if (fallPoints == null || cachedSourceVersion != cachedStyle) {
            cachedSourceVersion = cachedStyle;
            fallPoints   = null;
            try {
                Bitmap lowRes      = Bitmap.createScaledBitmap(leafSource, 64, 64, true);
                int[]  lowResPixels = new int[64 * 64];
                lowRes.getPixels(lowResPixels, 0, 64, 0, 0, 64, 64);
                // createScaledBitmap can return the source itself when it is already 64 x 64.
                // Recycling it then would destroy sourceBitmap.
                if (lowRes != leafSource) lowRes.recycle();

                // Normalized positions of opaque, strongly red pixels.
                float[] leafPositions = new float[64 * 64 * 2];
                int   leafCount = 0;

                for (int py = 0; py < 64; py++) {
                    for (int px = 0; px < 64; px++) {
                        int pixel = lowResPixels[py * 64 + px];
                        int darkGreen = pixel >> 16 & 255;
                        int lightGreen = pixel >> 8  & 255;
                        int average = pixel & 255;
                        if ((pixel >>> 24) >= 200
                                && darkGreen > 170 && lightGreen < darkGreen - 20 && average < 120) {
                            leafPositions[leafCount++] = (px + 0.5f) / 64f;
                            leafPositions[leafCount++] = (py + 0.5f) / 64f;
                        }
                    }
                }
                fallPoints   = Arrays.copyOf(leafPositions, leafCount);
            } catch (Throwable e) {
                fallPoints = new float[0];
            }
        }

        // At most 20 leaf particles live at once. The length check also covers an empty point set.
        if (fallPoints == null || fallPoints.length < 2
                || leaves2.size() >= 20) return;

        int count = fallPoints.length / 2;
        int  idx1  = random5.nextInt(count) * 2;
        int  idx2  = random5.nextInt(count) * 2;
        // Half the time the point further right (larger x) of the two random picks is kept, which
        // biases leaves toward the right side.
        if (random5.nextBoolean()
                && !(fallPoints[idx1] > fallPoints[idx2])) idx1 = idx2;

        LeafParticle leaf = new LeafParticle();
        leaf.alpha = leaf.scale = 1f;
        leaf.state = 0;
        leaf.endValue = -1f;
        // The normalized points fill a z by z square centred in width y. For example, y 1080 and z
        // 800 give an x offset of 140.
        leaf.x   = fallPoints[idx1] * z + (y - z) * 0.5f;
        leaf.y   = fallPoints[idx1 + 1]  * z;
        // This is 0.55 to 0.9 of a full turn, which is 198 to 324 degrees.
        leaf.heading  = (float) ((0.55 + random5.nextFloat() * 0.35) * (Math.PI * 2));
        leaf.phase = random5.nextFloat() * 6.283f;
        leaf.variant  = random5.nextInt(4);
        leaf.size    = GraphicsUtils.randomRange(random5, 0.4f, 0.8f, dpToPx(8.5f));
        leaf.speed    = GraphicsUtils.randomRange(random5, 0.17f, 0.8f, z);
        leaf.baseRotation  = leaf.rotation = random5.nextFloat() * 360f;
        leaf.fadeRate  = RandomFloats.between(random5, 0.6f, 0.7f);
        leaves2.add(leaf);
    }

    public final void drawTrunkBase(Canvas canvas, int size, int height) {
        fillPaint.setColor(fillColor);
        float cx = size * 0.5f;
        // The base sits at 86% of the height. The oval is 18 dp wide, and the stem runs from 13 to
        // 22 dp above the base.
        float baseY  = height * 0.86f;
        float scale = baseY - dpToPx(13f);
        RectF scaleRect = bounds2;
        scaleRect.set(cx - dpToPx(9f), scale,
                cx + dpToPx(9f), baseY + dpToPx(1f));
        canvas.drawOval(scaleRect, fillPaint);

        strokePaint.setColor(viewHeight);
        strokePaint.setStrokeWidth(dpToPx(2f));
        canvas.drawLine(cx, baseY - dpToPx(13f), cx, baseY - dpToPx(22f), strokePaint);
    }

    public final void spawnPetal(int y, int z) {
        Bitmap petalSource = sourceBitmap;

        if (petalSource == null) {
            glowPoints  = null;
            glowSourceVersion = -1;

        } else if (glowPoints == null || glowSourceVersion != cachedStyle) {
            glowSourceVersion = cachedStyle;
            glowPoints  = null;
            try {
                Bitmap lowRes       = Bitmap.createScaledBitmap(petalSource, 64, 64, true);
                int[]  lowResPixels = new int[64 * 64];
                lowRes.getPixels(lowResPixels, 0, 64, 0, 0, 64, 64);
                if (lowRes != petalSource) lowRes.recycle();

                // Normalized positions of opaque, mainly green pixels in the upper 72%.
                float[] petalPositions = new float[64 * 64 * 2];
                int   petalCount = 0;
                // 0.72 * 64 is 46.08, so rows 0 to 46 (47 rows) are scanned.
                for (int py = 0; py < 0.72f * 64; py++) {
                    for (int px = 0; px < 64; px++) {
                        int pixel = lowResPixels[py * 64 + px];
                        int darkPink = pixel  >> 16 & 255;
                        int lightPink = pixel  >> 8  & 255;
                        int midPink = pixel  & 255;
                        if ((pixel >>> 24) >= 200
                                && lightPink > darkPink + 15 && lightPink > midPink + 15) {
                            petalPositions[petalCount++] = (px + 0.5f) / 64f;
                            petalPositions[petalCount++] = (py + 0.5f) / 64f;
                        }
                    }
                }
                glowPoints  = Arrays.copyOf(petalPositions, petalCount);
            } catch (Throwable e) {
                glowPoints = new float[0];
            }
        }

        // At most 16 sprites live at once.
        if (glowPoints == null || glowPoints.length < 2
                || leaves.size() >= 16) return;

        int pairs  = glowPoints.length / 2;
        int  index = random.nextInt(pairs) * 2;

        LeafSprite sprite = new LeafSprite();
        sprite.alpha = 1f;
        sprite.state = 0;
        sprite.x =
                glowPoints[index] *z + (y - z) * 0.5f;
        sprite.y =
                glowPoints[index + 1] * z;
        sprite.rotation = random.nextFloat() * 360f;
        sprite.spinDirection = random.nextBoolean() ? 1 : -1;
        sprite.swayAmount   = RandomFloats.between(random, 0.4f, 0.8f);
        sprite.swaySpeed   = RandomFloats.between(random, 0.4f, 0.8f);
        sprite.phase = random.nextFloat() * 6.283f;
        sprite.fadeRate = RandomFloats.between(random, 0.6f, 0.7f);
        // Unlike spawnLeaf, the size is divided by the view's scale.
        sprite.size    = GraphicsUtils.randomRange(random, 0.4f, 0.8f, dpToPx(11.5f) / scale);
        sprite.variant     = random.nextInt(100) < 65 ? 1 : 0;
        sprite.accent = random.nextInt(100) < 30;
        sprite.jitter  = random.nextFloat() * 0.06f;
        leaves.add(sprite);
    }

}
