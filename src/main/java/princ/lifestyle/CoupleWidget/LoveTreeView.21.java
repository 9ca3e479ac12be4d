package princ.lifestyle.CoupleWidget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import java.util.Random;
import app.couple.ui.LeafParticle;
import app.couple.ui.TreeGame;

public class LoveTreeView extends View {

    public static final float[] weights = {0.11f, 0.25f, 0.11f, 0.11f, 0.11f, 0.11f, 0.22f, 0.17f, 0.22f, 0.22f, 0.22f,
            0.17f};
    public static final float[][] anchorPoints = {
            {727f, 14f}, {1047f, 14f}, {884f, 125f},
            {845f, 14f}, {965f, 68f}, {778f, 108f}
    };
    public static final int[] palette;
    public static final float[] SIZE_TABLE;

    public Runnable redrawTask;
    public Bitmap sourceBitmap2;
    public Bitmap backdrop;
    // Light-shaft sprite, soft glow dot and falling streak, built lazily in drawTree.
    public Bitmap cacheBitmap;
    public Bitmap backBitmap2;
    public Bitmap leafBitmap;
    public RadialGradient glowGradient6;
    public boolean[] revealedSlots;
    public PorterDuffXfermode clearMode;
    public boolean[] litSlots;
    public PorterDuffXfermode blendMode;
    public float[] cachedPoints;

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint highlightPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final RectF clipRect = new RectF();

    public int level = 0;
    public int season = 0;
    public boolean paused = false;
    public long startTime = System.currentTimeMillis();
    public boolean paused2 = false;
    public boolean animating2 = false;
    public long holdStartTime = 0L;
    public int kind = 0;

    // Visible window of the source image: left offset and zoom per axis.
    public float viewLeft = 0.0f;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    public final LinearGradient[] gradients = new LinearGradient[3];
    public int selectedIndex = -1;
    public final RectF boundsRect = new RectF();
    public final Bitmap[][] frameBitmaps;
    public final Paint shadowPaint;
    // Radius the cached glow gradient was built for.
    public float elapsed;
    public final Matrix matrix;
    public final ArrayList leaves2;
    public final Random random5;
    public float nextWaveTime;
    public float lastTime;
    public int bloomCount;
    public final RectF spriteRect;
    public float anchorX;
    public float anchorY;
    public int stepCount;
    public boolean dirty;
    public final ArrayList birds;
    public final Random birdRandom;
    public float glowScale;
    public final float[] leafSizes;
    public final ArrayList clouds;
    public final Matrix spriteMatrix;
    public final Paint glowPaint3;
    public float fadeStart;
    public final int[] leafColors;
    public final float[] leafOffsets;
    public final int viewHeight2;
    public final int marginLeft;
    public final int cellHeight;

