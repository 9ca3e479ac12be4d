/*
 * Draws a rounded gradient card with edge highlights, a bottom shade and an optional tilted white
 * oval. onBoundsChange builds every path and shader from a 504.903-unit design, scaled to the
 * smaller side of the bounds, and stores them in fields; draw only paints those cached objects. As
 * a result, changes to flatTop or cornerRadius take effect only at the next bounds change, while
 * drawIndicator is read on each draw. The alpha given to setAlpha is multiplied into every paint
 * color through applyColor.
 */
package app.couple.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.ColorUtils;

public final class ShadowCardDrawable extends Drawable {

  /**
   * Blend fractions from startColor to endColor; STOPS_OUTER gives the positions of those blended
   * colors inside the gradients. Both arrays hold seven values, and the loops in onBoundsChange
   * rely on that.
   */
  public static final float[] STOPS_INNER = {
      0f, 0.0381f, 0.1567f, 0.3505f, 0.6205f, 0.9619f, 1f
  };

  public static final float[] STOPS_OUTER = {
      0f, 0.1505f, 0.3354f, 0.5383f, 0.7542f, 0.9781f, 1f
  };

  public final int startColor;
  public final int endColor;
  public final int fillColor;

  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * A multiplier from 0 to 255 that applyColor combines with each color's own alpha.
   */
  public int alpha = 255;

  public boolean drawIndicator = true;
  public boolean flatTop = false;
  /**
   * A negative value means the default inset of 14 design units times the scale.
   */
  public float cornerRadius = -1f;

  public final Path outlinePath = new Path();
  public final Path contentPath = new Path();
  public final Path outerRingPath = new Path();
  public final Path midRingPath = new Path();
  public final Path innerRingPath = new Path();
  public final Path shadowPath   = new Path();

  public final RectF ovalRect = new RectF();

  public LinearGradient bottomShader;
  public LinearGradient centerShader;
  public RadialGradient leftGlow;
  public RadialGradient rightGlow;

  public float scale;
  public float left;
  public float right;
  public float top;
  public float bottom;
  public float contentX;
  public float contentY;
  public float leftCenterX;
  public float rightCenterX;

  public ShadowCardDrawable(int startColor, int endColor, int fillColor) {
    this.startColor = startColor;
    this.endColor = endColor;
    this.fillColor = fillColor;
  }


  /**
   * The paint alpha is the color's alpha scaled by the drawable alpha; for example, a color alpha
   * of 0x33 (51) with a drawable alpha of 128 gives 51*128/255 = 25.
   */
  public void applyColor(int color) {
    paint.setColor(color);
    paint.setAlpha((Color.alpha(color) * alpha) / 255);
  }

  @Override
  public void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    outlinePath.reset();
    contentPath.reset();
    outerRingPath.reset();
    midRingPath.reset();
    innerRingPath.reset();
    shadowPath.reset();

    float totalWidth = bounds.width();
    float totalHeight = bounds.height();
    // With empty bounds every path stays reset, so contentPath is empty and draw returns without
    // painting.
    if (totalWidth <= 0 || totalHeight <= 0) {
      return;
    }

    // For example, bounds of 600x252.45 give a scale of 0.5, so design lengths are halved.
    float scaleUnits = Math.min(totalWidth, totalHeight) / 504.903f;
    scale = scaleUnits;
    left = bounds.left;
    right = bounds.right;
    float side = Math.min(totalWidth, totalHeight);
    // The vertical extent is a square side centered in the bounds, while the horizontal extent
    // uses the full width, so wider bounds give a longer card of the same height.
    top = bounds.top + (totalHeight - side) / 2f;
    bottom = top + side;

    float radiusPx = cornerRadius >= 0 ? cornerRadius : 14f * scaleUnits;

    float cardLeft = left + radiusPx;
    float cardTop = top + radiusPx;
    float cardRight = right - radiusPx;
    float cardBottom = bottom - radiusPx;

    float cardHalfW = 167.889f * scaleUnits;
    float glowRadius = 238.4515f * scaleUnits;

    contentX = cardLeft;
    contentY = cardTop;

    leftCenterX = cardLeft + glowRadius;
    rightCenterX = cardRight - glowRadius;

    // The outline is larger than the content by radiusPx on each side, and its corner radius grows
    // by the same amount so the two shapes stay concentric.
    outlinePath.addRoundRect(left, top, right, bottom, cardHalfW + radiusPx, cardHalfW + radiusPx, Path.Direction.CW);

