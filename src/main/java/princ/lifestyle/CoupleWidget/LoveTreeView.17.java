package princ.lifestyle.CoupleWidget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.view.Choreographer;
import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import app.couple.ui.LoveTreeFrameCallback;
import app.couple.ui.Petal;
import app.couple.ui.Theme;
import app.couple.ui.TreeGame;

public class LoveTreeView extends View {

    public static final float[] weights = new float[]{
            0.11F, 0.25F, 0.11F, 0.11F, 0.11F, 0.11F, 0.22F, 0.17F, 0.22F, 0.22F, 0.22F, 0.17F
    };
    public static final float[][] anchorPoints = new float[][]{
            new float[]{727.0f, 14.0f},
            new float[]{1047.0f, 14.0f},
            new float[]{884.0f, 125.0f},
            new float[]{845.0f, 14.0f},
            new float[]{965.0f, 68.0f},
            new float[]{778.0f, 108.0f}
    };
    public static final int[] BACKDROP_COLORS = new int[]{
            -587203891, -1677732001, 1191162915, 16096020
    };
    public static final float[][] LEAF_POSITIONS;
    public static final float[][] BIRD_POSITIONS2;
    public static final float[][][] SPARKLE_PATHS;
    public static final int[] palette;
    public static final float[] SIZE_TABLE;

    public Paint glowPaint;
    public RadialGradient glowGradient;
    public RadialGradient bloomShader;
    public RadialGradient glowGradient2;
    public Bitmap sourceBitmap;
    public RadialGradient glowGradientC;
    public RadialGradient branchShader;
    public RadialGradient glowGradient3;
    public RadialGradient pinkGlowGradient;
    public RadialGradient glowGradient4;
    public Bitmap sourceBitmap2;
    public Bitmap backdrop;
    public Bitmap birdBitmap;
    public float[] fruitSizes;
    public RadialGradient glowGradient6;
    public float[] sway;
    public boolean[] flags;
    public PorterDuffXfermode blendMode;
    public boolean[] hiddenFlags;
    public PorterDuffXfermode maskMode;
    public int hitGridWidth;
    public float[] branchLengths;
    public RadialGradient budGradient;
    public int hitGridHeight;
    public LinearGradient skyGradient;
    public LinearGradient bottomGradient;
    public LinearGradient trunkGradient;
    public LinearGradient leafGradient;
    public float[] sways;
    public float[] sizes;
    public Paint additivePaint;
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Paint glowPaint3 = new Paint(1);
    public final Path path = new Path();
    public final RectF bounds2 = new RectF();
    public int level = 0;
    public int season = 0;
    public int frameCount = 0;
    public boolean paused = false;
    public long startTime = System.currentTimeMillis();
    public boolean retainOnDetach = false;
    public int cachedStyle = -1;
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;
    public float scale = 1.0F;
    public float offsetX2 = 0.0F;
    public float offsetY2 = 0.0F;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public final LinearGradient[] gradients = new LinearGradient[3];
    public boolean attached = false;
    public final LoveTreeFrameCallback frameCallback = new LoveTreeFrameCallback(this);
    public final RectF bounds = new RectF();
    public final Paint shadowPaint;
    public float windPhase;
    public final Path clipPath2;
    public final Matrix matrix;
    public float animValue;
    public float animTarget;
    public int stageMode;
    public final Random birdRandom;
    public final ArrayList branchList;
    public final Random random3;
    public float speed;
    public int leafCount;
    public float birdSpeed;
    public float birdScale;
    public boolean dirty;
    public final ArrayList blossomList;
    public final Random random;
    public float elapsed;
    public float lastTime;
    public final Bitmap[] birdSprites;
    public int curveLength;
    public final Matrix shaderMatrix;
    public final Paint highlightPaint2;
    public final Paint maskPaint;
    public final ArrayList birds;
    public final Paint clipPaint;
    public final Matrix ballMatrix;
    public final int[] leafColors;
    public final float[] leafSizes;
    public final long[] ballStarts;
    public final int marginLeft;
    public final int marginTop;
    public final int cellWidth;
    public final int cellHeight;
    public final int viewWidth;
    public final int viewHeight;
    public final int heightPx;
    public final int padding;

