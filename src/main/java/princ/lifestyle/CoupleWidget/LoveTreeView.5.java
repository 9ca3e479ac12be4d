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
import android.support.v4.media.session.f_2;
import android.view.View;

import app.proto.GraphicsUtils;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import app.couple.ui.AnimationState2;
import app.couple.ui.ItemGeometry;
import app.couple.ui.PositionState;
import app.couple.ui.ShapeParams;
import app.couple.ui.Twig;
import util.RandomFloats;

public class LoveTreeView extends View {
   public static final float[] weights = new float[]{0.11F, 0.25F, 0.11F, 0.11F, 0.11F, 0.11F, 0.22F, 0.17F, 0.22F, 0.22F, 0.22F, 0.17F};
   public static final float[][] anchorPoints = new float[][]{{727.0F, 14.0F}, {1047.0F, 14.0F}, {884.0F, 125.0F}, {845.0F, 14.0F}, {965.0F, 68.0F}, {778.0F, 108.0F}};
   /**
    * This evaluates to 900 and caps the sprite quads per batch in drawPetalRing.
    */
   public static final int MAX_BITMAP_SIZE = Math.max(900, Math.max(80, 100));
   public static final int[] palette;
   public static final float[] SIZE_TABLE;
   public int gridWidth;
   public Bitmap backBitmap;
   public float centerX;
   public RadialGradient glowGradient5;
   public float centerY;
   public float intensity;
   public Bitmap cachedBitmap;
   public Bitmap cacheBitmap;
   public Bitmap leafBitmap;
   public BitmapShader bitmapShader;
   public RadialGradient glowGradient6;
   public float[] sway;
   public boolean[] flags;
   public PorterDuffXfermode blendMode;
   public boolean[] hiddenFlags;
   public int activeIndex;
   public final Paint fillPaint = new Paint(1);
   public final Paint strokePaint = new Paint(1);
   public final Paint glowPaint2 = new Paint(1);
   public final Path path = new Path();
   public final RectF bounds2 = new RectF();
   public boolean paused2 = false;
   public boolean animating2 = false;
   public int activeIndex2 = -1;
   public final ArrayList items = new ArrayList<>();
   public int stage = 0;
   public boolean animating = false;
   public long swayStart = 0L;
   public long elapsedTime = 0L;
   public long currentTime = 0L;
   public long fadeStart2 = 0L;
   public long cloudStart = 0L;
   public float offsetX2 = 0.0F;
   public float offsetY2 = 0.0F;
   public float scaleX = 1.0F;
   public float scaleY = 1.0F;
   public int hoverIndex = -1;
   public int cachedRevision = -1;
   public int cachedWidth = -1;
   public int cachedLevelRevision = -1;
   public int blossomIndex = -1;
   public int backgroundColor = -5160632;
   public final Paint shadowPaint;
   public float speed;
   public final Path clipPath2;
   public final Matrix matrix;
   public int bitmapLeft;
   public final Paint glowPaint3;
   public final RectF clipRect;
   public final Paint highlightPaint2;
   public final Random random3;
   public float elapsed;
   public int leafCount;
   public boolean dirty;
   public final ArrayList birds;
   public final Random birdRandom;
   public final Bitmap[] birdSprites;
   public boolean birdFlying;
   public final Paint birdPaint;
   public final float[] birdPos;
   public final ArrayList clouds;
   public float fogAmount;
   public final Matrix shaderMatrix;
   public final Paint filterPaint;
   public final Matrix ballMatrix;
   public final RadialGradient[] glowGradients;
   public final int[] leafColors;
   public final float[] leafSizes;
   public final int viewWidth;
   public final int viewHeight;
   public final int marginTop;

