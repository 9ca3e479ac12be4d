/*
 * Draws a small preview in a fixed 200 by 150 coordinate space that is scaled to the view's real
 * size. The hundreds part of styleCode picks the drawing: 16 gives a grid of rounded squares, 12
 * gives progress text with a bar two thirds full, and any other value gives scattered circles. The
 * remainder picks the circle color.
 */
package app.couple.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.provider.b_2;

import princ.lifestyle.CoupleWidget.R;

public final class DecorativeView extends View {
	public final Paint paint;
	public final int styleCode;

	public DecorativeView(Context context, int styleCode) {
		super(context);
		// Flag 3 combines anti-aliasing (1) and bitmap filtering (2).
		paint = new Paint(3);
		this.styleCode = styleCode;
	}

	public final void drawCenteredText(Canvas canvas, String text, float y, float textSize) {
		// Text is white in dark mode, so it stays readable on a dark background.
		paint.setColor(AppUtils.isDarkMode(getContext()) ? -1 : -10928037);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		// x of 100 is the horizontal center of the 200-unit space.
		canvas.drawText(text, 100.0F, y, paint);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int i = 0;
		canvas.save();
		// For example, a 400 by 300 view is scaled by 2 on both axes.
		canvas.scale((float) getWidth() / 200.0F, (float) getHeight() / 150.0F);
		int code = styleCode;
		// For example, code 1602 gives style 16 and colorIndex 2.
		int style = code / 100;
		int colorIndex = code % 100;
		paint.setColor(-2333810);
		paint.setStyle(Paint.Style.FILL);
		if (style == 16) {
			for (int cellCount = 21; i < cellCount; i++) {
				// Seven columns spaced 24 apart start at 17, so the last square spans 161 to 180.
				float x = (float) (17 + (i % 7) * 24);
				float y = b_2.B(i, 7, 25, 40);
				paint.setColor(819749774);
				canvas.drawRoundRect(x, y, x + 19.0F, y + 19.0F, 4.0F, 4.0F, paint);
			}
		} else if (style == 12) {
			drawCenteredText(canvas, getContext().getString(R.string.shop_group_progress), 66.0F, 17.0F);
			drawCenteredText(canvas, "2 / 3", 98.0F, 22.0F);
			paint.setColor(551314318);
			canvas.drawRoundRect(30.0F, 112.0F, 170.0F, 117.0F, 2.5F, 2.5F, paint);
			paint.setColor(-1076075634);
			// 123.333336 is 30 plus two thirds of the 140-unit track, which matches "2 / 3".
			canvas.drawRoundRect(30.0F, 112.0F, 123.333336F, 117.0F, 2.5F, 2.5F, paint);
		} else {
			int[] colors = {-1390217, -7878179, -4808467};
			for (int circleCount = 14; i < circleCount; i++) {
				paint.setColor(colors[colorIndex % 3]);
				// Modulo wraps the centers into 20 to 179 across and 20 to 124 down, and the
				// radius cycles from 2 to 5.
				canvas.drawCircle((float) (20 + (i * 37 % 160)), (float) (20 + (i * 29 % 105)), (float) (2 + i % 4), paint);
			}
		}
		canvas.restore();
	}
}
