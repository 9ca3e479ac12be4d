package ui.animation

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.widget.HorizontalScrollView
import android.widget.TextView

import princ.lifestyle.CoupleWidget.BGResultActivity
import princ.lifestyle.CoupleWidget.FortuneRingView
import princ.utils.PercentBarHeartView

import app.couple.ui.LoadingSpinnerView

import kotlin.math.PI
import kotlin.math.sin

/**
 * caseId selects the target type, and target is cast without checks. Each case also expects a
 * specific animatedValue type. The library update listeners R8 merged into this class (Lottie's
 * drawable, Material's dropdown icon, player time bars, ad SDK views, cases 0-4) are left out;
 * their types are in no library or stand-in.
 */
public class AnimationUpdateHandler(public val target: Any?, public val caseId: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (caseId) {
            5 -> {
                (target as Drawable).alpha = ((valueAnimator.animatedValue as Float) * 255.0f + 0.5f).toInt()
            }
            6 -> {
                (target as BGResultActivity).updateProgress(valueAnimator.animatedValue as Float)
            }
            7 -> {
                (target as FortuneRingView).run {
                    animatedScore = valueAnimator.animatedValue as Float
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
