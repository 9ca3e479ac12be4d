package princ.lifestyle.CoupleWidget;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.support.v4.media.session.f_2;
import android.view.View;

import androidx.compose.foundation.text.a_2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import app.proto.GraphicsUtils;
import app.couple.ui.AffineValues;
import app.couple.ui.LeafSprite;
import app.couple.ui.PetRenderer;
import app.couple.ui.PointerState;
import app.couple.ui.TreeGame;
import util.RandomFloats;

/**
 * Stylized love-tree renderer.
 */
public class LoveTreeView extends View {
  public static final float[] PETAL_SCALES = {0.11F, 0.25F, 0.11F, 0.11F, 0.11F, 0.11F, 0.22F, 0.17F, 0.22F,
      0.22F, 0.22F, 0.17F};
  public static final float[][] FLOWER_POSITIONS = {{727.0F, 14.0F}, {1047.0F, 14.0F}, {884.0F, 125.0F},
      {845.0F, 14.0F}, {965.0F, 68.0F}, {778.0F, 108.0F}};
  /** Ground line height, sampled evenly across the tree's width. */
  public static final float[] SPARKLE_SCALES = {0.8F, 0.79F, 0.77F, 0.79F, 0.8F, 0.79F, 0.78F, 0.823F, 0.835F};
  public static final int[] BLOSSOM_COLORS;
  public static final float[] BLOSSOM_SIZES;
  public float[] branchAngles;
  public int[] branchColors;
  public Bitmap sourceBitmap2;
  public Bitmap backdrop;
  public float[] leafScales;
  public Bitmap overlayBitmap;
  public Bitmap maskBitmap;
  public RadialGradient glowGradient;
  public boolean[] flowerVisible;
  public PorterDuffXfermode maskXfermode;
  public boolean[] flowerOpened;
  public PorterDuffXfermode overlayXfermode;
  public Bitmap shadowBitmap;
  public float[] swayOffsets;
  public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Paint glowPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Path path = new Path();
  public final RectF bounds2 = new RectF();
  public int level = 0;
  public int season = 0;
  public int frameCount = 0;
  public boolean paused = false;
  public final PetRenderer animator = new PetRenderer(this);
  public boolean paused2 = false;
  public final ArrayList items = new ArrayList();
  public int stage = 0;
  public long cloudStart = 0L;

  public void setStage(int value) {
    // Clamped to 0..5; redraws only when the value changes.
    int max = Math.max(0, Math.min(5, value));
    if (max == this.stage) {
      return;
    }
    this.stage = max;
    invalidate();
  }

  public void setTogetherFlowers(int value) {
    int[] times = TreeGame.baseTimes;
    // Clamped to 0..10 and stored in frameCount; no redraw when unchanged.
    int max = Math.max(0, Math.min(10, value));
    if (max == this.frameCount) {
      return;
    }
    this.frameCount = max;
    invalidate();
  }