   public final void drawBranches(Canvas canvas, int w, int h) {
      if (!this.birds.isEmpty()) {
         if (!this.birdFlying) {
            this.birdFlying = true;

            // The sprites load once, on the first draw that has birds, and are sized from that
            // draw's height.
            for(int i = 0; i < 7; ++i) {
               int resId = this.getDrawableId(String.format(Locale.US, "lt_ice_%02d_%d", 6, i));
               this.birdSprites[i] = resId == 0 ? null : this.loadScaledBitmap(resId, h);
            }
         }

         float strokeBase = this.dpToPx(0.5F);

         for(int i = 0; i < this.birds.size(); ++i) {
            ShapeParams b = (ShapeParams)this.birds.get(i);
            // A negative progress marks a sprout that is not yet started, so it is skipped.
            if (!(b.radiusBottomRight < 0.0F)) {
               float startX = w * ((b.radiusTopLeft - this.offsetX2) / this.scaleX);
               float startY = h * ((b.radiusTopRight - this.offsetY2) / this.scaleY);
               float progress = b.radiusBottomRight;
               // Growth eases out and completes at progress 0.8. At 0.4, grow = 1 - 0.5² = 0.75.
               float growth = 1.0F - Math.min(1.0F, progress / 0.8F);
               float grow = 1.0F - growth * growth;
               float lifeRaw = 1.0F;
               // Life stays at 1 until progress is 4 past radiusBottomLeft, then falls linearly
               // over 1.7 units. With radiusBottomLeft 1.2 and progress 6.05, lifeRaw is 1 - 0.85
               // / 1.7 = 0.5.
               if (progress > b.radiusBottomLeft + 4.0F) {
                  lifeRaw = Math.max(0.0F, 1.0F - (progress - b.radiusBottomLeft - 4.0F) / 1.7F);
               }

               float life = lifeRaw * 0.75F;
               // Sparkles show only until every part has finished growing.
               boolean silver = b.radiusBottomRight < b.radiusBottomLeft;
               this.clouds.clear();
               this.path.reset();

               for(int s = 0; s < b.innerLayers.length; ++s) {
                  ItemGeometry idx = b.innerLayers[s];
                  float sx = idx.x;
                  float sy = idx.y * h;
                  float r = idx.radius;
                  this.addCurveSegment(this.path, 0.0F, 0.0F, sx, sy, r, grow);
                  if (grow < 1.0F) {
                     this.clouds.add(new float[]{this.birdPos[0], this.birdPos[1]});
                  }

                  for(int c = 0; c < idx.segments.length; ++c) {
                     Twig cl = idx.segments[c];
                     float cur = b.radiusBottomRight;
                     float clProg = cl.threshold;
                     if (!(cur <= clProg)) {
                        // Each limb grows over 0.25 progress once it passes its threshold.
                        float clMotion = 1.0F - Math.min(1.0F, (cur - clProg) / 0.25F);
                        float clGrow = 1.0F - clMotion * clMotion;
                        this.computeCurvePoint(0.0F, 0.0F, sx, sy, r, cl.position);
                        float cx = this.birdPos[0];
                        float cy = this.birdPos[1];
                        float clLen = sy * cl.length;
                        this.addCurveSegment(this.path, cx, cy, sx + cl.angle, clLen, cl.lateral, clGrow);
                        if (clGrow < 1.0F && silver) {
                           this.clouds.add(new float[]{this.birdPos[0], this.birdPos[1]});
                        }

                        for(int ck = 0; ck < cl.steps.length; ++ck) {
                           float cq = cl.threshold;
                           // A twig starts later the further out it sits, on a square-root curve.
                           // A step of 0.75 gives 1 - sqrt(0.25) = 0.5, so it appears 0.125 after
                           // the limb threshold.
                           float ckProg = 1.0F - (float)Math.sqrt((double)Math.max(0.0F, 1.0F - cl.steps[ck]));
                           float ckReach = cq + 0.0F + ckProg * 0.25F;
                           float ckFade = b.radiusBottomRight;
                           if (!(ckFade <= ckReach)) {
                              float ckMotion = 1.0F - Math.min(1.0F, (ckFade - ckReach) / 0.15F);
                              float ckGrow = 1.0F - ckMotion * ckMotion;
                              this.computeCurvePoint(cx, cy, sx + cl.angle, clLen, cl.lateral, cl.steps[ck]);
                              float wx = this.birdPos[0];
                              float wy = this.birdPos[1];
                              float ckLen = cl.scales[ck] * clLen;
                              this.path.moveTo(wx, wy);
                              this.path.lineTo(f_2.D((float)Math.cos((double)(sx + cl.angle + cl.phases[ck])), ckLen, ckGrow, wx), f_2.D((float)Math.sin((double)(sx + cl.angle + cl.phases[ck])), ckLen, ckGrow, wy));
                           }
                        }
                     }
                  }
               }

               canvas.save();
               canvas.translate(startX, startY);
               // The branches are built at full height and flattened to 40% vertically only when
               // drawn.
               canvas.scale(1.0F, 0.4F);
               this.strokePaint.setStyle(Paint.Style.STROKE);
               this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
               this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
               this.strokePaint.setColor(-4399873);
               // There are three passes over one path: a wide faint halo, the main line, then a
               // thin white core.
               this.strokePaint.setAlpha((int)(255.0F * life * 0.3F));
               this.strokePaint.setStrokeWidth(2.4F * strokeBase);
               canvas.drawPath(this.path, this.strokePaint);
               this.strokePaint.setColor(-6043917);
               this.strokePaint.setAlpha((int)(255.0F * life));
               this.strokePaint.setStrokeWidth(1.0F * strokeBase);
               canvas.drawPath(this.path, this.strokePaint);
               this.strokePaint.setColor(-1);
               this.strokePaint.setAlpha((int)(255.0F * life * 0.7F));
               this.strokePaint.setStrokeWidth(0.4F * strokeBase);
               canvas.drawPath(this.path, this.strokePaint);
               if (silver) {
                  this.fillPaint.setColor(-6043917);
                  this.fillPaint.setAlpha((int)(255.0F * life * 0.95F));

                  for(int cx = 0; cx < this.clouds.size(); ++cx) {
                     float[] sxc = (float[])this.clouds.get(cx);
                     float syc = sxc[0];
                     float rxc = sxc[1];
                     float a = f_2.B((float)Math.sin((double)(b.radiusBottomRight * 14.0F + syc)), 0.3F, 0.7F, 2.2F * strokeBase);
                     // The sparkles rebuild the shared path, so they must come after all three
                     // branch strokes have used it.
                     buildSparklePath(this.path, syc, rxc, a);
                     canvas.drawPath(this.path, this.fillPaint);
                  }

                  this.fillPaint.setAlpha(255);
               }
               canvas.restore();
               for(int s = 0; s < b.outerLayers.length; ++s) {
                  AnimationState2 birdMarker = b.outerLayers[s];
                  float reveal = birdMarker.radius * 0.8F;
                  float y = b.radiusBottomRight;
                  if (!(y < reveal)) {
                     float progress2 = y - reveal;
                     float fade = 1.0F - Math.min(1.0F, progress2 / 0.4F);
                     float birdAlpha = (1.0F - fade * fade) * (float)Math.pow((double)lifeRaw, 0.6);
                     if (!(birdAlpha <= 0.01F)) {
                        // The index is clamped to the seven sprite slots. A slot whose resource
                        // was missing stays null and is skipped.
                        int birdIndex = Math.max(0, Math.min(6, birdMarker.repeatCount));
                        Bitmap bird = this.birdSprites[birdIndex];
                        if (bird != null) {
                           // frame must index innerLayers. createTreeSprout draws it from 0..1 to
                           // match its two layers.
                           ItemGeometry anchor = b.innerLayers[birdMarker.frame];
                           this.computeCurvePoint(0.0F, 0.0F, anchor.x, anchor.y * h, anchor.radius, birdMarker.startX);
                           float birdHeight = h * 0.16F * birdMarker.startY * birdAlpha;
                           float birdWidth = bird.getWidth() * birdHeight / bird.getHeight();
                           canvas.save();
                           // Sprites are drawn outside the 0.4 vertical squash, so the branch
                           // point's y is scaled by 0.4 here by hand to land on the squashed
                           // branch.
                           canvas.translate(startX + this.birdPos[0], startY + this.birdPos[1] * 0.4F);
                           canvas.rotate(birdMarker.speed);
                           canvas.scale(birdMarker.rotation, 1.0F);
                           this.birdPaint.setAlpha((int)(204.0F * lifeRaw));
                           // The box puts 96% of the sprite above the branch point, so the bird
                           // sits on it rather than being centred on it.
                           this.clipRect.set(-birdWidth * 0.5F, -birdHeight * 0.96F, birdWidth * 0.5F, birdHeight * 0.04F);
                           canvas.drawBitmap(bird, null, this.clipRect, this.birdPaint);
                           canvas.restore();
                        }
                     }
                  }
               }
            }
         }

         // The shared paints are restored for other drawing.
         this.strokePaint.setAlpha(255);
         this.strokePaint.setStrokeJoin(Paint.Join.MITER);
         this.birdPaint.setAlpha(255);
      }
   }

