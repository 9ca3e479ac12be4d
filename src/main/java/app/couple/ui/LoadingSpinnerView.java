package app.couple.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.LinearInterpolator;

import ui.animation.AnimationUpdateHandler;
import app.proto.GraphicsUtils;
import listener.AnimatorCallback;
import util.RandomFloats;

import java.util.Random;

/**
 * Timed burst animation around (centerX, centerY): a rotating fan and bloom circle, gradient
 * streaks outside a rounded-rect clip, and 72 particles. All timing reads the public progress
 * field, expected in 0..1.
 */
public final class LoadingSpinnerView extends View
{
	public long duration = 2200; // ms
	public float progress = 0.0f;

	public final float   diagonal; // diagonal of the half extents (for radius scaling)
	public final float   density;  // screen density (for size scaling)
	public final float   centerX, centerY, halfWidth, halfHeight;
	public final float   radius;   // fan and circle radius
	// Effective progress is negative while progress is below this value
	public float lastProgress = 0.0f;
	// Hold fraction: effective progress only starts after this share of the raw progress
	public float holdFraction = 0.0f;
	public float innerClipScaleX = 1.0f;

	/**
	 * Stops and values pair up by index. Both must keep six entries, with stops rising from 0 to
	 * 1. Together they map a uniform draw onto a particle's end progress.
	 */
	public static final float[] PROGRESS_STOPS  = {0.0f,  0.20f, 0.35f, 0.50f, 0.70f, 1.00f};
	public static final float[] PROGRESS_VALUES  = {0.55f, 0.709f, 0.791f, 0.868f, 0.909f, 0.991f};

	// 8-ray fan
	public final float[] petalAngles = new float[8];

	// Directional sparkle streaks (18 rays at 20° intervals)
	public final float[] sparkAngles = new float[18];
	public final float[] sparkLengthScales = new float[18]; // per-ray length variation
	public LinearGradient sparkShader;

	// Paints
	public final Paint circlePaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint fanPaint     = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint strokePaint  = new Paint(Paint.ANTI_ALIAS_FLAG);

	// Rounded-rect clip
	public final Path clipPath    = new Path();
	public final RectF clipRect   = new RectF();
	// Reusable path for a single fan petal
	public final Path fanPath     = new Path();

	// Sparkle palette
	public static final int SPARKLE_COLORS[] = {
		                                            0xFFFFFFFF,   // white
		                                            0xFFC9A0FF,   // lavender
		                                            0xFFFFE9A0,   // pale gold
	                                            };

	// Per-particle persistent state
	public final float[] angles = new float[72];
	// Per-particle orbit radius
	public final float[]    orbitRadii        = new float[72];
	public final float[] sparkSizes = new float[72];
	public final float[] startDelays = new float[72];
	public final float[] endTimes = new float[72];
	public final float[] spinOffsets = new float[72];  // random start rotation
	public final float[] spinSpeeds = new float[72];  // rotation speed (deg per unit progress)
	public final float[] drifts = new float[72];  // per-particle start radius
	public final int[]      shapeTypes        = new int[72];  // 0=star, 1=bubble, 2=streak, 3/4=bitmap
	public final int[]      colorIndices      = new int[72];  // 0-2 for SPARKLE_COLORS

	// 4-pointed star path for sparkle particles
	public final Path starPath = new Path();

	// Reusable paint for sparkle drawing (created once, mutated per particle)
	public final Paint sparklePaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
	public final Bitmap bitmaps[];
	public final RectF bitmapRect = new RectF();
	public final Matrix sparkMatrix = new Matrix();

	// Particles are drawn only when luck is above 1
	public boolean luckEnabled = true;

	// Letterbox clip holder (reused across draw calls)
	public final Path clipOutPath2 = new Path();
	public final Matrix scaleMatrix = new Matrix();