  public final void drawPetals(Canvas canvas, int width, int height, long time) {
    long elapsedMs = time - this.cloudStart;
    // Nothing is drawn before cloudStart or after the 2.8 second burst.
    if (elapsedMs < 0 || elapsedMs > 2800) {
      return;
    }
    float reveal = elapsedMs / 2800f;
    Paint paint = this.fillPaint;
    // fillPaint is shared with drawGlow2, which sets a shader on it.
    paint.setShader(null);
    paint.setStyle(Paint.Style.FILL);
    int i = 0;
    while (i < 44) {
      long seed = i;
      float delay = hashCell(seed, 71) * 0.3f;
      // Each petal waits up to 30% of the reveal, and t is rescaled so every petal still finishes
      // at reveal 1. With delay 0.3 and reveal 0.65, t = 0.5.
      float t = (reveal - delay) / (1f - delay);
      if (t <= 0 || t >= 1) {
        i++;
        continue;
      }
      float baseX = GraphicsUtils.scaledOffset(seed, 72, 0.96f, 0.02f);
      float sway = f_2.D((float) Math.sin(6.0 * t + i), width, 0.045f, baseX * width);
      // Petals travel from 8% above the top to 8% below the bottom, so they enter and leave off
      // screen.
      float screenY = (-0.08f + t * 1.16f) * height;
      float size = GraphicsUtils.scaledOffsetWithFactor(seed, 73L, 0.8f, 0.7f, dpToPx(4f));
      float rot = (float) Math.cos((hashCell(seed, 74L) * 9.0 + 7.0) * t + i);
      // The modulo keeps the index inside the six colours even if the product reaches 6.
      paint.setColor(PALETTE_COLORS[(int) (hashCell(seed, 75) * 6) % 6]);
      // Fully opaque until t = 0.65, then fading linearly to 0 at t = 1.
      paint.setAlpha((int) (Math.min(1f, (1f - t) / 0.35f) * 255));
      float left = sway - Math.abs(rot) * size;
      float top = screenY - size * 0.62f;
      float right = sway + Math.abs(rot) * size;
      float bottom = screenY + size * 0.62f;
      RectF petalBounds = this.bounds2;
      petalBounds.set(left, top, right, bottom);
      canvas.drawRoundRect(petalBounds, dpToPx(1f), dpToPx(1f), paint);
      i++;
    }
    // Restore alpha on the shared paint for later draws.
    paint.setAlpha(255);
  }

  public static final int[] PALETTE_COLORS = {-2073724, -12245, -11032460, -876354, -9517326, -1};

  public int cachedStyle = -1;
  public float offsetX = 0f;
  public float offsetY = 0f;
  public float scale = 1f;
  public float offsetY2 = 0f;
  public float scaleY = 1f;
  public int hoverIndex = -1;
  public int selectedIndex = -1;
  public int backgroundColor = -5160632;
  public final Paint shadowPaint;
  public float windPhase;
  public final Matrix leafMatrix;
  public float growProgress;
  public final ArrayList leaves;
  public final Random random;
  public float fallSpeed;
  public float fallTarget;
  public int fallCount;
  public float birdPosition;
  public int birdDirection;
  public boolean birdVisible;
  public final ArrayList birds;
  public final Random birdRandom;
  public float birdTimer;
  public int birdFrame;
  public float glowPhase;
  public float glowIntensity;
  public final Paint sparklePaint;
  public final ArrayList branches2;
  public final ArrayList debris;
  public final Random debrisRandom;
  public float leafFallAngle;
  public int fallingCount;
  public boolean bloomStarted;
  public boolean dragging;
  public int cachedStage;
  public final Matrix budMatrix;
  public float branchThickness;
  public final int[] flowerColors;
  public final float[] flowerPhases;
  public final int trunkColor;
  public final int trunkShadeColor;
  public final int leafColor;
  public final int leafShadeColor;
  public final int blossomColor;
  public final int blossomShadeColor;
  public final int groundColor;
  public final int groundShadeColor;

  public final float toScreenX(float worldX, int viewWidth) {
    return (worldX - this.offsetY2) / this.scaleY * viewWidth;
  }

  public final void drawGlow2(
      Canvas canvas,
      float cx,
      float cy,
      float radius,
      RadialGradient shader,
      float alpha
  ) {
    // Alpha below 0.003 becomes 0 after scaling by 255, so the draw is skipped.
    if (radius <= 0 || alpha <= 0.003f) {
      return;
    }
    Matrix matrix = this.budMatrix;
    // The local matrix is rebuilt on every call, so one gradient can serve circles of any size and
    // position.
    matrix.reset();
    matrix.setScale(radius, radius);
    matrix.postTranslate(cx, cy);
    shader.setLocalMatrix(matrix);
    Paint paint = this.fillPaint;
    paint.setShader(shader);
    paint.setAlpha((int) (Math.min(1f, alpha) * 255));
    canvas.drawCircle(cx, cy, radius, paint);
    // Cleared so later plain fills with this paint are not shaded.
    paint.setShader(null);
  }