   public final void drawPetalRing(Canvas canvas, int id, int side, float tipX, float tipY, float baseX, float baseY, float curl, int density, float orbit, float drift, float heightBias, float gather) {
      Paint stem = this.strokePaint;
      stem.setColor(-1);
      stem.setAlpha((int)((double)255.0F * 0.37));
      stem.setStrokeWidth(6.8F);
      Path stemPath = this.path;
      stemPath.reset();
      stemPath.moveTo(tipX, tipY);

      int p;
      for(p = 1; p <= 20; ++p) {
         float t = (float)p / 20.0F;
         float x = f_2.a(baseX, tipX, t, tipX);
         // The parabolic bow peaks at curl when t = 0.5 and is zero at both ends. The particle y
         // below uses the same bow so the particles follow the stem.
         float wave = 4.0F * curl * t * (1.0F - t);
         float y = f_2.a(baseY, tipY, t, tipY) - wave;
         stemPath.lineTo(x, y);
      }

      canvas.drawPath(stemPath, stem);
      // Particles are batched as sprites when the canvas supports it.
      boolean sprites = supportsFastDraw(canvas) && this.cachedBitmap != null;
      int filled = 0;

      for(p = 0; p < density; ++p) {
         float slot = fract((float)id * 0.137F + ((float)p / (float)density + drift / orbit));
         float size = f_2.B(slot, 0.04000002F, 0.96F, 3.4F);
         float scale = 0.85F + hashCell(side, p) * 0.8F;
         float world = size * scale * gather;
         float fadeIn = Math.min(1.0F, slot / 0.5F);
         float fadeOut = Math.min(1.0F, (1.0F - slot) / 0.5F);
         // The fade-ins and fade-outs meet at slot 0.5, so the opacity peaks there at 0.46.
         float opacity = Math.min(1.0F, fadeOut * fadeIn * 0.46F);
         int color = slot < 0.79F ? -1 : -2889741;
         if (heightBias != 1.0F) {
            // A bias above 1 pushes opacity toward 1. For example, 0.46 with bias 2 becomes 1 -
            // 0.54² ≈ 0.71.
            opacity = 1.0F - (float)Math.pow((double)(1.0F - opacity), (double)heightBias);
         }
         int alpha = (int)(Math.min(1.0F, opacity) * 255.0F);
         float px = f_2.a(baseX, tipX, slot, tipX);
         float py = f_2.a(baseY, tipY, slot, tipY) - curl * 4.0F * slot * (1.0F - slot);
         if (sprites) {
            // The batch holds at most MAX_BITMAP_SIZE quads. Particles past that are not drawn,
            // and neither are fully transparent ones.
            if (alpha > 0 && filled < MAX_BITMAP_SIZE) {
               // The computed alpha replaces the top byte of color, and its low 24 bits keep the
               // RGB.
               this.addSpriteQuad(filled++, px, py, world, alpha << 24 | 16777215 & color);
            }
         } else {
            Paint fill = this.fillPaint;
            fill.setColor(color);
            fill.setAlpha(alpha);
            canvas.drawCircle(px, py, world, fill);
         }
      }

      if (sprites) {
         this.drawMesh(canvas, filled);
      }

   }

