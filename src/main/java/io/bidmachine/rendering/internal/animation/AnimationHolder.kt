/*
 * Pairs an animation controller with a callbacks object; every instance shares one click-trigger
 * list that holds only UnitValue.OnClick.
 */
package io.bidmachine.rendering.internal.animation

import io.bidmachine.media3.exoplayer.source.c_2
import app.couple.tasks2.ChunkedMediaDownloader
import io.bidmachine.rendering.model.UnitValue

class AnimationHolder(
    val animationController: c_2,
    val callbacks: ChunkedMediaDownloader
) {
    companion object {
        @JvmField
        val clickTriggers: List<UnitValue> = listOf(UnitValue.OnClick)
    }
}
