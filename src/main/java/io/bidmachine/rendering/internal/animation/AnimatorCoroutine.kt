/*
 * Coroutine helpers that drive a view animator. Show and hide first look up the target view on the
 * animator's dispatcher and stop if none is found. Show then starts an Appear animation with a
 * listener built from the animation params, while hide cancels the listener stored under the
 * view's id. runAnimation looks up the view for an ad form and passes the form's visibility along
 * with both actions.
 */
package io.bidmachine.rendering.internal.animation

import android.view.View
import io.bidmachine.media3.exoplayer.source.c_2
import io.bidmachine.rendering.internal.CoroutineCallback
import io.bidmachine.rendering.internal.DispatcherProvider
import io.bidmachine.rendering.internal.adform.AdForm
import io.bidmachine.rendering.model.AnimationKind
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.showAnimation(
    animator: c_2,
    animation: CoroutineCallback
) {
    @Suppress("UNCHECKED_CAST")
    val view = withContext(
        (animator.c as DispatcherProvider).dispatcher(),
        com.moloco.sdk.acm.eventprocessing.h_2(animation, null, 13) as suspend CoroutineScope.() -> View?
    ) ?: return

    val params = animation.params

    animator.e(
        view,
        AnimatorListener(
            io.bidmachine.media3.exoplayer.source.chunk.c_2("AdPhaseAnimator"),
            com.bumptech.glide.j_2(params.animations),
            io.bidmachine.media3.common.f_2(params),
        ),
        AnimationKind.Appear,
        true
    )
}

internal suspend fun CoroutineScope.hideAnimation(
    animator: c_2,
    animation: CoroutineCallback
) {
    @Suppress("UNCHECKED_CAST")
    val view = withContext(
        (animator.c as DispatcherProvider).dispatcher(),
        com.moloco.sdk.acm.eventprocessing.h_2(animation, null, 13) as suspend CoroutineScope.() -> View?
    ) ?: return

    // Stops the animation currently running on this view, if any
    @Suppress("UNCHECKED_CAST")
    (animator.d as ConcurrentHashMap<Int, AnimatorListener>).remove(view.id)?.cancel()
}

internal suspend fun CoroutineScope.runAnimation(
    animator: c_2,
    adForm: AdForm,
    kind: AnimationKind,
    force: Boolean,
    startAction: Runnable,
    endAction: Runnable
) {
    // If the lookup returns null, the animation is skipped, so neither startAction nor endAction
    // reaches the animator.
    val view = c_2.g(animator, adForm) as View? ?: return

    animator.f(view, kind, force, adForm.isVisible, startAction, endAction)
}