   public final ShapeParams createTreeSprout(float x, float y, float rotation, float scale) {
      ShapeParams s = new ShapeParams();
      s.radiusTopLeft = x;
      s.radiusTopRight = y;
      s.radiusBottomRight = 0.0F;
      Random rng = this.birdRandom;
      float trunkLen = GraphicsUtils.randomRange(rng, 0.4F, 0.8F, 0.11F * scale);
      s.innerLayers = new ItemGeometry[2];

      for(int b = 0; b < 2; ++b) {
         ItemGeometry layer = new ItemGeometry();
         // The two trunks point in opposite directions, π apart, with a small jitter.
         layer.x = rotation + b * 3.1415927F + (rng.nextFloat() - 0.5F) * 0.15F;
         layer.y = 0.85F * trunkLen;
         layer.radius = (rng.nextFloat() - 0.5F) * 0.2F;
         ArrayList<Twig> limbs = new ArrayList();

         for(int limbIndex = 0; limbIndex < 10; ++limbIndex) {
            // Limbs spread along the trunk from about 0.12 to 0.89. Index 9 with a random value of
            // 1 gives 9.6 * 0.08 + 0.12 = 0.888.
            float pos = (rng.nextFloat() * 0.6F + (float)limbIndex) * 0.8F / 10.0F + 0.12F;

            for(int side = 1; side >= -1; side -= 2) {
               // Each side of a limb is dropped with a 15% chance, so a layer can hold fewer than
               // 20 limbs.
               if (!(rng.nextFloat() < 0.15F)) {
                  Twig limb = new Twig();
                  limb.position = pos;
                  // The angle is 85° ± 8°, converted to radians.
                  float ang = (85.0F + (rng.nextFloat() - 0.5F) * 16.0F) * 0.017453292F;
                  limb.angle = (float)side * ang;
                  float endFrac = 1.0F - pos;
                  limb.length = GraphicsUtils.randomRange(rng, 0.4F, 0.8F, 0.28F + 0.32F * endFrac);
                  limb.lateral = (rng.nextFloat() - 0.5F) * 0.25F;
                  limb.threshold = f_2.a(1.0F, (float)Math.sqrt((double)Math.max(0.0F, endFrac)), 0.8F, 0.0F);
                  limb.steps = new float[6];
                  limb.phases = new float[6];
                  limb.scales = new float[6];

                  for(int i = 0; i < 6; ++i) {
                     // Steps stay between 0.25 and about 0.86, so 1 - step is never negative in
                     // the reveal timing.
                     limb.steps[i] = (rng.nextFloat() * 0.6F + (float)i) * 0.65F / 6.0F + 0.25F;
                     float leaf = (50.0F + (rng.nextFloat() - 0.5F) * 20.0F) * 0.017453292F;
                     limb.phases[i] = leaf * (rng.nextBoolean() ? 1.0F : -1.0F);
                     limb.scales[i] = RandomFloats.nextFloat(rng, 0.25F, 0.3F);
                  }

                  limbs.add(limb);
               }
            }
         }

         layer.segments = (Twig[])limbs.toArray(new Twig[0]);
         s.innerLayers[b] = layer;
      }

      s.outerLayers = new AnimationState2[2];

      for(int b = 0; b < 2; ++b) {
         AnimationState2 birds = new AnimationState2();
         boolean direction = b == 0;
         birds.frame = rng.nextInt(2);
         float angle = RandomFloats.nextFloat(rng, 0.72F, 0.08F);
         birds.startX = angle;
         if (direction) {
            // The first bird uses sprite indices 0..3 and the second uses 4..6. Both fall within
            // the seven loaded sprites.
            birds.repeatCount = rng.nextInt(4);
         } else {
            birds.repeatCount = 4 + rng.nextInt(3);
         }

         if (direction) {
            birds.startY = RandomFloats.nextFloat(rng, 0.25F, 0.75F);
         } else {
            birds.startY = 0.3F + rng.nextFloat() * 0.7F * 0.7F;
         }

         // ±1 is applied as a horizontal mirror. speed is used as a tilt of up to ±12°.
         birds.rotation = rng.nextBoolean() ? 1.0F : -1.0F;
         birds.speed = (rng.nextFloat() - 0.5F) * 2.0F * 12.0F;
         birds.radius = RandomFloats.nextFloat(rng, 0.35F, 0.1F);
         s.outerLayers[b] = birds;
      }

      float maxEnd = 0.8F;

      for(ItemGeometry layer : s.innerLayers) {
         for(Twig limb : layer.segments) {
            maxEnd = Math.max(maxEnd, limb.threshold + 0.25F);

            for(int i = 0; i < limb.steps.length; ++i) {
               float dT = 1.0F - (float)Math.sqrt((double)Math.max(0.0F, 1.0F - limb.steps[i]));
               float tipT = limb.threshold + 0.0F + dT * 0.25F + 0.15F;
               maxEnd = Math.max(maxEnd, tipT);
            }
         }
      }

      for(AnimationState2 birds : s.outerLayers) {
         maxEnd = Math.max(maxEnd, birds.radius * 0.8F + 0.4F);
      }

      // Every delay chosen above must keep this sum in step with drawBranches: a limb ends 0.25
      // after its threshold, a twig 0.15 after its reach, and a bird 0.4 after radius * 0.8. The
      // sprout then holds full life until progress passes this value + 4 and fades out over 1.7.
      s.radiusBottomLeft = maxEnd;
      return s;
   }