	// Pick value from a non-linear progress schedule using uniform coverage.
	private static float pickScheduled(Random rnd) {
		// nextFloat is in [0, 1), so the last stop of 1.0 always catches u. Example: u = 0.275
		// lies in 0.20-0.35, so t = 0.5 and the result is 0.709 + 0.041 = 0.75.
		final float u = rnd.nextFloat();
		for (int i = 1; i < 6; i++) {
			if (u <= PROGRESS_STOPS[i]) {
				final float s0 = PROGRESS_STOPS[i - 1], s1 = PROGRESS_STOPS[i];
				// Avoids dividing by zero if two neighbouring stops are ever equal.
				final float t = (s1 - s0 <= 0.0f) ? 0.0f : ((u - s0) / (s1 - s0));
				final float v0 = PROGRESS_VALUES[i - 1], v1 = PROGRESS_VALUES[i];
				return v0 + ((v1 - v0) * t);
			}
		}
		return PROGRESS_VALUES[5];
	}

	public static float smoothStep(float t)
	{
		// Inputs outside 0..1 are clamped first, so callers may pass raw ratios. 0.5 gives 0.5 and
		// 0.25 gives about 0.156.
		t = Math.max(0.0f, Math.min(1.0f, t));
		return (t * t) * (3.0f - (2.0f * t));
	}

	public LoadingSpinnerView(Context context, float centerX, float centerY, float halfWidth, float halfHeight)
	{
		super(context);
		this.centerX = centerX;
		this.centerY = centerY;
		this.halfWidth = halfWidth;
		this.halfHeight = halfHeight;
		this.diagonal = (float) Math.hypot(halfWidth, halfHeight);
		this.density = getResources().getDisplayMetrics().density;
		// The fan and circle radius is halfWidth, not the diagonal.
		this.radius = halfWidth;

		bitmaps = new Bitmap[] {
			SparkleView.createGlowBitmap(0x99FFDE8C, 0x33FFC85E, 0xFFFFE49B, 0xFFFFFAE3),   // warm gold glow
			SparkleView.createGlowBitmap(0x99FF8A66, 0x33FF5A3C, 0xFFFF8A64, 0xFFFFDCC8),   // coral glow
		};

		final Random rnd = new Random();

		// 8-ray fan — 45° spacing
		for (int i = 0; i < 8; i++) {
			petalAngles[i] = i * 45.0f;
		}

		// Directional sparkle streaks — 18 rays
		for (int i = 0; i < 18; i++) {
			sparkAngles[i] = i * 20.0f;
			sparkLengthScales[i] = RandomFloats.next(rnd, 0.25f, 0.75f);
		}

		// Particles
		for (int i = 0; i < 72; i++) {
			angles[i] = rnd.nextFloat() * 360.0f;
			orbitRadii[i] = GraphicsUtils.randomRange(rnd, 0.42f, 0.50f, diagonal);
			// Per-particle start radius so they don't all spawn at center
			drifts[i] = rnd.nextFloat() * (diagonal * 0.10f);
			// Start delay within the first 5% of progress
			startDelays[i] = rnd.nextFloat() * 0.05f;
			// Lifetime taken from the progress schedule
			endTimes[i] = pickScheduled(rnd) - startDelays[i];
			// Random rotation
			spinOffsets[i] = rnd.nextFloat() * 360.0f;
			spinSpeeds[i] = (rnd.nextFloat() - 0.5f) * 120.0f; // -60 to +60 deg/progress
			// Shape: 10% type 3, 10% type 4, the rest evenly among types 0-2
			final float r = rnd.nextFloat();
			// Types 0-2 each end up near 26.7% of particles. Types 3 and 4 select bitmaps[0] and
			// bitmaps[1] in onDraw.
			shapeTypes[i] = r < 0.10f ? 3 : r < 0.20f ? 4 : rnd.nextInt(3);
			// Color index
			colorIndices[i] = rnd.nextInt(3);
			// Size in dp converted to pixels
			sparkSizes[i] = switch (shapeTypes[i])
			{
				case 0 -> RandomFloats.next(rnd, 6.0f, 4.0f) * density; // star
				case 1 -> RandomFloats.next(rnd, 3.0f, 2.0f) * density; // bubble
				case 2 -> RandomFloats.next(rnd, 12.0f, 8.0f) * density; // streak
				default -> RandomFloats.next(rnd, 8.0f, 6.0f) * density; // bitmaps
			};
		}

		// Build 4-pointed star path (outer=1.0, inner=0.26)
		final Path p = starPath;
		p.reset();
		// Eight vertices 45° apart alternate between outer radius 1 and inner radius 0.26, giving
		// four points on the axes. The path is unit-sized, so onDraw scales it by the particle
		// size.
		for (int i = 0; i < 8; i++) {
			final double rad = Math.toRadians(i * 45.0f);
			final float r = (i % 2 == 0) ? 1.0f : 0.26f;
			final float x = (float) Math.cos(rad) * r;
			final float y = (float) Math.sin(rad) * r;
			if (i == 0) {
				p.moveTo(x, y);
			} else {
				p.lineTo(x, y);
			}
		}
		p.close();

		// Rounded-rect clip (corner radius 12% of the half width)
		clipRect.set(-halfWidth, -halfHeight, halfWidth, halfHeight);
		final float r = halfWidth * 0.12f;
		// Built around the origin because onDraw translates to the view centre before clipping.
		// onDraw also scales it horizontally by innerClipScaleX.
		clipPath.addRoundRect(clipRect, r, r, Path.Direction.CW);

		// Main circle bloom — neutral gold
		circlePaint.setShader(new RadialGradient(0, 0, radius,
			new int[]{0xFFFFFEF6, 0xAAFFE9B0, 0x00FFE9B0},
			new float[]{0.0f, 0.40f, 1.0f},
			Shader.TileMode.CLAMP));

		// Fan gradient — bright gold near center, fading at the rim
		fanPaint.setShader(new LinearGradient(0, 0, radius, 0,
			new int[]{0xFFFFF6DC, 0xFFFFF6DC, 0x00FFF6DC},
			new float[]{0.0f, 0.45f, 1.0f},
			Shader.TileMode.CLAMP));

		// Sparkle gradient (direction set per ray via local matrix)
		sparkShader = new LinearGradient(0, 0, 1, 0,
			new int[]{0x00FFF6DC, 0xFFFFF6DC, 0x00FFF6DC},
			new float[]{0.0f, 0.35f, 1.0f},
			Shader.TileMode.CLAMP);

		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(2.6f * density);
	}

