/*
 * Handles clicks for several unrelated views, choosing the action from caseId and casting target
 * to match. Case 25 starts an ad flow on a BalanceActivity reached through an adapter's listener.
 * Cases 26 to 28 close their activity with a fade. Every other caseId plays a short reaction on a
 * CQCatView and posts its later steps to that view's main handler.
 */
package spinner

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.Toast

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration

import app.couple.ui.AppUtils
import app.couple.ui.CardAdapter2
import app.couple.ui.CatAnimationRunnable
import app.couple.ui.RewardedAdInitializer2

import princ.lifestyle.CoupleWidget.BGSDetailActivity
import princ.lifestyle.CoupleWidget.BackUpActivity
import princ.lifestyle.CoupleWidget.BalanceActivity
import princ.lifestyle.CoupleWidget.BioActivity
import princ.lifestyle.CoupleWidget.CQCatView

/**
 * caseId selects the target type, and target is cast without checks, so a wrong pairing throws
 * ClassCastException. The library click handlers R8 merged into this class (text-field end icons,
 * player controls, ad SDK views, roles 0-24) are left out; their types are in no library or stand-in.
 */
public class ClickActionListener(public val target: Any?, public val caseId: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (caseId) {
            25 -> {
                (target as CardAdapter2).run {
                    // Nothing happens while the adapter has no listener, or when the listener's
                    // activity is not a BalanceActivity.
                    val act = listener
                    if (act != null) {
                        val context = act.getActivity() as? BalanceActivity
                        if (context != null) {
                            // A new nativeAd is assigned and adLoaded is cleared before the load
                            // check, so both are reset even when the check fails.
                            context.nativeAd = io.bidmachine.ads.networks.gam.h_2(16, act, context)
                            context.adLoaded = false
                            // canLoad decides between starting the SDK and showing the failure
                            // toast.
                            val success = context.balanceLoader.canLoad(context, "balance_archive")
                            if (success) {
                                val helper = context.statusBarHelper
                                if (helper != null) {
                                    helper.show()
                                }
                                val sdkKey = "YOUR_APPLOVIN_SDK_KEY"
                                // The config uses mediation provider max and the test device IDs
                                // from AppUtils. initialize reports back to a
                                // RewardedAdInitializer2 that holds this activity.
                                val config = AppLovinSdkInitializationConfiguration.builder(sdkKey).setMediationProvider("max").setTestDeviceAdvertisingIds(AppUtils.testDeviceIds()).build()
                                AppLovinSdk.getInstance(context).initialize(config, RewardedAdInitializer2(context))
                            } else {
                                Toast.makeText(context, "Ad Load Fail.", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
            26 -> {
                val obj: BGSDetailActivity = target as BGSDetailActivity
                obj.finish()
                // This is called right after finish so the exit uses the platform fade animations
                // instead of the default transition. Cases 27 and 28 repeat the same pattern.
                obj.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            27 -> {
                val obj: BackUpActivity = target as BackUpActivity
                obj.finish()
                obj.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            28 -> {
                val obj: BioActivity = target as BioActivity
                obj.finish()
                obj.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            else -> {
                (target as CQCatView).run {
                    // Taps are ignored while the view is inactive or already paused, so a reaction
                    // never stacks on one in progress.
                    if (!active) return@run
                    if (paused) return@run
                    // paused is set before any work so repeat taps return early.
                    paused = true
                    // State 1 means resetTask may be waiting on mainHandler, so it is removed and
                    // state is returned to 0.
                    if (state == 1) {
                        val handler = mainHandler
                        handler.removeCallbacks(resetTask)
                        state = 0
                    }
                    // Every queued blink callback is cleared so no blink step changes the eyes
                    // during the reaction.
                    blinkHandler.removeCallbacksAndMessages(null)
                    blinking = false
                    eyesImage.setImageResource(princ.lifestyle.CoupleWidget.R.drawable.cq_cat_eye_smile)
                    mouthImage.setImageResource(princ.lifestyle.CoupleWidget.R.drawable.cq_cat_mouth01)
                    val bubble = bubbleImage
                    bubble.setVisibility(View.VISIBLE)
                    bubble.alpha = 1.0f
                    // Scale starts at 0 so the bubble grows from nothing. With overshoot tension
                    // 1.62 it passes 1.0 before settling within 500 ms.
                    bubble.scaleX = 0.0f
                    bubble.scaleY = 0.0f
                    val popX = ObjectAnimator.ofFloat(bubble, "scaleX", *floatArrayOf(0.0f, 1.0f))
                    val popY = ObjectAnimator.ofFloat(bubble, "scaleY", *floatArrayOf(0.0f, 1.0f))
                    popX.setInterpolator(OvershootInterpolator(1.62f))
                    popY.setInterpolator(OvershootInterpolator(1.62f))
                    popX.setDuration(500)
                    popY.setDuration(500)
                    // Both pop animators are kept in the view's animators list.
                    animators.add(popX)
                    animators.add(popY)
                    popX.start()
                    popY.start()
                    val handler = mainHandler
                    // The follow-up steps run 2500 and 3000 ms after the tap, which is 2000 and
                    // 2500 ms after the 500 ms pop ends.
                    handler.postDelayed(CatAnimationRunnable(this@run, 5), 2500)
                    handler.postDelayed(CatAnimationRunnable(this@run, 2), 3000)
                }
            }
        }
    }
}