   public final void drawGlow(Canvas canvas, float x, float y, float rx, float ry, float intensity) {
      // Skip calls that would give an alpha of 1 or less, or an empty oval.
      if (!(intensity <= 0.004F) && !(rx <= 0.0F) && !(ry <= 0.0F)) {
         if (this.glowGradient5 == null) {
            // The unit gradient at the origin goes from opaque white to transparent white. The
            // local matrix stretches it over any ellipse, so one shader serves every call.
            this.glowGradient5 = new RadialGradient(0.0F, 0.0F, 1.0F, -1, 16777215, Shader.TileMode.CLAMP);
         }

         this.ballMatrix.setScale(rx, ry);
         this.ballMatrix.postTranslate(x, y);
         this.glowGradient5.setLocalMatrix(this.ballMatrix);
         this.fillPaint.setShader(this.glowGradient5);
         this.fillPaint.setAlpha((int)(Math.min(1.0F, intensity) * 255.0F));
         this.bounds2.set(x - rx, y - ry, x + rx, y + ry);
         canvas.drawOval(this.bounds2, this.fillPaint);
         // The shared fill paint must not keep the shader for later fills.
         this.fillPaint.setShader((Shader)null);
      }

   }

   // True while any timed effect is still running.
   public final boolean isBusy(long now) {
      if (now >= this.swayStart + 380L) {
         long start = this.elapsedTime;
         // The longest wait measured from elapsedTime is 3400 ms. Any running animation keeps the
         // view busy.
         if (now >= 1250L + start && now >= start + 3400L && !this.animating && now >= this.cloudStart + 2800L && now >= this.currentTime + 780L && now >= this.fadeStart2 + 800L) {
            return false;
         }
      }

      return true;
   }

