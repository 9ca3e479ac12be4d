package spinner

import android.animation.ObjectAnimator
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.Toast

import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.R
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.android.exoplayer2.ui.e0_2
import com.google.android.exoplayer2.util.Util
import com.moloco.sdk.internal.m0_2
import com.vungle.ads.NativeAd

import io.bidmachine.PrivacySheetData
import io.bidmachine.nativead.view.VideoPlayerActivity

import app.delegate.PlayerWrapper
import app.couple.ui.AppUtils
import app.couple.ui.CardAdapter2
import app.couple.ui.CatAnimationRunnable
import app.couple.ui.RewardedAdInitializer2

import privacy.PrivacySheetLauncher

import princ.lifestyle.CoupleWidget.BGSDetailActivity
import princ.lifestyle.CoupleWidget.BackUpActivity
import princ.lifestyle.CoupleWidget.BalanceActivity
import princ.lifestyle.CoupleWidget.BioActivity
import princ.lifestyle.CoupleWidget.CQCatView

/**
 * caseId selects the target type, and target is cast without checks, so a wrong pairing throws
 * ClassCastException.
 */
public class ClickActionListener(public val target: Any?, public val caseId: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (caseId) {
            0 -> {
                (target as ClearTextDelegate).run {
                    val editText = textInput
                    if (editText != null) {
                        val text = editText.text
                        // Focus moves to the input only when the clicked view holds focus.
                        if (v.hasFocus()) {
                            textInput.requestFocus()
                        }
                        if (text != null) {
                            text.clear()
                        }
                        // The icon state is refreshed after clearing, so it reflects the now-empty
                        // text.
                        refreshIconState()
                    }
                }
            }
            1 -> {
                (target as DropdownIconDelegate).handleClick()
            }
            2 -> {
                (target as PasswordToggleDelegate).run {
                    if (passwordField != null) {
                        // selectionEnd is read before the transformation is swapped and restored
                        // afterwards. A negative value, meaning no selection, is not restored.
                        val selectionEnd = passwordField.selectionEnd
                        // This toggles the field: masked text becomes plain (null method), and
                        // anything else becomes masked.
                        if (passwordField != null && passwordField.transformationMethod is PasswordTransformationMethod) {
                            passwordField.transformationMethod = null
                        } else {
                            passwordField.transformationMethod = PasswordTransformationMethod.getInstance()
                        }
                        if (selectionEnd >= 0) {
                            passwordField.setSelection(selectionEnd)
                        }
                        refreshToggleState()
                    }
                }
            }
            3 -> {
                MaxNativeAdView.b(target as MaxNativeAd, v)
            }
            4 -> {
                StyledPlayerControlView.b(target as StyledPlayerControlView, v)
            }
            5 -> {
                (target as com.google.android.exoplayer2.ui.p_2).run {
                    if (k.player == null) {
                        return
                    }
                    val parameters = k.player!!.trackSelectionParameters
                    (Util.castNonNull(k.player) as Player).trackSelectionParameters =
                            parameters.buildUpon().clearOverridesOfType(1).setTrackTypeDisabled(1, false).build()
                    k.settingsAdapter.j[1] = k.getResources().getString(R.string.exo_track_selection_auto)
                    k.settingsWindow.dismiss()
                }
            }
            6 -> {
                (target as com.google.android.exoplayer2.ui.u_2).run {
                    e.onSettingViewClicked(adapterPosition)
                }
            }
            7 -> {
                (target as com.google.android.exoplayer2.ui.x_2).run {
                    if (k.player == null) {
                        return@run
                    }
                    val parameters = k.player!!.trackSelectionParameters
                    k.player!!.trackSelectionParameters =
                            parameters.buildUpon().clearOverridesOfType(3).setIgnoredTextSelectionFlags(-3).build()
                    k.settingsWindow.dismiss()
                }
            }
            8 -> {
                (target as e0_2).run {
                    g()
                    // g() always runs first. Then the show id starts q, the hide id starts r, and
                    // any other id does only g().
                    if (v.id == R.id.exo_overflow_show) {
                        q.start()
                    } else if (v.id == R.id.exo_overflow_hide) {
                        r.start()
                    }
                }
            }
            9 -> {
                (target as m0_2).a.invoke()
            }
            10 -> {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.b_2.a(
                        target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.b_2, v)
            }
            11 -> {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.q_2.a(
                        target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.q_2, v)
            }
            12 -> {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.s_2.a(
                        target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.s_2, v)
            }
            13 -> {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.u_2.a(
                        target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.u_2, v)
            }
            14 -> {
                NativeAd.a(target as NativeAd, v)
            }
            15 -> {
                (target as io.bidmachine.media3.ui.q_2).run {
                    this@run.k(!k0)
                }
            }
            16 -> {
                (target as io.bidmachine.media3.ui.e).run {
                    val player = k.j0
                    // Nothing happens unless renderer 29 is enabled; the window also stays open in
                    // that case.
                    if (player != null && (player as PlayerWrapper).isRendererEnabled(29)) {
                        val parameters =
                                (k.j0 as io.bidmachine.media3.exoplayer.u_2).h0()
                        val builder = io.bidmachine.media3.exoplayer.trackselection.j_2(parameters)
                        builder.a(1)
                        builder.d(1)
                        (k.j0 as io.bidmachine.media3.exoplayer.u_2).t0(io.bidmachine.media3.exoplayer.trackselection.k(builder))
                        k.f.j[1] = k.getResources().getString(princ.lifestyle.CoupleWidget.R.string.exo_track_selection_auto)
                        k.k.dismiss()
                    }
                }
            }
            17 -> {
                (target as io.bidmachine.media3.ui.j_2).run {
                    val mainItem = e.g
                    val subItem = e.i
                    // Position 0 applies g, position 1 applies i, and any other position just
                    // dismisses.
                    if (bindingAdapterPosition == 0) {
                        e.d(mainItem, e.z)
                    } else if (bindingAdapterPosition == 1) {
                        e.d(subItem, e.z)
                    } else {
                        e.k.dismiss()
                    }
                }
            }
            18 -> {
                (target as io.bidmachine.media3.ui.m_2).k.run {
                    // This return leaves onClick entirely, so the window is not dismissed.
                    if (j0 == null || !(j0 as PlayerWrapper).isRendererEnabled(29)) {
                        return
                    }
                    val parameters = (j0 as io.bidmachine.media3.exoplayer.u_2).h0()
                    val builder = io.bidmachine.media3.exoplayer.trackselection.j_2(parameters)
                    builder.a(3)
                    builder.r = -3
                    builder.c(*arrayOf<String>())
                    builder.q = false
                    (j0 as io.bidmachine.media3.exoplayer.u_2).t0(io.bidmachine.media3.exoplayer.trackselection.k(builder))
                    k.dismiss()
                }
            }
            19 -> {
                (target as io.bidmachine.media3.ui.v_2).run {
                    g()
                    if (v.id == princ.lifestyle.CoupleWidget.R.id.exo_overflow_show) {
                        q.start()
                    } else if (v.id == princ.lifestyle.CoupleWidget.R.id.exo_overflow_hide) {
                        r.start()
                    }
                }
            }
            20 -> {
                val data = target as PrivacySheetData
                val context = io.bidmachine.core.k.c(v.context, v)
                PrivacySheetLauncher.launch(context, data.privacySheetParams)
            }
            21 -> {
                (target as VideoPlayerActivity).run {
                    val eventLog = d
                    if (eventLog != null) {
                        val videoPlayer = c
                        // The reported position is 0 when there is no player or it is not playing.
                        val position = if (videoPlayer != null && videoPlayer.isPlaying) videoPlayer.currentPosition else 0
                        (eventLog as io.bidmachine.nativead.view.e).n(position, false)
                    }
                    // The static e is cleared before finish() runs.
                    VideoPlayerActivity.e = null
                    runOnUiThread(io.bidmachine.ads.networks.mraid.a_2(this, 16))
                    finish()
                }
            }
            22 -> {
                target as io.bidmachine.rendering.internal.view.g_2
            }
            23 -> {
                (target as io.bidmachine.rendering.internal.view.privacy.e).run {
                    b.invoke()
                }
            }
            24 -> {
                (target as io.bidmachine.p_2).invoke()
            }
            25 -> {
                (target as CardAdapter2).run {
                    val act = listener
                    if (act != null) {
                        val context = act.getActivity() as? BalanceActivity
                        if (context != null) {
                            // Ad state is reset before every load attempt, whether or not the load
                            // is allowed.
                            context.nativeAd = io.bidmachine.ads.networks.gam.h_2(16, act, context)
                            context.adLoaded = false
                            val success = context.balanceLoader.canLoad(context, "balance_archive")
                            // The SDK is initialized only when canLoad allows it; otherwise the
                            // user sees a toast.
                            if (success) {
                                val helper = context.statusBarHelper
                                if (helper != null) {
                                    helper.show()
                                }
                                val sdkKey = "YOUR_APPLOVIN_SDK_KEY"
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
                // This is called right after finish() so the exit uses fades.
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
                    // Inactive or already-paused views ignore the tap, so repeated taps never
                    // stack animators or delayed posts.
                    if (!active) return@run
                    if (paused) return@run
                    paused = true
                    // In state 1 the pending resetTask is cancelled and state returns to 0.
                    if (state == 1) {
                        val handler = mainHandler
                        handler.removeCallbacks(resetTask)
                        state = 0
                    }
                    blinkHandler.removeCallbacksAndMessages(null)
                    blinking = false
                    eyesImage.setImageResource(princ.lifestyle.CoupleWidget.R.drawable.cq_cat_eye_smile)
                    mouthImage.setImageResource(princ.lifestyle.CoupleWidget.R.drawable.cq_cat_mouth01)
                    val bubble = bubbleImage
                    bubble.setVisibility(View.VISIBLE)
                    bubble.alpha = 1.0f
                    // Scale starts at 0, so the pop grows from nothing. The overshoot of 1.62
                    // briefly pushes it past full size.
                    bubble.scaleX = 0.0f
                    bubble.scaleY = 0.0f
                    val popX = ObjectAnimator.ofFloat(bubble, "scaleX", *floatArrayOf(0.0f, 1.0f))
                    val popY = ObjectAnimator.ofFloat(bubble, "scaleY", *floatArrayOf(0.0f, 1.0f))
                    popX.setInterpolator(OvershootInterpolator(1.62f))
                    popY.setInterpolator(OvershootInterpolator(1.62f))
                    popX.setDuration(500)
                    popY.setDuration(500)
                    animators.add(popX)
                    animators.add(popY)
                    popX.start()
                    popY.start()
                    val handler = mainHandler
                    // The follow-ups fire 2.0 s and 2.5 s after the 500 ms pop ends. Case 5 always
                    // runs before case 2.
                    handler.postDelayed(CatAnimationRunnable(this@run, 5), 2500)
                    handler.postDelayed(CatAnimationRunnable(this@run, 2), 3000)
                }
            }
        }
    }
}
