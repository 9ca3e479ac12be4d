package ui.animation

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.widget.HorizontalScrollView
import android.widget.TextView

import spinner.DropdownIconDelegate

import com.google.android.exoplayer2.ui.DefaultTimeBar

import princ.lifestyle.CoupleWidget.BGResultActivity
import princ.lifestyle.CoupleWidget.FortuneRingView
import princ.utils.PercentBarHeartView

import app.couple.ui.LoadingSpinnerView

import kotlin.math.PI
import kotlin.math.sin

/**
 * caseId selects the target type, and target is cast without checks. Each case also expects a
 * specific animatedValue type.
 */
public class AnimationUpdateHandler(public val target: Any?, public val caseId: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (caseId) {
            0 -> {
                (target as CompositionDrawable).run {
                    // A null updateMode counts as AUTOMATIC. Only ENABLED invalidates the
                    // drawable; every other mode pushes the animator's value straight into
                    // rootLayer, if one exists.
                    if ((updateMode ?: UpdateMode.AUTOMATIC) == UpdateMode.ENABLED) {
                        invalidateSelf()
                    } else {
                        val layer = rootLayer
                        if (layer != null) {
                            layer.setProgress(animator.currentValue())
                        }
                    }
                }
            }
            1 -> {
                (target as DropdownIconDelegate).iconView.setAlpha(valueAnimator.animatedValue as Float)
            }
            2 -> {
                DefaultTimeBar.a(target as DefaultTimeBar, valueAnimator)
            }
            3 -> {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.w_2.a(
                        target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.w_2,
                        valueAnimator)
            }
            4 -> {
                (target as io.bidmachine.media3.ui.d_2).run {
                    F = valueAnimator.animatedValue as Float
                    invalidate(a)
                }
            }
            5 -> {
                (target as Drawable).alpha = ((valueAnimator.animatedValue as Float) * 255.0f + 0.5f).toInt()
            }
            6 -> {
                (target as BGResultActivity).updateProgress(valueAnimator.animatedValue as Float)
            }
            7 -> {
                (target as FortuneRingView).run {
                    animatedValue = valueAnimator.animatedValue as Float
                    invalidate()
                }
            }
            8 -> {
                (target as HorizontalScrollView).scrollTo(valueAnimator.animatedValue as Int, 0)
            }
            9 -> {
                (target as TextView).alpha = valueAnimator.animatedValue as Float
            }
            10 -> {
                (target as LoadingSpinnerView).run {
                    progress = valueAnimator.animatedValue as Float
                    invalidate()
                }
            }
            else -> {
                (target as PercentBarHeartView).run {
                    val heartVal = valueAnimator.animatedValue as Float
                    // Scale is reset every frame, so no leftover pulse remains outside the window.
                    scale = 1.0f
                    // Pulse only between 0.65 and 0.87 of the animation
                    if (!(heartVal < 0.65f) && !(heartVal > 0.87f)) {
                        // This is a half sine across the 0.22-wide window. At 0.76, (0.11 * PI /
                        // 0.22) = PI/2, so scale peaks at 1.15; at 0.65 and 0.87 it is 1.0.
                        scale = 1.0f + 0.15f * sin((heartVal - 0.65f) * PI / 0.22f).toFloat()
                    }
                    invalidate()
                }
            }
        }
    }
}
