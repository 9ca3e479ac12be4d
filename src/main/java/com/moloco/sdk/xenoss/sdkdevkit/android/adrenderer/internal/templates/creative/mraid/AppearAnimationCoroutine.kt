/*
 * Holds two suspend extensions. One pushes a visibility change, with its MRAID parameters, into
 * the bridge's visibility stream. The other builds an appear animation for an element and passes
 * it on with the element's p value.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid

import com.bumptech.glide.j_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidBridge
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidParams
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.VisibilityChange

internal suspend fun MraidBridge.emitVisibility(isVisible: Boolean, params: MraidParams) {
    _visibility.emit(VisibilityChange(isVisible, params))
}

// Looks up the element's view and, if present, runs its appear animation.
internal suspend fun io.bidmachine.media3.exoplayer.source.c_2.animateAppear(
    animationEl: io.bidmachine.rendering.internal.adform.a_2,
    isVisible: Boolean,
) {
    val el = io.bidmachine.media3.exoplayer.source.c_2.g(this, animationEl)
    // When the lookup finds nothing, no animation is built or started.
    if (el != null) {
        val param = animationEl.e
        // The label embeds param.m, so it reads "AdElementAnimator (" followed by that value and
        // ")".
        val animation = io.bidmachine.rendering.internal.animation.a_2(
            io.bidmachine.media3.exoplayer.source.chunk.c_2("AdElementAnimator (${param.m})"),
            j_2(param.h),
            com.google.firebase.storage.l().apply {
                // The element's e value and the visibility flag are both set on the holder before
                // it goes to the animation.
                b = param
                a = isVisible
            },
        )
        e(el, animation, io.bidmachine.rendering.model.g_2.Appear, animationEl.p)
    }
}