   public final void drawIndexedGlow(float x, float y, float rx, float ry, float intensity, int index, int color, Canvas canvas) {
      if (!(intensity <= 0.004F) && !(rx <= 0.0F) && !(ry <= 0.0F)) {
         // The gradient is built once per index, so color only counts on the first call for that
         // index. Later calls reuse the cached gradient whatever color they pass.
         if (this.glowGradients[index] == null) {
            this.glowGradients[index] = new RadialGradient(0.0F, 0.0F, 1.0F, -16777216 | color, color, Shader.TileMode.CLAMP);
         }

         this.ballMatrix.setScale(rx, ry);
         this.ballMatrix.postTranslate(x, y);
         this.glowGradients[index].setLocalMatrix(this.ballMatrix);
         this.fillPaint.setShader(this.glowGradients[index]);
         this.fillPaint.setAlpha((int)(Math.min(1.0F, intensity) * 255.0F));
         this.bounds2.set(x - rx, y - ry, x + rx, y + ry);
         canvas.drawOval(this.bounds2, this.fillPaint);
         this.fillPaint.setShader((Shader)null);
      }

   }

   public final float computeGlowStrength(float x, float y, float macroRadius, int w) {
      float dist = (float)Math.hypot((double)(x - this.centerX), (double)(y - this.centerY));
      float d = macroRadius - (dist / ((float)w * 0.55F) + this.fogAmount);
      if (d < 0.0F) {
         return 0.0F;
      } else {
         // The strength ramps up over the first 0.05 past the edge and then falls to zero at 0.95.
         // With w = 1000, dist = 110, macroRadius 0.5 and no fog, d = 0.3, which gives s = 1 -
         // 0.25 / 0.9 ≈ 0.72.
         float s = d < 0.05F ? d / 0.05F : Math.max(0.0F, 1.0F - (d - 0.05F) / 0.9F);
         return Math.min(1.5F, s * this.intensity);
      }
   }

   public final void addLoveNote(float xRatio, float yRatio, String text, boolean fromSelf) {
      PositionState n = new PositionState();
      n.ratioX = xRatio;
      n.ratioY = yRatio;
      n.label = text;
      n.timestampMillis = System.currentTimeMillis();
      n.enabled = fromSelf;
      // Dropping the oldest note before adding caps the list at 25 notes.
      if (this.items.size() > 24) {
         this.items.remove(0);
      }

      this.items.add(n);
      this.invalidate();
   }

}