    public final boolean isHit(float x, float y, int width, int height) {
        if (hiddenFlags == null) {
            return false;
        }

        // Maps view coordinates into the normalised tree window, then into a row-major grid.
        // hiddenFlags must hold at least hitGridWidth * hitGridHeight entries.
        int col = (int) Math.floor(toTreeX(x, width) * hitGridWidth);
        int row = (int) Math.floor(toTreeY(y, height) * hitGridHeight);
        if (col < 0 || row < 0 || col >= hitGridWidth || row >= hitGridHeight) {
            return false;
        }

        return hiddenFlags[row * hitGridWidth + col];
    }

    /**
     * With offsetX2 0.1 and scaleX 0.8, x = 540 on a width of 1080 maps to 0.1 + 0.5 * 0.8 = 0.5.
     */
    public final float toTreeX(float x, int width) {
        return offsetX2 + x / width * scaleX;
    }

    public final void setTouchPoint(float x, float y) {
        // Uses the same gate as the petal simulation. updateFrame reads birdSpeed and birdScale as
        // the touch point.
        if (TreeGame.normalizeIndex(this.season) == 5 && level >= 3) {
            birdSpeed = x;
            birdScale = y;
            dirty = true;
            invalidate();
        }
    }

    public final void initBlurShaders() {
        // All four gradients and the mask mode are created together, once, on first use.
        if (this.glowGradient2 == null) {
            this.glowGradient2 = makeGlowGradient2(-8847386);
            this.branchShader = makeGlowGradient2(-7536661);
            this.pinkGlowGradient = makeGlowGradient2(-26946);
            this.glowGradient4 = makeGlowGradient2(-14216);
            this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
    }

    public final Theme getStageConfig() {
        int normalized = TreeGame.normalizeIndex(this.season);
        if (isFruitType(normalized)) {
            return TREE_STYLE_DEFAULT;
        }
        // Other types give null, which isReady treats as not ready.
        return normalized == 10 ? TREE_STYLE_ALT : null;
    }

    public final float toTreeY(float y, int height) {
        return offsetY2 + y / height * scaleY;
    }

    public final void initGlowShaders() {
        // The additive paint and glow gradients are created together, only on the first call.
        if (this.additivePaint == null) {
            this.additivePaint = new Paint(1);
            this.additivePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
            this.glowPaint = new Paint(1);
            this.glowGradient = new RadialGradient(0.0F, 0.0F, 1.0F, new int[]{-1304, -1929385798, 16766634}, new float[]{0.0F, 0.3F, 1.0F}, Shader.TileMode.CLAMP);
            this.glowGradientC = new RadialGradient(0.0F, 0.0F, 1.0F, new int[]{-419435330, 1509938838, 16763020}, new float[]{0.0F, 0.7F, 1.0F}, Shader.TileMode.CLAMP);
            this.glowGradient3 = new RadialGradient(0.0F, 0.0F, 1.0F, new int[]{-1, -1711279918, 16770760}, new float[]{0.0F, 0.35F, 1.0F}, Shader.TileMode.CLAMP);
            this.bloomShader = new RadialGradient(0.0F, 0.0F, 1.0F, new int[]{-218104852, -1191186226, -2130711356, 1040180924, 318759092, 16768688}, new float[]{0.0F, 0.175F, 0.35F, 0.5775F, 0.805F, 1.0F}, Shader.TileMode.CLAMP);
        }
    }

    public final float sampleWindCurve(float t) {
        if (fruitSizes != null && curveLength > 0) {
            int lastIndex = curveLength - 1;
            // Samples at cell centres, then clamps to the valid range. With curveLength 4, t = 0.5
            // gives index 1.5, which blends entries 1 and 2 equally.
            float index = Math.max(0.0F, Math.min((float) lastIndex, t * (float) curveLength - 0.5F));
            int i0 = (int) index;
            int i1 = Math.min(lastIndex, i0 + 1);
            float frac = index - (float) i0;
            float v0 = fruitSizes[i0];
            float v1 = fruitSizes[i1];
            // Negative entries mark missing samples. If one neighbour is missing, the other is
            // returned unblended. If both are missing, the result is -1, the same as having no
            // curve.
            if (v0 < 0.0F && v1 < 0.0F) {
                return -1.0F;
            } else if (v0 < 0.0F) {
                return v1;
            } else {
                return v1 < 0.0F ? v0 : v0 * (1.0F - frac) + v1 * frac;
            }
        }
        return -1.0F;
    }

    public final float getStageTarget(int index) {
        // An out-of-range season is clamped to the first or last table row. An index past the
        // row's end gives 0.
        float[] targets = BIRD_POSITIONS2[Math.max(0, Math.min(BIRD_POSITIONS2.length - 1, this.season))];
        return index < targets.length ? targets[index] : 0.0F;
    }

    public final void drawMaskedBitmap(Canvas canvas, int width, int height, Bitmap mask) {
        // Inverse of toTreeX/toTreeY, so the mask lines up with the visible tree window. scaleX
        // and scaleY must be positive.
        float scaleX = (float) width / this.scaleX / (float) mask.getWidth();
        float scaleY = (float) height / this.scaleY / (float) mask.getHeight();
        this.ballMatrix.setScale(scaleX, scaleY);
        float translateX = -this.offsetX2 / this.scaleX * (float) width;
        float translateY = -this.offsetY2 / this.scaleY * (float) height;
        this.ballMatrix.postTranslate(translateX, translateY);
        // DST_IN keeps existing canvas pixels only where the mask is opaque. The mode is set once
        // and then reused.
        if (this.clipPaint.getXfermode() == null) {
            this.clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
        canvas.drawBitmap(mask, this.ballMatrix, this.clipPaint);
    }

    public final void setCenteredRect(Bitmap bmp, float centerX, float centerY, float scaleTarget) {
        // Scales the bitmap by scaleTarget / 160. A 100 px wide bitmap with scaleTarget 320
        // becomes 200 px wide. The result goes into the shared bounds field, so read it before
        // calling again.
        float density = scaleTarget / 160.0F;
        float scaledWidth = (float) bmp.getWidth() * density;
        float scaledHeight = (float) bmp.getHeight() * density;
        float halfWidth = scaledWidth * 0.5F;
        float halfHeight = scaledHeight * 0.5F;
        bounds.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    public final Bitmap loadScaledBitmap(int resId, int scaleFactor) {
        if (resId == 0) {
            return null;
        }

        try {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), resId, decodeOptions);
            int scale = 1;
            // Halves the decode size while the halved height still reaches scaleFactor, so the
            // sample size stays a power of two. For example, outHeight 1000 and scaleFactor 200
            // give scale 4 and a decoded height of 250. A scaleFactor of zero or less decodes at
            // full size.
            while (scaleFactor > 0 && decodeOptions.outHeight / (scale * 2) >= scaleFactor) {
                scale *= 2;
            }
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inSampleSize = scale;
            return BitmapFactory.decodeResource(getResources(), resId, decodeOptions);
        } catch (Throwable t) {
            return null;
        }
    }

    public final float[] getFramePoints(int index) {
        // The same clamping applies here, but a missing index gives null.
        float[][] points = SPARKLE_PATHS[Math.max(0, Math.min(SPARKLE_PATHS.length - 1, this.season))];
        return index < points.length ? points[index] : null;
    }

    public final boolean isReady() {
        Theme style = getStageConfig();
        // Which bitmap is required depends on the style's alternate flag. Positive scales are
        // needed because the drawing maths divides by them.
        if (style != null && backdrop != null && (style.alternate ? birdBitmap : sourceBitmap) != null) {
            return scaleX > 0.0F && scaleY > 0.0F;
        } else {
            return false;
        }
    }

    public final float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    public final float[] getStageScales() {
        return LEAF_POSITIONS[Math.max(0, Math.min(LEAF_POSITIONS.length - 1, this.season))];
    }

    public final void promoteStage() {
        // Only ever raises stageMode to 3 and never lowers it.
        if (TreeGame.normalizeIndex(this.season) == 2 && level >= 4) {
            this.stageMode = 3;
        }
    }

    public final void updateFrame(float currentTime, int width, int height) {
        // Petals run only when not paused, sourceBitmap2 is loaded, the normalised season is 5 and
        // level is at least 3. Otherwise the list is cleared below.
        if (!this.paused && this.sourceBitmap2 != null && TreeGame.normalizeIndex(this.season) == 5 && this.level >= 3) {
            Bitmap bitmap = this.sourceBitmap2;
            if (bitmap == null) {
                this.sway = null;
                this.leafCount = -1;
            } else if (this.sway == null || this.leafCount != this.cachedStyle) {
                this.leafCount = this.cachedStyle;
                this.sway = null;

                // Collect normalized positions of the pink and red pixels of a 64x64 downsample
                try {
                    // 64x64 gives 4096 pixels and at most two floats each, so the 8192-slot buffer
                    // cannot overflow.
                    Bitmap sampleBitmap = Bitmap.createScaledBitmap(bitmap, 64, 64, true);
                    int[] pixels = new int[4096];
                    sampleBitmap.getPixels(pixels, 0, 64, 0, 0, 64, 64);
                    // createScaledBitmap can return the source itself when the size already
                    // matches, and that bitmap must not be recycled.
                    if (sampleBitmap != this.sourceBitmap2) {
                        sampleBitmap.recycle();
                    }

                    float[] sway = new float[8192];
                    int count = 0;

                    for (int y = 0; y < 64; y++) {
                        for (int x = 0; x < 64; x++) {
                            int p = pixels[y * 64 + x];
                            int a = p >>> 24;
                            int r = p >> 16 & 255;
                            int g = p >> 8 & 255;
                            int b = p & 255;

                            // A pixel must be mostly opaque (alpha of at least 200). It must then
                            // be either light pink (r > 200, g > 120, b above g - 10) or saturated
                            // red (r > 170, with g and b below 120).
                            boolean isSway = a >= 200 && (r > 200 && b > g - 10 && g > 120 || r > 170 && g < 120 && b < 120);
                            if (isSway) {
                                // Stores pixel centres in 0..1, so column 0 maps to about 0.008
                                // and column 63 to about 0.992.
                                sway[count++] = ((float) x + 0.5F) / 64.0F;
                                sway[count++] = ((float) y + 0.5F) / 64.0F;
                            }
                        }
                    }

                    this.sway = Arrays.copyOf(sway, count);
                } catch (Throwable ignored) {
                    // An empty array is non-null, so no rescan happens until cachedStyle changes.
                    // The check below then clears all petals.
                    this.sway = new float[0];
                }
            }

            float[] sway = this.sway;
            if (sway == null || sway.length < 2) {
                if (!this.branchList.isEmpty()) {
                    this.branchList.clear();
                }
                this.speed = currentTime;
                return;
            }

            // speed holds the previous frame time; a negative value means there was no earlier
            // frame, so dt is 0. dt is also kept between 0 and 0.05, so a stalled frame or a clock
            // going backwards cannot jump petals across the view.
            float lastTime = this.speed;
            float dt;
            if (lastTime < 0.0F) {
                dt = 0.0F;
            } else {
                dt = Math.max(0.0F, Math.min(0.05F, currentTime - lastTime));
            }

            this.speed = currentTime;
            // Keeps the flock at exactly six petals.
            while (this.branchList.size() < 6) {
                Petal p = new Petal();
                p.state = 0;
                p.anchor = -1;
                p.scale = 1.0F;
                p.x = randomBetween(0.2F, 0.8F) * (float) width;
                p.y = randomBetween(0.15F, 0.5F) * (float) height;
                p.angle = randomBetween(0.0F, 6.28F);
                p.phase = randomBetween(0.0F, 6.28F);
                p.scale = randomBetween(0.85F, 1.15F);
                // Picks the index-th unused sprite at random. With 4 sprites and 0 and 2 in use, a
                // roll of 1 skips sprite 1 and chooses 3. Every stored sprite must be below
                // PETAL_SPRITES.length, or the lookup here throws.
                boolean[] usedSprites = new boolean[PETAL_SPRITES.length];
                int remaining = PETAL_SPRITES.length;

                for (int i = 0; i < this.branchList.size(); i++) {
                    int s = ((Petal) this.branchList.get(i)).sprite;
                    if (!usedSprites[s]) {
                        usedSprites[s] = true;
                        remaining--;
                    }
                }

                // Prefer a sprite that no current petal uses
                if (remaining <= 0) {
                    p.sprite = this.random3.nextInt(PETAL_SPRITES.length);
                } else {
                    int index = this.random3.nextInt(remaining);
                    p.sprite = 0;

                    for (int i2 = 0; i2 < usedSprites.length; i2++) {
                        if (!usedSprites[i2] && index-- == 0) {
                            p.sprite = i2;
                            break;
                        }
                    }
                }

                this.branchList.add(p);
            }

            // dirty is cleared even when a chase is still running, so a touch during a chase is
            // dropped rather than queued.
            if (this.dirty) {
                this.dirty = false;
                boolean activeChase = false;

                for (int i = 0; i < this.branchList.size(); i++) {
                    Petal p = (Petal) this.branchList.get(i);
                    if (p.state == 2 && currentTime < p.expireAt) {
                        activeChase = true;
                        break;
                    }
                }

                // Scatter all petals away from the touch point, or from the tree center without one
                if (!activeChase) {
                    float touchX = this.birdSpeed;
                    // The negated test also treats NaN as "no touch". Any negative coordinate
                    // falls back to the tree centre.
                    if (!(touchX >= 0.0F)) {
                        touchX = this.offsetX + (float) width * 0.5F * this.scale;
                    }

                    float touchY = this.birdScale;
                    if (!(touchY >= 0.0F)) {
                        touchY = this.offsetY + (float) height * 0.4F * this.scale;
                    }

                    for (int i = 0; i < this.branchList.size(); i++) {
                        Petal p = (Petal) this.branchList.get(i);
                        float angle = (float) Math.atan2(p.y - touchY, p.x - touchX);
                        angle += randomBetween(-0.6F, 0.6F);
                        // Flee distance is 0.7 to 1.3 of 13% of height, so a height of 1000 gives
                        // 91 to 169 px. The target is lifted 5% of height and clamped to 3–97% of
                        // width and 3–90% of height.
                        float chaseDist = randomBetween(0.7F, 1.3F) * ((float) height * 0.13F);
                        p.state = 2;
                        p.expireAt = currentTime + 1.0F;
                        p.targetX = Math.max((float) width * 0.03F, Math.min((float) width * 0.97F, p.x + (float) Math.cos(angle) * chaseDist));
                        p.targetY = Math.max((float) height * 0.03F, Math.min((float) height * 0.9F, p.y + (float) Math.sin(angle) * chaseDist - (float) height * 0.05F));
                        p.anchor = -1;
                        p.settled = true;
                    }
                }
            }

            for (int i = 0; i < this.branchList.size(); i++) {
                Petal p = (Petal) this.branchList.get(i);
                // A petal that stays unsettled after a respawn is skipped for this frame.
                if (!p.settled) {
                    respawnPetal(p, width, height);
                    if (!p.settled) {
                        continue;
                    }
                }

                // A resting petal slows its spin. When its time runs out it takes off upward at 6%
                // of height.
                if (p.state == 1) {
                    p.angle += 16.3358F * dt;
                    p.spin *= 0.9F;
                    if (currentTime >= p.stateUntil) {
                        p.state = 0;
                        respawnPetal(p, width, height);
                        p.velY = (float) height * -0.06F;
                    }
                } else {
                    boolean chasing = p.state == 2;
                    float baseForce = 0.04F * (float) height;
                    // Chasing petals steer with four times the base force.
                    float force = (chasing ? 4.0F : 1.0F) * baseForce;

                    p.wobbleTimer -= dt;
                    if (p.wobbleTimer <= 0.0F) {
                        p.wobbleTimer = randomBetween(0.6F, 1.4F) * 0.1F;
                        p.wobble = randomBetween(-1.0F, 1.0F);
                    }

                    float dx = p.targetX - p.x;
                    float dy = p.targetY - p.y;
                    float dist = (float) Math.hypot(dx, dy);
                    // The floor avoids dividing by zero when a petal sits exactly on its target.
                    dist = Math.max(0.001F, dist);
                    float steerX = dx / dist;
                    float steerY = dy / dist;
                    float perpX = -steerY;
                    float perpY = steerX;
                    float distFactor;
                    if (chasing) {
                        distFactor = 1.0F;
                    } else {
                        // Non-chasing petals ease off within 8% of height of their target.
                        distFactor = Math.min(1.0F, dist / ((float) height * 0.08F));
                    }

                    float lateral = p.wobble;
                    float blend = Math.min(1.0F, dt * 4.0F);
                    float steer = (steerX + perpX * lateral * 0.6F) * force * distFactor;
                    float vy = (steerY + perpY * lateral * 0.6F) * force * distFactor;
                    p.velX = f_2.a(steer, p.velX, blend, p.velX);
                    p.velY = f_2.a(vy, p.velY, blend, p.velY);
                    p.phase += 7.5396004F * dt;
                    float flutter = (float) Math.sin(p.phase) * 0.002F * (float) height;
                    p.x += p.velX * dt + perpX * flutter * dt * 8.0F;
                    p.y += flutter * dt * 3.0F + (Math.abs((float) Math.cos(p.phase * 0.5F)) * -0.2F * 0.002F * (float) height * dt * 8.0F + p.velY * dt);
                    p.angle += 18.848999F * dt;
                    float speedNow = (float) Math.hypot(p.velX, p.velY);
                    // Spin follows horizontal velocity relative to baseForce, capped at ±19.
                    float targetSpin = Math.max(-1.0F, Math.min(1.0F, p.velX / baseForce)) * 19.0F;
                    p.spin += (targetSpin - p.spin) * Math.min(1.0F, 5.0F * dt);
                    if (chasing && currentTime >= p.expireAt) {
                        p.state = 0;
                        respawnPetal(p, width, height);
                    } else if (!chasing && dist < this.dpToPx(1.0F) * 2.5F && speedNow < (float) height * 0.05F) {
                        if (p.anchor >= 0) {
                            p.state = 1;
                            p.stateUntil = currentTime + randomBetween(4.0F, 15.0F);
                            p.x = p.targetX;
                            p.y = p.targetY;
                            p.velX = 0.0F;
                            p.velY = 0.0F;
                        } else {
                            respawnPetal(p, width, height);
                        }
                    }
                }
            }
            return;
        }

        // Clearing the list and resetting speed means the next active frame starts with fresh
        // petals and a dt of 0.
        if (!this.branchList.isEmpty()) {
            this.branchList.clear();
        }
        this.dirty = false;
        this.speed = currentTime;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The frame callback is always removed, so no frames are posted while detached, even when
        // resources are kept.
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        attached = false;
        if (retainOnDetach) {
            return;
        }
        releaseResources();
    }
}
