package app.couple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Confetti shower: rounded slips fall down the view with a side-to-side sway,
 * in a six-colour palette. Every particle is derived from a hash of its index
 * and cycle, so the only state is the start and end time; the view stops
 * invalidating once the show has ended and every particle has left the view.
 */
public final class ConfettiView extends View
{
	public static final int PALETTE[] = {
		                                     0xFFE05B84,
		                                     0xFFFFD02B,
		                                     0xFF57A874,
		                                     0xFFF2A0BE,
		                                     0xFF6EC6F2,
		                                     0xFFFFFFFF,
	                                     };
	private static final int COUNT = 90;
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final RectF rect = new RectF();
	public final float density;
	public long startTime = 0;
	public long endTime = 0;

	public ConfettiView(Activity activity)
	{
		super(activity);
		this.density = activity.getResources().getDisplayMetrics().density;
		setWillNotDraw(false);
	}

	/** Deterministic pseudo-random in [0,1) for particle {@code index}. */
	public static float hashToUnit(long index, long salt)
	{
		// Mixes index and salt, masks off the sign bit, then reduces modulo 10007, so results step
		// in units of 1/10007. Example: index 1, salt 0 gives 4433 / 10007, about 0.443.
		long h = (index * 73856093L) ^ (salt * 19349663L);
		h = (h & 0x7fffffffL) % 10007L;
		return h / 10007f;
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		// startTime 0 means idle. It is reset to 0 once nothing remains to draw.
		if (startTime == 0) return;
		final int w = getWidth();
		final int h = getHeight();
		if (w <= 0 || h <= 0) return;
		final float now = (System.currentTimeMillis() - startTime) / 1000f;
		boolean anyActive = false;
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < COUNT; i++)
		{
			// Each particle falls in 3-5 s and first appears 0-1.6 s after the start. Particles
			// still waiting count as active.
			final float period = 3.0f + (hashToUnit(i, 81) * 2.0f);
			final float offset = hashToUnit(i, 82) * 1.6f;
			final float elapsed = now - offset;
			if (elapsed < 0f) {
				anyActive = true;
				continue;
			}
			final float cycleProgress = elapsed / period;
			final int cycle = (int) cycleProgress;
			final float local = cycleProgress - cycle;
			if (endTime > 0) {
				final float askPeriod = (endTime - startTime) / 1000f;
				final float askOffset = offset;
				final float askElapsed = askPeriod - askOffset;
				// Once endTime is set, a particle finishes its current fall but starts no cycle
				// beginning after endTime. A particle whose offset lies after endTime never shows.
				if (askElapsed < 0f || cycle > (int) (askElapsed / period)) continue;
			}
			// Mixing the cycle into the key gives each fall a new x, size, sway and colour.
			final int key = (cycle * 977) + i;
			final float originX = 0.02f + (hashToUnit(key, 83) * 0.96f);
			final float x = (originX * w) + ((float) Math.sin(6.0 * local + key) * w * 0.05f);
			// y runs from -8% to 108% of the height, so slips enter and leave off-screen.
			final float y = ((-0.08f) + (local * 1.16f)) * h;
			final float size = (0.7f + (hashToUnit(key, 84) * 0.8f)) * (4f * density);
			final float sway = (float) Math.cos(local * (7.0 + (hashToUnit(key, 85) * 9.0)) + key);
			final int color = PALETTE[(int) (hashToUnit(key, 86) * PALETTE.length) % PALETTE.length];
			// Opaque until the last 25% of a fall, then fades linearly. Example: local 0.875 gives
			// 0.5.
			final float alpha = Math.min(1f, (1f - local) / 0.25f);
			paint.setColor(color);
			paint.setAlpha((int) (255 * alpha));
			// Width follows the sway to imitate a flipping slip
			final float halfW = Math.abs(sway) * size;
			final float halfH = 0.62f * size;
			rect.set(x - halfW, y - halfH, halfW + x, y + halfH);
			canvas.drawRoundRect(rect, density, density, paint);
			anyActive = true;
		}
		if (anyActive) postInvalidateOnAnimation();
		else startTime = 0;
	}
}