    /** Fruit tree: warm light shafts, floating sparkles and falling streaks drawn with SCREEN blending. */
    public final void drawTree(Canvas canvas, int width, int height, float time, boolean dark) {
        // Draws only for a fruit season with a backdrop loaded. The positive-scale check matters
        // because unitX below divides by scaleX.
        if (isFruitType(TreeGame.normalizeIndex(season)) && backdrop != null
                && !(scaleX <= 0.0f) && !(scaleY <= 0.0f)) {
            // The sprites are built once, on first use. Later frames reuse them at any view size
            // and only scale them.
            if (cacheBitmap == null) {
                // Vertical light shaft: fades in at the top, out towards the bottom, widens downwards.
                int[] rayPixels = new int[16384];
                for (int row = 0; row < 256; row++) {
                    float t = (row + 0.5f) / 256.0f;
                    float spread = 0.65f * t + 0.35f;
                    float fadeIn = smoothstep(0.0f, 0.12f, t);
                    float along = (1.0f - smoothstep(0.55f, 1.0f, t)) * fadeIn;
                    for (int col = 0; col < 64; col++) {
                        rayPixels[row * 64 + col] = Color.argb(Math.round((1.0f
                                - smoothstep(0.25f, 1.0f, Math.abs((col + 0.5f) / 32.0f - 1.0f) / spread)) * along * 255.0f),
                                255, 238, 200);
                    }
                }
                cacheBitmap = Bitmap.createBitmap(rayPixels, 64, 256, Bitmap.Config.ARGB_8888);

                // Thin streak: bright head, fading tail.
                int[] streakPixels = new int[1024];
                for (int row = 0; row < 128; row++) {
                    float t = (row + 0.5f) / 128.0f;
                    float along = smoothstep(0.0f, 0.08f, t) * (float) Math.pow(1.0f - t, 1.4);
                    for (int col = 0; col < 8; col++) {
                        streakPixels[row * 8 + col] = Color.argb(Math.round((1.0f
                                - smoothstep(0.2f, 1.0f, Math.abs((col + 0.5f) / 4.0f - 1.0f))) * 255.0f * along),
                                Math.min(255, 275), Math.min(255, 258), Math.min(255, 220));
                    }
                }
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                leafBitmap = Bitmap.createBitmap(streakPixels, 8, 128, config);

                // Soft round glow dot.
                backBitmap2 = Bitmap.createBitmap(64, 64, config);
                Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                int warm = Color.rgb(255, 238, 200) & 0xFFFFFF;
                dotPaint.setShader(new RadialGradient(32f, 32f, 32f,
                        new int[]{Color.WHITE, 0xE6000000 | warm, 0x47000000 | warm, warm},
                        new float[]{0f, 0.18f, 0.45f, 1f}, Shader.TileMode.CLAMP));
                new Canvas(backBitmap2).drawRect(0f, 0f, 64f, 64f, dotPaint);
            }

            float widthF = width;
            // Pixels per source unit horizontally. The 1600-wide source is scaled by the visible
            // fraction, so width 800 with scaleX 0.5 gives 1.0.
            float unitX = widthF / (scaleX * 1600.0f);
            float heightF = height;
            float unitY = heightF / 390.0f;

            Paint paint = shadowPaint;
            // SCREEN mode is set once on the shared shadowPaint and kept, so shafts, pool and
            // sparkles only ever brighten what is beneath them.
            if (paint.getXfermode() == null) paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

            RectF rect = clipRect;
            rect.set(0.0f, 0.0f, widthF, heightF);
            Path clip = path;
            clip.reset();
            clip.addRoundRect(rect, dpToPx(0.0f), dpToPx(0.0f), Path.Direction.CW);
            // Every draw below stays inside this clip. The save is balanced by the restore at the
            // end of the method.
            canvas.save();
            canvas.clipPath(clip);

            // In the 1600 x 1200 source space these work out to minX 560, maxX 1060, midX 810 and
            // groundY 1060.
            float minX = Math.min(560.0f, 1060.0f);
            float maxX = Math.max(560.0f, 1060.0f);
            float midX = (minX + maxX) * 0.5f;
            float groundY = Math.max(10.0f, 1060.0f);

            // Warm elliptical pool of light on the ground (light mode only).
            if (!dark) {
                float poolWidth = unitX * 460.0f;
                float poolHeight = 90.0f * unitX;
                float radius = poolWidth;
                // The gradient is rebuilt only when the pool width in pixels changes, such as
                // after a resize or zoom. Otherwise the cached one is reused.
                if (glowGradient6 == null || elapsed != poolWidth) {
                    int warm = Color.rgb(255, 238, 200) & 0xFFFFFF;
                    elapsed = poolWidth;
                    glowGradient6 = new RadialGradient(0.0f, 0.0f, poolWidth,
                            new int[]{0xFF000000 | warm, warm | 0x59000000, warm},
                            new float[]{0f, 0.5f, 1f},
                            Shader.TileMode.CLAMP);
                }
                canvas.save();
                canvas.translate(toCanvasX(((groundY - -40.0f) * 0.0f + midX) / 1600.0f, width),
                        toCanvasY((groundY - 80.0f) / 1200.0f, height));
                // Squashing y turns the circular gradient into an ellipse 90/460 (about 0.2) as
                // tall as it is wide.
                canvas.scale(1.0f, poolHeight / radius);
                paint.setShader(glowGradient6);
                // The sine term swings between 0.7 and 1.0, so alpha pulses between about 58 and
                // 84 of 255.
                paint.setAlpha((int) (Math.min(1.0f, ((float) Math.sin(time * 0.5f) * 0.15f + 0.85f) * 0.33f) * 255.0f));
                canvas.drawRect(-radius, -radius, radius, radius, paint);
                paint.setShader(null);
                canvas.restore();
            }

            // Light shafts falling from the top edge.
            float rayAlphaScale = dark ? 0.9f : 1.0f;
            // Season 8 turns off both the shafts and the falling streaks. Sparkles still draw.
            boolean showRays = TreeGame.normalizeIndex(season) != 8;
            for (int ray = 0; showRays && ray < 10; ray++) {
                float rayF = ray;
                long seed = ray;
                // ray / 9 spaces the ten shafts evenly from minX to maxX, and the noise adds a
                // small per-ray offset. For ray 9 with noise 0.5 this gives 1060.
                float topX = ((noise(seed, 41L) - 0.5f) * 0.5f / 10.0f + rayF / 9.0f) * (maxX - minX) + minX;
                float sway = (float) Math.sin(1.7f * rayF + 0.21f * time) * 12.0f;
                float startX = 0.3f * sway + topX;
                float endX = (groundY - -40.0f) * 0.0f + f_2.a(topX, midX, 0.9f, topX) + sway;
                // rayWidth is in source units. It is turned into pixels with unitX, then divided
                // by the 64 px sprite width when scaling.
                float rayWidth = (noise(seed, 42L) * 0.8f + 0.6f) * 150.0f;
                float alpha = Math.min(1.0f,
                        (((float) Math.sin(rayF * 2.3f + (noise(seed, 43L) * 0.6f + 0.7f) * (2.0f * time)) * 0.5f + 0.5f) * 0.45f
                                + 0.55f) * 0.28f * rayAlphaScale);
                // Anything this faint would be drawn with alpha 1 of 255 or less, so it is
                // skipped.
                if (!(alpha <= 0.004f)) {
                    float sx = toCanvasX(startX / 1600.0f, width);
                    // -1/30 of 1200 is -40 source units, so each shaft starts above the top edge
                    // and no cut-off end shows.
                    float sy = toCanvasY(-0.033333335f, height);
                    float ex = toCanvasX(endX / 1600.0f, width);
                    float ey = toCanvasY(groundY / 1200.0f, height);
                    float dx = ex - sx;
                    double dy = ey - sy;
                    float length = (float) Math.hypot(dx, dy);
                    canvas.save();
                    canvas.translate(sx, sy);
                    // The rotation lines the sprite's downward axis up with the start-to-end
                    // vector. Drawing at x = -32 centres the 64 px sprite on that line, and length
                    // / 256 stretches its rows to fit.
                    canvas.rotate((float) Math.toDegrees(Math.atan2(-dx, dy)));
                    canvas.scale(rayWidth * unitX / 64.0f, length / 256.0f);
                    paint.setAlpha((int) (alpha * 255.0f));
                    canvas.drawBitmap(cacheBitmap, -32.0f, 0.0f, paint);
                    canvas.restore();
                }
            }

            // Rising sparkles around the canopy.
            RectF dst = spriteRect;
            for (int i = 0; i < 30; i++) {
                long seed = i;
                // Because < binds tighter than !=, this skips a sparkle when (noise < 0.3) differs
                // from dark. Dark mode draws only those under 0.3, light mode only the rest, so
                // the two modes show disjoint sets.
                if (noise(seed, 50L) < 0.3f != dark) continue;
                float period = noise(seed, 51L) * 4.0f + 4.0f;
                float t = noise(seed, 52L) * period + time;
                // Each sparkle repeats with its own period. For example, period 6 at t 14 gives
                // cycle 2 and local 2.
                int cycle = (int) Math.floor(t / period);
                float local = t - cycle * period;
                // A new cycle gives a new seed, so each sparkle reappears at a fresh position
                // every loop.
                long cycleSeed = i * 7 + cycle;
                float spreadX = noise(cycleSeed, 53L);
                float baseX = (noise(cycleSeed, 54L) + spreadX - 1.0f) * 465.0f + 810.0f;
                float baseY = 990.0f - noise(cycleSeed, 55L) * 220.0f;
                float rise = (noise(seed, 56L) * 0.8f + 0.6f) * 40.0f;
                float swayAmp = noise(seed, 57L) * 10.0f + 6.0f;
                float swayPhase = (noise(seed, 58L) * 3.0f + 1.8f) * local;
                float index = i;
                float swayX = (float) Math.sin(swayPhase + index) * swayAmp;
                float fadeIn = smoothstep(0.0f, 0.8f, local);
                // Each sparkle fades in over the first 0.8 s of its cycle and fades out over the
                // last 40% of the period.
                float life = (1.0f - smoothstep(period * 0.6f, period, local)) * fadeIn;
                float twinkle = (float) Math.sin(index * 1.3f + (noise(seed, 59L) * 2.0f + 3.0f) * time) * 0.25f + 0.75f;
                float sizeFactor = (noise(seed, 60L) * 0.8f + 0.6f) * 0.5f;
                float radius = f_2.C(sizeFactor, dark ? 1.8f : 1.0f, unitY, 3.0f);
                float alpha = Math.min(1.0f, life * 0.75f * twinkle);
                if (!(alpha <= 0.004f)) {
                    float cx = toCanvasX((baseX + swayX) / 1600.0f, width);
                    float cy = toCanvasY(a_2.a(rise, local, baseY, 1200.0f), height);
                    dst.set(cx - radius, cy - radius, cx + radius, cy + radius);
                    paint.setAlpha((int) (alpha * 255.0f));
                    canvas.drawBitmap(backBitmap2, null, dst, paint);
                }
            }

            // Falling light streaks.
            for (int i = 0; showRays && i < 7; i++) {
                long seed = i;
                // This uses the same disjoint dark/light split as the sparkles, with a threshold
                // of 0.35.
                if (noise(seed, 70L) < 0.35f != dark) continue;
                float period = noise(seed, 71L) * 2.0f + 2.5f;
                float t = noise(seed, 72L) * period + time;
                int cycle = (int) Math.floor(t / period);
                long cycleSeed = i * 5 + cycle;
                float x = (noise(cycleSeed, 73L) * 2.0f - 1.0f) * 280.0f + 800.0f;
                float y = 945.0f - noise(cycleSeed, 74L) * 40.0f;
                float speed = (noise(seed, 75L) * 0.6f + 0.7f) * 65.0f;
                // The length is already in pixels, while x and y are in source units and converted
                // below.
                float length = (noise(cycleSeed, 76L) * 0.8f + 0.6f) * 110.0f * unitX;
                float streakWidth = (dark ? 1.6f : 1.1f) * unitY * 0.3f;
                float local = t - cycle * period;
                float fadeIn = smoothstep(0.0f, 0.4f, local);
                float alpha = Math.min(1.0f, (1.0f - smoothstep(period * 0.5f, period, local)) * fadeIn * 0.74f);
                if (!(alpha <= 0.004f)) {
                    float sx = toCanvasX(x / 1600.0f, width);
                    float sy = toCanvasY(a_2.a(speed, local, y, 1200.0f), height);
                    float halfWidth = streakWidth * 2.5f;
                    // The rectangle hangs downward from the head, matching the bright top rows of
                    // the streak sprite.
                    dst.set(sx - halfWidth, sy, sx + halfWidth, length + sy);
                    paint.setAlpha((int) (alpha * 255.0f));
                    canvas.drawBitmap(leafBitmap, null, dst, paint);
                }
            }
            // Resets alpha on the shared paint, since the loops above leave it at the last
            // sprite's value.
            paint.setAlpha(255);
            canvas.restore();
        }
    }