    contentPath.addRoundRect(cardLeft, cardTop, cardRight, cardBottom, cardHalfW, cardHalfW, Path.Direction.CW);

    final float vOff = 10.064f    * scale;

    Path outerLine = new Path();
    outerLine.addRoundRect(cardLeft, cardTop - vOff,
        cardRight, cardBottom - vOff,
        cardHalfW, cardHalfW, Path.Direction.CW);
    // Subtracting a copy of the content shifted up by vOff leaves a band of that height along the
    // bottom edge.
    outerRingPath.op(contentPath, outerLine, Path.Op.DIFFERENCE);

    outerLine.reset();
    final float vOff2 = 9.291f   * scale;
    outerLine.addRoundRect(cardLeft, cardTop + vOff2,
        cardRight, cardBottom + vOff2,
        cardHalfW, cardHalfW, Path.Direction.CW);
    // Subtracting a copy shifted down by vOff2 leaves a band along the top edge.
    midRingPath.op(contentPath, outerLine, Path.Op.DIFFERENCE);


    float indicatorTopY = cardTop + 238.4515f * scale;
    Path indicatorClip = new Path();
    // With flatTop the clip is a plain rectangle from the card top down to indicatorTopY, so the
    // inner ring becomes the upper part of the content.
    if (flatTop) {
      indicatorClip.addRect(cardLeft - 1, cardTop - 1, cardRight + 1, indicatorTopY, Path.Direction.CW);
    } else {
      float skirtH = 89.541f * scale;
      float skirtFlare = 60f * scale;

      // Otherwise the clip covers everything below indicatorTopY, with curved shoulders at both
      // ends. It flares skirtFlare past the card on three sides so that, after intersection, those
      // edges follow the card's own outline.
      indicatorClip.moveTo(cardLeft + 238.452f * scale, indicatorTopY);
      indicatorClip.cubicTo(cardLeft + 147.136f * scale, indicatorTopY,
          cardLeft + 63.721f * scale, indicatorTopY + 33.793f * scale,
          cardLeft, indicatorTopY + skirtH);
      indicatorClip.lineTo(cardLeft - skirtFlare, indicatorTopY + skirtH);
      indicatorClip.lineTo(cardLeft - skirtFlare, cardBottom + skirtFlare);
      indicatorClip.lineTo(cardRight + skirtFlare, cardBottom + skirtFlare);
      indicatorClip.lineTo(cardRight + skirtFlare, indicatorTopY + skirtH);
      indicatorClip.lineTo(cardRight, indicatorTopY + skirtH);
      indicatorClip.cubicTo(cardRight - 63.721f * scale, indicatorTopY + 33.793f * scale,
          cardRight - 147.136f * scale, indicatorTopY,
          cardRight - 238.452f * scale, indicatorTopY);
      indicatorClip.close();
    }
    innerRingPath.op(indicatorClip, contentPath, Path.Op.INTERSECT);

    float padT = 17.645412f * scale;
    float padB = 33.383213f * scale;
    float padLR = 11.922576f * scale * 2f;
    // The inner corner radius is clamped to be at least 0 and at most half of the inner
    // rectangle's width or height, so the rectangle's corners stay valid.
    float radiusIn = Math.max(0f,
        Math.min(cardHalfW - (padT + padB + padLR) / 4f,
            Math.min((cardRight - cardLeft - padLR) / 2f,
                (cardBottom - cardTop - padT - padB) / 2f)));
    shadowPath.addRoundRect(cardLeft, cardTop, cardRight, cardBottom, cardHalfW, cardHalfW, Path.Direction.CW);
    shadowPath.addRoundRect(cardLeft + padLR / 2f, cardTop + padT,
        cardRight - padLR / 2f, cardBottom - padB,
        radiusIn, radiusIn, Path.Direction.CW);
    // With even-odd filling the inset rectangle becomes a hole, which leaves a frame inset about
    // 17.6 units at the top, 33.4 at the bottom and 11.9 on each side.
    shadowPath.setFillType(Path.FillType.EVEN_ODD);


    int fillNoAlpha = fillColor & 0x00FFFFFF;


    // Runs from translucent white at the top to clear by 0.4, then to the fill color with zero
    // alpha at 0.6, and to the fill color at alpha 0x73 at the bottom.
    bottomShader = new LinearGradient(
        0, cardTop, 0, cardBottom,
        new int[]{0xB3FFFFFF, 0x00FFFFFF, fillNoAlpha, 0x73000000 | fillNoAlpha},
        new float[]{0f, 0.4f, 0.6f, 1f},
        Shader.TileMode.CLAMP);