  public final void updateSimulation(float deltaSeconds, int viewWidth, int viewHeight) {
    this.branchThickness = deltaSeconds;
    boolean ready = canShowBitmap();
    ArrayList particles = this.debris;
    ArrayList pointerStates = this.branches2;
    // While not ready, pending pointer states, particles and both request flags are dropped so old
    // taps do not fire once it becomes ready.
    if (!ready) {
      if (!pointerStates.isEmpty()) {
        pointerStates.clear();
      }
      if (!particles.isEmpty()) {
        particles.clear();
      }
      this.bloomStarted = false;
      this.dragging = false;
      return;
    }
    int style = this.cachedStyle;
    sampling:
    if (this.sourceBitmap2 == null) {
      this.branchAngles = null;
      this.cachedStage = -1;
    } else if (this.branchAngles == null || this.cachedStage != style) {
      // The style is recorded before sampling, so a failed sample is not retried every frame; it
      // is only redone when cachedStyle changes or the source bitmap is replaced.
      this.cachedStage = style;
      // Empty arrays replace any previous result up front, so a throw or early break below leaves
      // no points rather than null or stale ones.
      this.branchAngles = new float[0];
      this.branchColors = new int[0];
      int maxLevel = BRANCH_NODES.length - 1;
      // The level is clamped to a valid row, so any level selects an existing anchor set.
      int levelIndex = Math.max(0, Math.min(maxLevel, this.level));
      float[][] anchors = BRANCH_NODES[levelIndex];
      if (anchors.length != 0) {
        try {
          int sampleWidth = 96;
          int sampleHeight = 96;
          Bitmap sample = Bitmap.createScaledBitmap(
              this.sourceBitmap2, sampleWidth, sampleHeight, true);
          int[] pixels = new int[sampleWidth * sampleHeight];
          sample.getPixels(pixels, 0, sampleWidth, 0, 0, sampleWidth, sampleHeight);
          // createScaledBitmap can return the source itself when it is already 96x96; recycling it
          // then would destroy sourceBitmap2.
          if (sample != this.sourceBitmap2) {
            sample.recycle();
          }

          // Keep opaque cyan-ish pixels and assign each to its nearest anchor point.
          float[] pointCoords = new float[sampleWidth * sampleHeight * 2];
          int[] pointOwners = new int[sampleWidth * sampleHeight];
          int offset = 0;
          int y = 0;
          while (y < sampleHeight) {
            int x = 0;
            while (x < sampleWidth) {
              int pixel;
              try {
                pixel = pixels[y * sampleWidth + x];
              } catch (Throwable t) {
                break sampling;
              }
              // Unsigned shift keeps alpha in 0..255; a signed shift would make opaque pixels
              // negative and drop them all.
              int a = (pixel >>> 24);
              int r = (pixel >> 16) & 0xff;
              int g = (pixel >> 8) & 0xff;
              int b = pixel & 0xff;
              if (a < 200 || g <= 110 || b <= 100
                  || g - r <= 45
                  || b - r <= 40
                  || Math.abs(g - b) >= 45) {
                x++;
                continue;
              }
              // Sample at pixel centres: x = 0 gives u = 0.5 / 96, about 0.0052.
              float u = (x + 0.5f) / sampleWidth;
              float v = (y + 0.5f) / sampleHeight;
              int bestAnchor = -1;
              // Starting value 60/1024: anchors are divided by 1024, so a pixel counts only if it
              // lies within 60 anchor units of some anchor, about 5.6 sample pixels at 96 wide.
              float bestDistance = 0.05859375f;
              int j = 0;
              while (j < anchors.length) {
                float[] anchor = anchors[j];
                float distance = (float) Math.hypot(
                    u - anchor[0] / 1024f, v - anchor[1] / 1024f);
                if (distance < bestDistance) {
                  bestDistance = distance;
                  bestAnchor = j;
                }
                j++;
              }
              if (bestAnchor < 0) {
                x++;
                continue;
              }
              // offset counts floats, two per kept point, so offset / 2 is the index of the point
              // about to be written; the owner must be stored before offset advances. For example,
              // the third kept point starts at offset 4 and its owner goes in slot 2.
              pointOwners[offset / 2] = bestAnchor;
              pointCoords[offset++] = u;
              pointCoords[offset++] = v;
              x++;
            }
            y++;
          }
          // Both arrays are trimmed to the kept points, so branchAngles always holds exactly two
          // coordinates (u, v) for each anchor index in branchColors.
          this.branchAngles = Arrays.copyOf(pointCoords, offset);
          this.branchColors = Arrays.copyOf(pointOwners, offset / 2);
        } catch (Throwable ignored) {
        }
      }
    }

    // Three-second buckets: 7.5 seconds gives stage 2.
    int activeStage = (int) Math.floor(deltaSeconds / 3f);
    if (activeStage != this.fallingCount) {
      this.fallingCount = activeStage;
    }
    // leafFallAngle holds the time the next periodic branch is due.
    if (deltaSeconds >= this.leafFallAngle) {
      addBranch(viewWidth, viewHeight, false);
      this.leafFallAngle = deltaSeconds + 30f;
    }

    if (this.bloomStarted) {
      this.bloomStarted = false;
      int activePointerCount = 0;
      int i = 0;
      while (i < pointerStates.size()) {
        if (((PointerState) pointerStates.get(i)).pressed) {
          activePointerCount++;
        }
        i++;
      }
      // A branch is added only while fewer than 5 pressed states exist.
      if (activePointerCount < 5) {
        addBranch(viewWidth, viewHeight, true);
      }
    }

    if (this.dragging) {
      this.dragging = false;
      boolean hasUnpressed = false;
      int i = 0;
      while (i < pointerStates.size()) {
        if (!((PointerState) pointerStates.get(i)).pressed) {
          hasUnpressed = true;
          break;
        }
        i++;
      }
      // Also true when the list is empty; the periodic 30 second timer restarts so both paths do
      // not add at once.
      if (!hasUnpressed) {
        addBranch(viewWidth, viewHeight, false);
        this.leafFallAngle = deltaSeconds + 30f;
      }
    }

    // Iterate backwards so remove(i) does not shift unvisited entries.
    int i = pointerStates.size() - 1;
    while (i >= 0) {
      PointerState pointerState = (PointerState) pointerStates.get(i);
      // States at least 3 seconds old are removed; only pressed ones burst into 12 particles
      // first.
      if (!(deltaSeconds - pointerState.startX < 3f)) {
        if (pointerState.pressed) {
          int particleIndex = 0;
          while (particleIndex < 12) {
            float angle = RandomFloats.nextScaled(this.debrisRandom, 6.283f, 0f);
            float speed = RandomFloats.nextScaled(this.debrisRandom, 0.17999999f, 0.08f) * viewHeight;
            AffineValues particle = new AffineValues();
            particle.scaleX = pointerState.offsetY;
            particle.skewX = pointerState.scale;
            particle.transX = (float) Math.cos(angle) * speed;
            // Each particle gets an extra upward push of 5% of the view height.
            particle.skewY = (float) Math.sin(angle) * speed - viewHeight * 0.05f;
            // scaleY holds the spawn time and transY the lifetime; the loop below removes a
            // particle once its age exceeds that lifetime.
            particle.scaleY = deltaSeconds;
            particle.transY = RandomFloats.nextScaled(this.debrisRandom, 0.5f, 0.6f);
            particles.add(particle);
            particleIndex++;
          }
        }
        pointerStates.remove(i);
      }
      i--;
    }

    i = particles.size() - 1;
    while (i >= 0) {
      if (deltaSeconds - ((AffineValues) particles.get(i)).scaleY
          > ((AffineValues) particles.get(i)).transY) {
        particles.remove(i);
      }
      i--;
    }
  }