    public final float toCanvasX(float x, int width) {
        // Maps a fraction of the source width into view pixels. For example, x 0.5, viewLeft 0.25,
        // scaleX 0.5 and width 1000 give 500.
        return (x - viewLeft) / scaleX * width;
    }

    /** Advances the falling leaves: free fall, sliding along the canopy, and drops over ledges. */
    public final void updateParticles(float time, int width, int height) {
        boolean paused = this.paused;
        ArrayList leaves = this.leaves2;
        // Leaves only run in season 2 at level 4 or higher. In every other case the list is
        // cleared and lastTime is kept current, so a later resume does not see a large dt.
        if (!paused && sourceBitmap2 != null && backdrop != null
                && TreeGame.normalizeIndex(season) == 2 && this.level >= 4) {
            float last = this.lastTime;
            float dt;
            // A negative lastTime marks the first frame. dt is capped at 0.05 s so that after a
            // stall leaves move a little instead of jumping.
            if (last < 0.0f) dt = 0.0f;
            else dt = Math.max(0.0f, Math.min(0.05f, time - last));
            this.lastTime = time;

            if (time >= nextWaveTime) {
                spawnLeaf(width, height);
                // Random.nextFloat is in [0, 1), so the next leaf spawns 1.75 to 3.25 s later.
                nextWaveTime = (random5.nextFloat() * 0.6f + 0.7f) * 2.5f + time;
            }

            // Queued bloom leaves are all spawned on this frame.
            while (bloomCount > 0) {
                bloomCount--;
                spawnLeaf(width, height);
            }

            // The floor keeps the slide progress below from dividing by zero when fadeStart
            // reaches 1.
            final float holdSpan = Math.max(0.0001f, 1.0f - fadeStart);
            // The loop walks backwards so remove(i) does not shift leaves that have not been
            // visited yet.
            for (int i = leaves.size() - 1; i >= 0; i--) {
                LeafParticle leaf = (LeafParticle) leaves.get(i);
                float life = leaf.life + dt;
                leaf.life = life;
                float flash = leaf.flashTime;
                // A non-negative flashTime counts up. After 0.45 s it becomes -1, which means no
                // flash.
                if (flash >= 0.0f && (leaf.flashTime = flash + dt) > 0.45f) {
                    leaf.flashTime = -1.0f;
                }
                int mode = leaf.mode;
                // Modes: 0 is falling, 1 is lying still, 2 is sliding on the canopy, and any other
                // value is dropping over a ledge.
                if (mode == 0) {
                    // Free fall with a sideways wobble.
                    float wave = (float) Math.sin(leaf.wobbleFreq * life + leaf.phase);
                    float h = height;
                    float freq = leaf.wobbleFreq;
                    leaf.x = (h * 0.005f * freq * (float) Math.cos(freq * leaf.life + leaf.phase) + leaf.vx * 0.07f * h) * dt + leaf.x;
                    leaf.y = (Math.abs(wave) * 0.45f + 0.55f) * (0.17f * h) * dt + leaf.y;
                    leaf.rot = 40.0f * wave + leaf.spin;
                    leaf.size = Math.abs((float) Math.cos(leaf.wobbleFreq * leaf.life * 0.5f + leaf.phase)) * 0.7f + 0.3f;

                    if (leaf.y >= leaf.landY) {
                        float tx = toTreeX(leaf.x, width);
                        float ty = toTreeY(leaf.y, height);
                        // A leaf that lands off the canopy first looks up to 0.12 below for
                        // canopy, then up to 0.02 to either side.
                        if (!hasMaskAt(tx, ty)) {
                            // How far below does the canopy start again?
                            float gap = -1f;
                            for (float sd = 0.005f; sd <= 0.12f; sd += 0.005f) {
                                if (hasMaskAt(tx, ty + sd)) {
                                    gap = sd;
                                    break;
                                }
                            }
                            boolean shouldered = false;
                            for (float sd = 0.005f; sd <= 0.02f && !shouldered; sd += 0.005f) {
                                shouldered = hasMaskAt(tx + sd, ty) || hasMaskAt(tx - sd, ty);
                            }
                            if (gap > 0f) {
                                // The landing line moves down to the canopy found below, converted
                                // to pixels, plus 1 px. For example, gap 0.05 with scaleY 1 and
                                // height 400 lowers it by 21 px.
                                leaf.landY = gap / scaleY * h + leaf.y + 1.0f;
                            } else if (shouldered) {
                                leaf.mode = 2;
                                leaf.life = 0f;
                                leaf.size = 0.55f;
                            } else {
                                leaf.mode = 1;
                                leaf.life = 0f;
                                leaf.size = 0.6f;
                            }
                        } else {
                            leaf.mode = 2;
                            leaf.life = 0f;
                            leaf.size = 0.55f;
                        }
                    }

                    // A falling leaf is removed only once it passes 15 dp beyond the right edge.
                    if (leaf.x > dpToPx(15f) + width) leaves.remove(i);
                } else if (mode == 1) {
                    // Fade out after lying still for a while.
                    if ((leaf.alpha = Math.max(0f, 1f - Math.max(0f, life - 3f) / 1f)) <= 0f) {
                        leaves.remove(i);
                    }
                } else if (mode == 2) {
                    float tx = toTreeX(leaf.x, width);
                    float ty = toTreeY(leaf.y, height);
                    // Near the right or bottom edge of the source the leaf skips sliding and falls
                    // through to the fade of 2 per second below.
                    if (!(tx >= 0.995f) && !(ty >= 0.995f)) {
                        if (hasMaskAt(tx, ty)) {
                            // Slide along the canopy surface.
                            float progress = Math.max(0f, Math.min(1f, (ty - fadeStart) / holdSpan));
                            float dirX = 1f - 0.8f * progress;
                            float dirY = progress * 0.9f;
                            float len = (float) Math.hypot(dirX, dirY);
                            float flx = dirX / len;
                            float fly = dirY / len;
                            float slope = sampleLevel(tx);
                            if (slope != 0f) {
                                flx = (slope < 0f ? -1f : 1f) * (float) Math.cos(Math.toRadians(Math.abs(slope)));
                                fly = (float) Math.sin(Math.toRadians(Math.abs(slope)));
                            }
                            float h = height;
                            // A sliding leaf moves about 5% of the view height per second.
                            float step = h * 0.05f * dt;
                            leaf.x = ((float) Math.sin(leaf.life * 2.1f + leaf.phase) * 0.15f + 1f) * (flx * step) + leaf.x;
                            leaf.y = fly * step + leaf.y;
                            leaf.x = (float) Math.sin(leaf.life * 1.7f + leaf.phase) * 0.024f * h * dt + leaf.x; // flutter
                            leaf.rot = 18f * dt * ((leaf.id & 1) == 0 ? 1f : -1f) + leaf.rot;
                        } else {
                            // Off the canopy: look for nearby canopy to snap back to.
                            float offX = 0f;
                            float offY = 0f;
                            boolean found = false;
                            // Probes below, then right, then left at growing radii, and the first
                            // hit wins.
                            for (float r = 0.005f; r <= 0.03f && !found; r += 0.005f) {
                                if (hasMaskAt(tx, ty + r)) {
                                    offY = r;
                                } else if (hasMaskAt(tx + r, ty)) {
                                    offX = r;
                                } else {
                                    if (!hasMaskAt(tx - r, ty)) {
                                        continue;
                                    }
                                    offX = -r;
                                }
                                found = true;
                            }
                            if (found) {
                                float fx = offX / scaleX * width;
                                float fy = offY / scaleY * height;
                                float dist = Math.max(0.001f, (float) Math.hypot(fx, fy));
                                float step = height * 0.06f * dt;
                                // The step is capped at the distance, so the leaf stops on the
                                // canopy instead of overshooting it.
                                leaf.x = Math.min(step, dist) * (fx / dist) + leaf.x;
                                leaf.y = Math.min(step, dist) * (fy / dist) + leaf.y;
                                leaf.rot = 6f * dt + leaf.rot;
                            } else if ((leaf.alpha -= 1.2f * dt) <= 0f) {
                                leaves.remove(i);
                                continue;
                            }
                        }

                        // Crossing a ledge edge starts a drop.
                        float nextTx = toTreeX(leaf.x, width);
                        float nextTy = toTreeY(leaf.y, height);
                        float[] spans = ledgeSpans();
                        int span = -1;
                        // Spans come in groups of five: x from, x to, edge y, drop-to y and one
                        // more value. k + 3 < length keeps index k + 3 in range.
                        for (int k = 0; k + 3 < spans.length; k += 5) {
                            if (nextTx >= spans[k] && nextTx <= spans[k + 1]) {
                                float edge = spans[k + 2];
                                // A drop starts only on the frame the leaf crosses the edge, that
                                // is, above it before this move and on or below it after.
                                if (ty < edge && nextTy >= edge) {
                                    span = k;
                                    break;
                                }
                            }
                        }
                        if (span >= 0) {
                            float[] dropSpans = ledgeSpans();
                            leaf.mode = 3;
                            leaf.life = 0f;
                            leaf.dropDistance = (dropSpans[span + 3] - dropSpans[span + 2]) / scaleY * height;
                            leaf.startX = leaf.x;
                            leaf.startY = leaf.y;
                            leaf.flashTime = 0f;
                        }
                        if (leaf.x > dpToPx(15f) + width || leaf.y > dpToPx(15f) + height) {
                            leaves.remove(i);
                        }
                        // A leaf that is still sliding skips the edge fade below.
                        continue;
                    }
                    if ((leaf.alpha -= dt * 2f) <= 0f) {
                        leaves.remove(i);
                    }
                } else {
                    // Dropping over a ledge, then sliding again.
                    float progress = Math.min(1f, life / 0.55f);
                    // Speed ramps linearly over 0.55 s. Integrating 2p over p from 0 to 1 gives 1,
                    // so the total drop is about dropDistance.
                    float y = leaf.y = 2f * progress * dt / 0.55f * leaf.dropDistance + leaf.y;
                    leaf.alpha = com.google.android.recaptcha.internal.a_2.c(progress, 0.5f, progress, 1f);
                    leaf.rot = 200f * dt + leaf.rot;
                    // After the drop the leaf slides again at full alpha, and flashTime 0 starts a
                    // new flash.
                    if (progress >= 1f) {
                        leaf.mode = 2;
                        leaf.life = 0f;
                        leaf.alpha = 1f;
                        leaf.startX = leaf.x;
                        leaf.startY = y;
                        leaf.flashTime = 0f;
                    }
                }
            }
            return;
        }
        if (!leaves.isEmpty()) leaves.clear();
        this.lastTime = time;
    }

