/*
 * Snapshot of a view's alpha and X/Y translation, built from given values or read directly from a
 * View; toString labels it AdAnimationValues.
 */
package io.bidmachine.rendering.internal.animation

import android.view.View

data class AnimationValues(val alpha: Float, val translationX: Float, val translationY: Float) {

    constructor(view: View) : this(view.alpha, view.translationX, view.translationY)

    override fun toString(): String =
        "AdAnimationValues(alpha=$alpha, translationX=$translationX, translationY=$translationY)"
}
