/*
 * Finds an inner rectangle within a bitmap region by searching for its borders. The pixels are
 * read once, then the top and bottom borders are searched in parallel. The left and right searches
 * follow, also in parallel, and receive the top and bottom results. A missing border gives null,
 * and so does a rectangle smaller than a minimum side calculated from the region's width, height
 * and 35.
 */
package io.bidmachine.rendering.internal.animation

import android.graphics.Bitmap
import android.graphics.Rect
import detection.MeanBackgroundDetector
import io.bidmachine.rendering.internal.meanbackground.LeftRightBorderSearch
import io.bidmachine.rendering.internal.meanbackground.MeanBackgroundSide
import io.bidmachine.rendering.internal.meanbackground.TopBottomBorderSearch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

@Suppress("UNCHECKED_CAST")
internal suspend fun CoroutineScope.prepareMeanBackground(
    holder: MeanBackgroundDetector,
    bitmap: Bitmap,
    rect: Rect
): Rect? {
    val pixels = holder.analyzer.readPixels(bitmap, rect)
    val hasAlpha = bitmap.hasAlpha()

    val pans = listOf(MeanBackgroundSide.Top, MeanBackgroundSide.Bottom)
        .map {
            async(
                holder.dispatcher,
                block = TopBottomBorderSearch(
                    holder,
                    it,
                    rect,
                    pixels,
                    hasAlpha,
                    null
                ) as suspend CoroutineScope.() -> Int?
            )
        }.awaitAll()
        .filterNotNull()

    // filterNotNull drops each search that found nothing, so fewer than two values means a side
    // failed. With both present, pans keeps Top then Bottom order, which the left/right searches
    // rely on.
    if (pans.size != 2) return null // We failed to find the borders.

    val strips = listOf(MeanBackgroundSide.Left, MeanBackgroundSide.Right)
        .map {
            async(
                holder.dispatcher,
                block = LeftRightBorderSearch(
                    holder,
                    it,
                    rect,
                    pixels,
                    hasAlpha,
                    pans,
                    null
                ) as suspend CoroutineScope.() -> Int?
            )
        }.awaitAll()
        .filterNotNull()

    if (strips.size != 2) return null // We failed to find the borders.

    val minSideSize = holder.sizeSettings.calculator.calculateSize(
        rect.width(),
        rect.height(),
        35
    )

    // Right and bottom get +1 because Rect treats them as exclusive; for example, borders at
    // columns 10 and 89 give a width of 89 + 1 - 10 = 80.
    val strip = Rect(
        /* left   */ strips[0],
        /* top    */ pans[0],
        /* right  */ strips[1] + 1,
        /* bottom */ pans[1] + 1
    )

    return strip.takeIf { it.width() >= minSideSize && it.height() >= minSideSize }
}