	public final void play(Runnable onEnd)
	{
		// Runs linearly from 0 to 1 over duration ms. duration is read here, so a later
		// setDuration does not affect an animation already started.
		final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
		animator.setDuration(duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new AnimationUpdateHandler(this, 10));
		animator.addListener(new AnimatorCallback(4, this, onEnd));
		animator.start();
	}

	public void setLuck(int luck)
	{
		// Luck of 1 or below also turns the particles off.
		luckEnabled = luck > 1;
		// Gradient colours: dark for low luck, white for medium luck, warm gold for high luck
		final int warmCore;
		final int warmMid;
		if (luck <= 1) {
			warmCore = 0xFF100E18;
			warmMid = warmCore;
		} else if (luck >= 4) {
			warmCore = 0xFFE1C287;
			warmMid = 0xFFFDF6E4;
		} else {
			warmCore = 0xFFFFFFFF;
			warmMid = warmCore;
		}
		// Keeps the core RGB with zero alpha, so gradients fade into a clear version of the same
		// hue rather than clear black. The bloom midpoint uses the same RGB at alpha 0xAA.
		final int clear = 0x00FFFFFF & warmCore;
		circlePaint.setShader(new RadialGradient(0, 0, radius,
			new int[]{warmMid, 0xAA000000 | clear, clear},
			new float[]{0.0f, 0.40f, 1.0f},
			Shader.TileMode.CLAMP));
		fanPaint.setShader(new LinearGradient(0, 0, radius, 0,
			new int[]{warmCore, warmCore, clear},
			new float[]{0.0f, 0.45f, 1.0f},
			Shader.TileMode.CLAMP));
		// This replaces the shader object. onDraw re-attaches sparkShader to strokePaint for every
		// ray, so the new colours apply on the next frame.
		sparkShader = new LinearGradient(0, 0, 1, 0,
			new int[]{clear, warmCore, clear},
			new float[]{0.0f, 0.35f, 1.0f},
			Shader.TileMode.CLAMP);
	}