    public void setFillRatio(float ratio) {
        float clamped = Math.max(0f, Math.min(1f, ratio));
        invalidate();
    }

    public void setFrameListener(Runnable r) {
        redrawTask = r;
    }

    public void setKind(int kind) {
        int normalized = TreeGame.normalizeIndex(kind);
        // Indices are compared after normalizing, so a kind that maps to the same index does not
        // redraw.
        if (normalized == this.kind) return;
        this.kind = normalized;
        invalidate();
    }

    public void setPaused(boolean p) {
        if (paused == p) return;
        paused = p;
        // Only resuming redraws. Pausing just lets the next frame skip its work.
        if (!p) invalidate();
    }

    /** While held, the time spent holding is added to the start time on release. */
    public void setScrollHold(boolean hold) {
        // A repeated call with the same state is ignored, so holdStartTime is not reset mid-hold.
        if (animating2 == hold) return;
        long now = System.currentTimeMillis();
        if (hold) {
            animating2 = true;
            holdStartTime = now;
        } else {
            animating2 = false;
            // Shifting the start time leaves the held span out of the animation clock. A 2000 ms
            // hold moves startTime forward by 2000.
            startTime += (now - holdStartTime);
            invalidate();
        }
    }

    public void setShowcase(boolean showcase) {
        this.paused2 = showcase;
        invalidate();
    }
}