    int[] innerColors = new int[STOPS_INNER.length];

    for(int i = 0; i < innerColors.length; ++i) {
      innerColors[i] = ColorUtils.blendARGB(startColor, endColor, STOPS_INNER[i]);
    }

    float glowS = glowRadius * 0.99f;
    float centerY = (cardBottom - cardTop) * 0f + cardTop;
    // Seven blended colors become thirteen entries. For example, i = 0 puts the start color at
    // index 6 with stop 0.5, and i = 6 puts the end color at indices 0 and 12 with stops 0 and 1.
    int[] sideColors = new int[innerColors.length * 2 - 1];
    float[] sideStops = new float[sideColors.length];
    // Mirror the colors around the middle so the band fades out towards both edges.
    for (int i = 0; i < innerColors.length; i++) {
      sideColors[innerColors.length - 1 - i] = innerColors[i];
      sideStops[innerColors.length - 1 - i] = 0.5f - STOPS_OUTER[i] / 2f;
      sideColors[innerColors.length - 1 + i] = innerColors[i];
      sideStops[innerColors.length - 1 + i] = 0.5f + STOPS_OUTER[i] / 2f;
    }
    // Both glows are centered on the card's top edge, because centerY equals cardTop.
    leftGlow = new RadialGradient(leftCenterX, centerY, glowS,
        innerColors, STOPS_OUTER, Shader.TileMode.CLAMP);
    rightGlow = new RadialGradient(rightCenterX, centerY, glowS,
        innerColors, STOPS_OUTER, Shader.TileMode.CLAMP);
    centerShader = new LinearGradient(0, centerY - glowS, 0, centerY + glowS, sideColors, sideStops, Shader.TileMode.CLAMP);
  }

  @Override
  public void draw(Canvas canvas) {
    if (contentPath.isEmpty()) return;


    paint.setShader(null);
    // The outline is painted first in the fill color; every later layer is drawn on top of it.
    applyColor(fillColor);
    canvas.drawPath(outlinePath, paint);
    // Opaque black as the base color means the shaders' own colors are drawn, with only the
    // drawable alpha applied.
    applyColor(Color.BLACK);

    int save = canvas.save();
    // The middle strip between the two glow centers gets the linear shader, with 1px of overlap on
    // each side against seams. The strips outside the centers get the radial glows.
    canvas.clipRect(leftCenterX -1, top, rightCenterX +1, bottom);
    paint.setShader(centerShader);
    canvas.drawPath(contentPath, paint);
    canvas.restoreToCount(save);
    save = canvas.save();
    canvas.clipRect(left, top, leftCenterX, bottom);
    paint.setShader(leftGlow);
    canvas.drawPath(contentPath, paint);
    canvas.restoreToCount(save);
    save = canvas.save();
    canvas.clipRect(rightCenterX, top, right, bottom);
    paint.setShader(rightGlow);
    canvas.drawPath(contentPath, paint);
    canvas.restoreToCount(save);

    paint.setShader(null);




    applyColor(0x331A1A1A);
    canvas.drawPath(outerRingPath, paint);

    applyColor(0x4DFFFFFF);
    canvas.drawPath(midRingPath, paint);

    // The endColor hue at alpha 0x6B.
    applyColor(0x6B000000 | (endColor & 0xFFFFFF));
    canvas.drawPath(innerRingPath, paint);

    // An opaque base color so the bottom shader's own alpha is what shows.
    applyColor(0xFF000000);
    paint.setShader(bottomShader);
    canvas.drawPath(shadowPath, paint);
    paint.setShader(null);
    if (drawIndicator) {
      float s = scale;
      // The oval sits at a fixed design offset from the content's top-left corner and is rotated
      // 52.87 degrees about its own center; the save and restore undo that rotation.
      float cx = contentX + 97.198f * s;
      float cy = contentY + 72.403f * s;
      float rx = 21.6744f * s;
      float ry = 29.728802f * s;
      applyColor(Color.WHITE);
      int save3 = canvas.save();
      canvas.rotate(52.87f, cx, cy);
      ovalRect.set(cx - rx, cy - ry, cx + rx, cy + ry);
      canvas.drawOval(ovalRect, paint);
      canvas.restoreToCount(save3);
    }
  }

  @Override
  public void setAlpha(int alpha) {
    // Only stored here; it is applied when draw next calls applyColor.
    this.alpha = alpha;
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @SuppressWarnings("deprecation")
  @Override
  public int getOpacity() {
    return android.graphics.PixelFormat.TRANSLUCENT;
  }
}