  public final void drawBlossoms(
      Canvas canvas,
      int style,
      float left,
      float right,
      float top,
      float bloomEffect,
      float bottom,
      float time,
      float trunkWidth,
      int cycleIndex,
      float seasonEffect,
      float snowEffect,
      float shimmerEffect,
      float fireflyEffect,
      float pollenEffect
  ) {
    int seed = style * 100;
    Paint p = this.fillPaint;
    // Cycle 0 draws only the ripple ovals and snow, then returns before the other effects.
    if (cycleIndex == 0) {
      if (seasonEffect > 0) {
        Paint stroke = this.strokePaint;
        stroke.setColor(0xffffffff);
        int i = 0;
        while (i < 3) {
          // Phases are offset by thirds so the three rings stay evenly spaced.
          float phase = fract(i / 3f + time * 0.45f);
          float size = f_2.B(phase, 0.75f, 0.35f, top);
          float halfH = size * 0.28f;
          float cy = f_2.D(phase, 6f, trunkWidth, bottom + trunkWidth * 3f);
          float alpha = Math.min(1f, (1f - phase) * 0.5f * 0.6f * seasonEffect);
          stroke.setAlpha((int) (alpha * 255));
          stroke.setStrokeWidth(trunkWidth * 1.3f * (1f - phase * 0.5f));
          RectF oval = this.bounds2;
          oval.set(right - size, cy - halfH, right + size, cy + halfH);
          canvas.drawOval(oval, stroke);
          i++;
        }
        stroke.setAlpha(255);
      }
      if (snowEffect > 0) {
        // Between 5 and 28 flakes; top 200 with trunkWidth 2 gives 25.
        int count = Math.max(5, Math.min(28, Math.round(top / (trunkWidth * 4f))));
        p.setColor(0xffffffff);
        p.setAlpha((int) (Math.min(1f, 0.39000002f * snowEffect) * 255));
        int i = 0;
        while (i < count) {
          long snowSeed = seed + 50 + i;
          float drift = GraphicsUtils.scaledOffset(snowSeed, 54L, top, left);
          float sway = f_2.D((float) Math.sin(i * 1.9 + time * 2.3), 1.5f, trunkWidth, drift);
          float snowSize = GraphicsUtils.scaledOffsetWithFactor(snowSeed, 46L,
              5.5f, 3f, trunkWidth);
          float radius = f_2.B((float) Math.sin(
              GraphicsUtils.scaledOffsetWithFactor(snowSeed, 47L, 3f, 4f, time) + i),
              0.3f, 0.7f, snowSize);
          float spawned = (hashCell(snowSeed, 55L) - 0.5f) * 5f * trunkWidth + bottom
              - 0.2f * radius;
          float fallY = f_2.D((float) Math.sin(2.9 * time + i), 0.8f,
              trunkWidth, spawned);
          canvas.drawCircle(sway, fallY, radius, p);
          i++;
        }
      }
      return;
    }
    if (shimmerEffect > 0) {
      float midX = top * 0.85f;
      float w1 = midX * 0.45f;
      float wash = ((float) Math.sin(time * 2.1 + style) * 0.08f + 0.34f)
          * 1f * 0.6f * shimmerEffect;
      drawGlow(canvas, right, bottom, midX, w1, wash);
      float topX = top * 1.25f;
      float w2 = top * 0.3f;
      float wash2 = ((float) Math.sin(time * 1.7 + style) * 0.06f + 0.5f)
          * 1f * 0.6f * shimmerEffect;
      drawGlow(canvas, right, bottom + trunkWidth * 1.5f, topX, w2, wash2);
    }
    if (fireflyEffect > 0) {
      int i = 0;
      while (i < 8) {
        long flySeed = seed + 90 + i;
        float sec = time / (hashCell(flySeed, 71L) * 1.6f + 2.6f);
        float offset = hashCell(flySeed, 72L) + sec;
        long cycle = (long) Math.floor(offset);
        float u = offset - cycle;
        // Mixing the integer cycle into the seed gives each firefly a new path on every pass.
        long flyCycle = cycle * 131L + flySeed;
        float riseHeight = GraphicsUtils.scaledOffsetWithFactor(flyCycle, 75L, 0.4f, 0.3f, bloomEffect);
        float remaining = 1f - u;
        float rise = a_2.C(remaining, remaining, 1f, riseHeight);
        float wobble = f_2.C((float) Math.sin(hashCell(flyCycle, 77L) * 6.28 + u * 5.0),
            top, 0.16f, u);
        float xDrift = (hashCell(flyCycle, 74L) - 0.5f) * top * 0.7f * u + wobble;
        float x = hashCell(flyCycle, 73L) * top + left + xDrift;
        float y = bottom - rise;
        float size = GraphicsUtils.scaledOffsetWithFactor(
            flyCycle, 76L, 0.6f, 0.7f, f_2.B(u, 0.4f, 0.14f, top));
        // Fades in over the first 15% of a pass, then falls off as (1 - u)^1.5.
        float alpha = (u < 0.15f ? u / 0.15f : (float) Math.pow(remaining, 1.5))
            * 0.17f * 1f * 0.6f * fireflyEffect;
        float spinBase = hashCell(flyCycle, 78L) * 6.28f;
        float spin = f_2.D(u, hashCell(flyCycle, 79L) < 0.5f ? -1f : 1f, 4.2f, spinBase);
        int dot = 0;
        while (dot < 3) {
          // Three dots spaced a third of a turn apart.
          double angle = dot * 2.094f + spin;
          drawGlow(canvas,
              f_2.D((float) Math.cos(angle), size, 0.48f, x),
              f_2.D((float) Math.sin(angle), size, 0.34f, y),
              size, size * 0.8f, alpha);
          dot++;
        }
        i++;
      }
    }
    if (!(pollenEffect > 0)) {
      return;
    }
    // Between 4 and 18 pollen grains.
    int count = Math.max(4, Math.min(18, Math.round(top / (trunkWidth * 6f))));
    p.setColor(0xffffffff);
    int i = 0;
    while (i < count) {
      long pollenSeed = seed + 80 + i;
      float cycleTime = GraphicsUtils.scaledOffsetWithFactor(pollenSeed, 48L,
          0.7f, 0.9f, time);
      float offset = cycleTime + hashCell(pollenSeed, 49L);
      long cycle = (long) Math.floor(offset);
      float u = offset - cycle;
      long pollenCycle = pollenSeed + 131 * cycle;
      float baseX = GraphicsUtils.scaledOffset(pollenCycle, 50L, top, left);
      float sway = (hashCell(pollenCycle, 51L) - 0.5f) * 26 * trunkWidth * u;
      float rise = hashCell(pollenCycle, 52L) * 26 + 22;
      float fall = 30 * trunkWidth * u * u;
      float x = baseX + sway;
      float y = bottom - (rise * trunkWidth * u - fall);
      p.setAlpha((int) (Math.min(1f, (1f - u) * 0.9f * 0.6f * pollenEffect) * 255));
      canvas.drawCircle(x, y,
          GraphicsUtils.scaledOffsetWithFactor(pollenCycle, 53L,
              1.3f, 0.9f, trunkWidth),
          p);
      i++;
    }
  }