	public void setInnerClipScaleX(float f)
	{
		// Clamped to 0.02..1, because a zero scale would collapse the clip to nothing.
		this.innerClipScaleX = Math.max(0.02f, Math.min(1.0f, f));
	}

	public void setDuration(long d)
	{
		// Kept at 1 ms or more because onDraw divides 200 by duration.
		this.duration = Math.max(1L, d);
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Map raw progress to effective progress. With a hold fraction, effective progress
		// starts after the hold and is negative while progress is below lastProgress.
		float ep;
		if (holdFraction > 0.0f) {
			if (progress < lastProgress) {
				// -1 marks progress before the start, which drives the fan alpha below to 0.
				ep = -1.0f;
			} else {
				// Example: holdFraction 0.25 and progress 0.625 give 0.5. Progress still inside
				// the hold clamps to 0.
				ep = Math.max(0.0f, (progress - holdFraction) / (1.0f - holdFraction));
			}
		} else {
			ep = progress;
		}
		final long et = duration;

		final float density = this.density;
		// ----------------------------------------
		// 1) Fan and circle (fade out after 20% of effective progress)
		// ----------------------------------------
		float fanAlpha;

		if (ep < 0.0f) {
			fanAlpha = 0;
		} else if (ep < 0.20f) {
			fanAlpha = 1f;
		} else {
			// Fully opaque until ep 0.20, then eased to zero at ep 1. Example: ep 0.6 gives t 0.5
			// and alpha 0.5.
			final float t = (ep - 0.20f) / (1.0f - 0.20f);
			fanAlpha = (1f - smoothStep(t));
		}

		if (fanAlpha > 0.0f) {
			canvas.save();
			canvas.translate(centerX, centerY);
			// The order matters: translate, then scale, then clip. This keeps the rounded rect
			// centred and narrows it only on x.
			canvas.scale(innerClipScaleX, 1.0f); // letterbox: same width clip as stroke, same height
			canvas.clipPath(clipPath);

			// rotate up to 180° over the effective progress
			final float fr = ep * 180.0f;
			// Rotating after the clip keeps the clip axis-aligned while the petals turn.
			canvas.rotate(fr);

			// Petals peak at 75% opacity, which is alpha 191.
			fanPaint.setAlpha((int) (fanAlpha * 0.75f * 255f));
			// 38dp petals
			final float petalWidth = 38f * density;

			for (int i = 0; i < 8; i++) {
				canvas.save();
				canvas.rotate(petalAngles[i]);

				final Path fp = fanPath;
				fp.reset();
				fp.moveTo(0, 0);
				// Each petal is a triangle from the centre to a base petalWidth wide at the rim.
				fp.lineTo(radius, -petalWidth / 2f);
				fp.lineTo(radius, petalWidth / 2f);
				fp.close();

				canvas.drawPath(fp, fanPaint);
				canvas.restore();
			}

			// central circle, faded together with the fan
			circlePaint.setAlpha((int) (fanAlpha * 255f));
			// Drawn after the petals so the bloom sits on top of them.
			canvas.drawCircle(0, 0, radius, circlePaint);

			canvas.restore();
		}

		// ----------------------------------------
		// 2) Directional sparkle streaks (raw progress)
		// ----------------------------------------
		// Streaks start growing once 200ms of the duration have passed.
		final float strokeStart = 200f / et;
		// strokeStart is 200 ms as a fraction of duration, about 0.091 at 2200 ms. rawSp therefore
		// climbs from 0 at 200 ms to 1 at 400 ms.
		final float rawSp = (progress - strokeStart) / strokeStart;
		if (rawSp > 0f) {
			// Rotation runs from 400 ms to the end. The sparkPhaseStart < 1 check avoids a zero or
			// negative span when duration is 400 ms or less.
			final float sp = smoothStep(Math.min(1f, rawSp));

			// Rotation starts after twice the 200ms offset.
			final float sparkPhaseStart = strokeStart + strokeStart;
			// Negative: counter-clockwise spin of up to 180°.
			final float sparkRot = progress > sparkPhaseStart && sparkPhaseStart < 1f
				? (progress - sparkPhaseStart) * -180.0f / (1f - sparkPhaseStart) : 0f;

			// Fade out sparkles from 46% progress on
			final float sparkleFadeStart = 0.46f;
			// Fully visible before 0.46 and gone from 0.81 on (0.46 + 0.35).
			final float sparkleFaded = progress < sparkleFadeStart ? 1f : (1f - smoothStep((progress - sparkleFadeStart) / 0.35f));

			if (sparkleFaded > 0f) {
				final float sparkLen = 0.80f * diagonal;
				final float sparkStart = 0.22f * diagonal;

				canvas.save();
				canvas.translate(centerX, centerY);
				// letterbox: same innerClipScaleX as fill and stroke
				// Use a scaled copy of clipPath to clipOut the sparkle-extended rect
				scaleMatrix.setScale(innerClipScaleX, 1.0f);
				// The fan clip is scaled into a separate path so clipPath itself stays unscaled.
				// Clipping it out limits the streaks to the area outside the fan's rounded rect.
				clipPath.transform(scaleMatrix, clipOutPath2);
				canvas.clipOutPath(clipOutPath2);

				// rotate the sparkles
				canvas.rotate(sparkRot);

				strokePaint.setAlpha((int) (sparkleFaded * 255f));

				// Gradient streaks
				for (int i = 0; i < 18; i++) {
					// Per-ray length: progress-based × per-ray scale factor
					final float share = sparkLen * sparkLengthScales[i] * sp;
					// Example: diagonal 300, scale 0.5 and sp 1 give 240 × 0.5 = 120 px. Rays
					// shorter than 1 px are skipped.
					if (share < 1f)
						continue; // skip barely-visible rays
					canvas.save();
					canvas.rotate(sparkAngles[i]);
					// Position local matrix to match the streak segment
					sparkMatrix.setScale(share, 1f);
					// The shader spans x 0..1. Scaling by share and shifting by sparkStart fits
					// the gradient to the drawn segment: clear at both ends, brightest 35% along.
					sparkMatrix.postTranslate(sparkStart, 0f);
					sparkShader.setLocalMatrix(sparkMatrix);
					strokePaint.setShader(sparkShader);
					canvas.drawLine(sparkStart, 0f, sparkStart + share, 0f, strokePaint);
					canvas.restore();
				}
				canvas.restore();
			}
		}

		// ----------------------------------------
		// 3) Sparkle particles (raw progress)
		// ----------------------------------------
		if(!luckEnabled) return;
		// The luck check returns before this save, so save and restore stay balanced.
		canvas.save();

		// translate to center
		canvas.translate(centerX, centerY);

		for (int i = 0; i < 72; i++) {
			// Per-particle timing
			final float localPhaseLinear = (progress - startDelays[i]) / endTimes[i];
			if (localPhaseLinear <= 0f || localPhaseLinear >= 1f)
				continue;

			// Stay at the start radius briefly, then ease out towards the orbit radius
			final float burstEnd = 0.16f;
			// The particle holds at its start radius for the first 16% of its life. The remaining
			// 84% is mapped to 0..1.
			final float driftT = (localPhaseLinear - burstEnd) / 0.84000003f;

			final float r;
			if (driftT <= 0f) {
				r = drifts[i];
			} else {
				final float remaining = 1f - driftT;
				// Quadratic ease-out from drifts to orbitRadii. Halfway, at driftT 0.5, it has
				// covered 75% of the distance.
				r = (orbitRadii[i] - drifts[i]) * (1f - remaining * remaining) + drifts[i];
			}

			// Fade in over the first 30%, fade out over the rest
			final float localAlpha = localPhaseLinear < 0.30f
				? smoothStep(localPhaseLinear / 0.30f)
				: 1f - smoothStep((localPhaseLinear - 0.30f) / 0.70f);
			if (localAlpha <= 0.01f)
				continue;

			// Colour alpha is boosted 1.8× and capped, so 0.5 becomes 0.9. Size still follows the
			// unboosted value.
			final float alpha = Math.min(1f, localAlpha * 1.8f);

			final double a = Math.toRadians(angles[i]);
			final float x = (float) Math.cos(a) * r;
			final float y = (float) Math.sin(a) * r;

			// Particle size follows its alpha
			final float sparkleSize = sparkSizes[i] * localAlpha;

			canvas.save();
			canvas.translate(x, y);

			// alpha 0..255
			final int ai = (int) (alpha * 255f);

			// Per-particle color from the palette
			final int ci = colorIndices[i];
			// Out-of-range indices fall back to the first palette colour.
			final int sparkleColor = ci < 3 ? SPARKLE_COLORS[ci] : SPARKLE_COLORS[0];

			sparklePaint.setColor(sparkleColor);
			sparklePaint.setAlpha(ai);

			final int shape = shapeTypes[i];
			if (shape == 0 || shape == 3 || shape == 4) {
				// Star / bitmaps — tumble via rotation
				final float spinAngle = spinOffsets[i] + (spinSpeeds[i] * localPhaseLinear);
				canvas.rotate(spinAngle);
				if (shape == 3 || shape == 4) {
					// Glow bitmap
					final float half = sparkleSize;
					// The bitmap fills a square of side 2 × sparkleSize.
					bitmapRect.set(-half, -half, half, half);
					canvas.drawBitmap(bitmaps[shape - 3], null, bitmapRect, sparklePaint);
				} else {
					canvas.scale(sparkleSize, sparkleSize);
					// Style must be set per particle because sparklePaint is shared and streak
					// particles switch it to STROKE.
					sparklePaint.setStyle(Paint.Style.FILL);
					canvas.drawPath(starPath, sparklePaint);
				}
			} else if (shape == 1) {
				// Bubble: semi-transparent fill + solid core
				sparklePaint.setStyle(Paint.Style.FILL);
				sparklePaint.setAlpha((int)(alpha * 0.35f * 255f));
				canvas.drawCircle(0f, 0f, sparkleSize, sparklePaint);
				// Restored so the core is drawn at the particle's full alpha.
				sparklePaint.setAlpha(ai);
				canvas.drawCircle(0f, 0f, sparkleSize * 0.5f, sparklePaint);
			} else {
				// Streak aligned with the particle's direction
				canvas.rotate(angles[i]);
				sparklePaint.setStyle(Paint.Style.STROKE);
				sparklePaint.setStrokeCap(Paint.Cap.ROUND);
				// Width never drops below 35% of 1.6 dp, so fading streaks stay visible.
				sparklePaint.setStrokeWidth(Math.max(0.35f, localAlpha) * (1.6f * density));
				canvas.drawLine(-sparkleSize / 2f, 0f, sparkleSize / 2f, 0f, sparklePaint);
			}

			canvas.restore();
		}

		canvas.restore();
	}
}