  public final void markComplete() {
    int seasonType = TreeGame.normalizeIndex(this.season);
    // birdFrame is set only when the normalized season is 6 and level is at least 4.
    if (!(seasonType != 6 || this.level < 4)) {
      this.birdFrame = 1;
    }
  }

  public final void updateLeaves(float time, int viewWidth, int viewHeight) {
    ArrayList sprites = this.leaves;
    if (this.paused || this.sourceBitmap2 == null || this.backdrop == null) {
      if (!sprites.isEmpty()) {
        sprites.clear();
      }
      // Resetting to the current time keeps the first step after resuming small.
      this.fallTarget = time;
      return;
    }
    int seasonType = TreeGame.normalizeIndex(this.season);
    if (seasonType != 3) {
      if (!sprites.isEmpty()) {
        sprites.clear();
      }
      this.fallTarget = time;
      return;
    }
    if (this.level < 4) {
      if (!sprites.isEmpty()) {
        sprites.clear();
      }
      this.fallTarget = time;
      return;
    }
    float deltaSeconds;
    if (this.fallTarget < 0) {
      deltaSeconds = 0;
    } else {
      // A negative fallTarget means no previous frame. Otherwise the step is capped at 50 ms so a
      // stall cannot throw leaves far in one jump.
      deltaSeconds = Math.max(0f, Math.min(0.05f, time - this.fallTarget));
    }
    this.fallTarget = time;
    if (time >= this.fallSpeed) {
      spawnPetal(viewWidth, viewHeight);
      // The next spawn comes 4.2 to 7.8 seconds later (6 × 0.7 to 6 × 1.3).
      this.fallSpeed = time + 6f * (0.7f + this.random.nextFloat() * 0.6f);
    }
    // Queued petals are all spawned in this frame.
    while (this.fallCount > 0) {
      this.fallCount--;
      spawnPetal(viewWidth, viewHeight);
    }
    // Leaf positions are in unscaled units; they are mapped to the screen with scale and
    // offsetX/offsetY.
    float effectiveViewHeight = (float) viewHeight / this.scale;
    // Backwards, so removing a sprite does not skip the next one.
    int i = sprites.size() - 1;
    while (i >= 0) {
      LeafSprite leaf = (LeafSprite) sprites.get(i);
      float age = leaf.age + deltaSeconds;
      leaf.age = age;
      if (leaf.state == 0) {
        leaf.rotation = f_2.D(
            leaf.spinSpeed * 950f,
            leaf.spinDirection, deltaSeconds, leaf.rotation);
        leaf.swayPhase = f_2.D(leaf.swaySpeed, 2.2f, deltaSeconds, leaf.swayPhase);
        float swayTime = leaf.swayPhase;
        leaf.x = ((float) Math.cos(swayTime) * 0.029f * effectiveViewHeight * 2.2f
            + effectiveViewHeight * 0.05f) * deltaSeconds + leaf.x;
        leaf.y += leaf.fallSpeed * 0.1f * effectiveViewHeight * deltaSeconds;
        float screenX = leaf.x * this.scale + this.offsetX;
        float screenY = leaf.y * this.scale + this.offsetY;
        float depth = toTreeX(screenX, viewWidth);
        float y = toTreeY(screenY, viewHeight);
        float depthFactor = Math.max(0f, Math.min(1f, depth));
        float[] scaleTable = SPARKLE_SCALES;
        float scalePosition = depthFactor * (scaleTable.length - 1);
        // The index is capped at length - 2 so scaleIndex + 1 stays valid at depth 1: nine entries
        // give position 8 and index 7.
        int scaleIndex = Math.min(scaleTable.length - 2, (int) scalePosition);
        float scaleA = scaleTable[scaleIndex];
        float scaleB = scaleTable[scaleIndex + 1];
        float scaleFactor = f_2.a(
            scalePosition, scaleIndex, scaleB - scaleA, scaleA);
        float threshold = scaleFactor + leaf.landingOffset;
        if (y >= threshold) {
          // Landed on the ground: switch to the fading state.
          leaf.state = 1;
          // Age restarts so the fade below is timed from landing.
          leaf.age = 0;
        } else if (screenX > viewWidth + dpToPx(15f)) {
          sprites.remove(i);
        }
      } else {
        // After landing, spin dies out over 0.25 s. Alpha holds at 1 for 3 s, then falls linearly
        // to 0 over 1 s, so age 3.5 gives 0.5.
        float fade = Math.min(1f, age / 0.25f);
        leaf.rotation = leaf.rotation
            + leaf.spinSpeed * 950f * leaf.spinDirection * (1f - fade) * deltaSeconds;
        leaf.alpha = Math.max(0f,
            1f - Math.max(0f, leaf.age - 3f) / 1f);
        if (leaf.alpha <= 0) {
          sprites.remove(i);
        }
      }
      i--;
    }
  }
}
