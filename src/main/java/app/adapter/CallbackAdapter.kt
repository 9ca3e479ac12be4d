package app.adapter

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.measurement.AppMeasurementReceiver
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.p_2
import com.google.firebase.storage.t_2

import princ.lifestyle.CoupleWidget.AddLoveStoryActivity
import princ.lifestyle.CoupleWidget.BGAnswerActivity
import princ.lifestyle.CoupleWidget.CQAnswerActivity
import princ.lifestyle.CoupleWidget.LoadingActivity
import princ.lifestyle.CoupleWidget.R

import app.couple.ui.CloudBackupManager
import app.couple.ui.AppUtils
import app.couple.ui.AutoBackupCallback
import app.couple.ui.BackUpCallback
import app.couple.ui.ActionCallback
import app.couple.ui.CoupleDatabase
import app.couple.ui.ResultCallback2
import app.couple.ui.DispatchListener
import app.couple.ui.OperationCallback
import app.couple.ui.QuestionArchiveFragment
import app.couple.ui.RetryFailureListener2
import app.couple.ui.ShareResultListener
import app.couple.ui.StorageSuccessHandler
import app.couple.ui.StoryEditClickListener
import app.couple.ui.VisibilityListener
import app.holder.CallbackArgs
import oblenex.ObleNexController

/**
 * One adapter serves many callback interfaces. `kind` selects the branch, and each callback casts
 * `target` to the type that kind was built with, so a mismatched pairing fails with
 * ClassCastException at the cast.
 * The app's kinds: 9 the opening ad, 18 and 19 the story editor's photo choice and close, 20 the
 * story share's alert, 21, 27 and 28 the share results of a balance guess, a couple-question answer
 * and an archive question, 24 and 25 the restore result and the backup start, 26 the answer
 * screen's keyboard, 29 the comment sheet behind its list's rows. The SDK roles R8 merged into
 * this class (measurement consent, sessions and logging, image loading and encoding, reflective
 * construction) and the earlier backup screen's account and restore steps are left out: their
 * types are in no library, stand-in or screen.
 */
class CallbackAdapter : MaxAdListener, ResultCallback2, ShareResultListener, ActionCallback, VisibilityListener,
    OperationCallback {

    private val KIND_HOLDER_SHOW = 4

    @JvmField
    val kind: Int

    @JvmField
    var target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(channel: Service) {
        this.kind = 7
        // Fails at construction on null, instead of at the first cast in a callback.
        Preconditions.checkNotNull(channel)
        this.target = channel
    }

    constructor(wrapper: AppMeasurementReceiver) {
        this.kind = KIND_HOLDER_SHOW
        Preconditions.checkNotNull(wrapper)
        this.target = wrapper
    }

    override fun onSuccess(shareId: String?) {
        when (kind) {
            21 -> {
                val activity = target as BGAnswerActivity
                activity.shareFlag = false
                activity.windowHelper?.dismiss()
                // The guess is saved under today's key only after the share succeeds.
                activity.repository.updateBalanceGuess(activity.itemId, activity.selectedOption, AppUtils.todayKey())
                AppUtils.markShared(shareId)
                Toast.makeText(activity, R.string.added_couple_share, Toast.LENGTH_SHORT).show()
                activity.finish()
                // Called right after finish so the fade replaces the default closing animation.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            27 -> {
                AppUtils.markShared(shareId)
                val activity = (target as CallbackArgs).owner as CQAnswerActivity
                activity.showSealedAndFinish()
            }
            else -> {
                AppUtils.markShared(shareId)
                val controller = (target as CallbackArgs).owner as QuestionArchiveFragment
                controller.loaded = false
                controller.hostActivity.hideProgress()
                val host = controller.hostActivity
                Toast.makeText(host, host.getString(R.string.added_couple_share), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * This no-argument success callback ends the restore (kind 24).
     */
    override fun onSuccess() {
        if (kind == 24) {
            // Kind 24: BackUpActivity's restore is done; the app starts again from LoadingActivity,
            // so every screen reads the restored Widget.db.
            val activity = (target as BackUpCallback).activity
            activity.isSyncing = false
            val intent = Intent(activity, LoadingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
            activity.finish()
            return
        }
    }

    /** Kind 24: the restore stopped (no backup, a newer backup or a failure); the backup screen closes. */
    override fun onCancel() {
        (target as BackUpCallback).activity.isSyncing = false
        (target as BackUpCallback).onPause()
    }

    override fun onFailure(error: String?, e: Exception?) {
        when (kind) {
            21 -> {
                val activity = target as BGAnswerActivity
                activity.shareFlag = false
                activity.windowHelper?.dismiss()
                // ALREADY_EXISTS still marks "b"+itemId as shared and fetches the stored answer.
                // The toast is shown in both cases.
                val alreadyExists = "ALREADY_EXISTS" == error
                if (alreadyExists) {
                    AppUtils.markShared("b" + activity.itemId)
                    val index = activity.itemId
                    val relay = DispatchListener(this, 3)
                    // When the cloud is unavailable, the relay receives null at once, so the same
                    // completion path runs without a query.
                    if (!AppUtils.isConnected(false) || AppUtils.currentCouple == null) {
                        relay.onAnswerLoaded(null)
                    } else {
                        try {
                            FirebaseFirestore.getInstance().collection("Couples").document(AppUtils.currentCouple.id).collection("Balance")
                                .document("b" + index).get()
                                .addOnSuccessListener(t_2(relay, 6))
                                .addOnFailureListener(p_2(relay, 6))
                        } catch (ex: Exception) {
                            // Any exception while building the query takes the same null path as
                            // an unavailable cloud.
                            Log.e("SBalance", "fetchMyAnswer error", ex)
                            relay.onAnswerLoaded(null)
                        }
                    }
                }
                Toast.makeText(
                    activity,
                    if (alreadyExists) activity.getString(R.string.error_already_exists) else error,
                    Toast.LENGTH_SHORT
                ).show()
            }
            27 -> {
                val args = target as CallbackArgs
                val activity = args.owner as CQAnswerActivity
                activity.edgeToEdge?.dismiss()
                // showSealedAndFinish runs on both outcomes. Only ALREADY_EXISTS marks the
                // secondary id as shared.
                if (error == "ALREADY_EXISTS") {
                    AppUtils.markShared(args.secondaryId as String?)
                    activity.showSealedAndFinish()
                } else {
                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
                    activity.showSealedAndFinish()
                }
            }
            else -> {
                val args = target as CallbackArgs
                val controller = args.owner as QuestionArchiveFragment
                controller.loaded = false
                controller.hostActivity.hideProgress()
                (args.owner as QuestionArchiveFragment).lastRefreshTime = System.currentTimeMillis()
                if (error == "ALREADY_EXISTS") {
                    AppUtils.markShared(args.primaryId as String?)
                    val host = (args.owner as QuestionArchiveFragment).hostActivity
                    AppUtils.showAlert(
                        host,
                        host.getString(R.string.alert),
                        (args.owner as QuestionArchiveFragment).hostActivity.getString(R.string.error_already_exists)
                    )
                } else {
                    // With an exception, its message is shown under the error code; otherwise the code is the message.
                    val title: String?
                    val message: String?
                    if (e != null) {
                        val exceptionMessage = e.message
                        // An exception without a message falls back to the title "ERROR" with the
                        // code as the message.
                        if (exceptionMessage == null) {
                            title = "ERROR"
                            message = error
                        } else {
                            title = error
                            message = exceptionMessage
                        }
                    } else {
                        title = (args.owner as QuestionArchiveFragment).hostActivity.getString(R.string.alert)
                        message = error
                    }
                    AppUtils.showAlert((args.owner as QuestionArchiveFragment).hostActivity, title, message)
                }
            }
        }
    }

    override fun onComplete() {
        val activity = (target as StoryEditClickListener).activity
        // The two picker requests differ only in this flag, which is set before the picker opens.
        activity.unusedFlag = false
        val launcher = activity.photoPicker
        val builder = PickVisualMediaRequest.Builder()
        builder.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
        launcher.launch(builder.build())
    }

    override fun onError() {
        val activity = (target as StoryEditClickListener).activity
        activity.unusedFlag = true
        val launcher = activity.photoPicker
        val builder = PickVisualMediaRequest.Builder()
        builder.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
        launcher.launch(builder.build())
    }

    override fun onAction() {
        when (kind) {
            // Any kind other than 19 expects the target's c to be an AddLoveStoryActivity.
            19 -> {
                val screen = target as StoryEditClickListener
                screen.activity.finish()
                screen.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            else -> {
                val chunk = target as io.bidmachine.media3.exoplayer.source.chunk.c_2
                (chunk.c as AddLoveStoryActivity).finish()
                (chunk.c as AddLoveStoryActivity)
                    .overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    override fun onVisibilityChanged(hidden: Boolean) {
        if (kind == 25) {
            startBackupUpload(target as CloudBackupManager)
            return
        }
        val nestedScrollView = (target as CQAnswerActivity).scrollView
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        nestedScrollView?.setVisibility(if (hidden) View.GONE else View.VISIBLE)
    }

    /**
     * Kind 25: the database was brought up to date, so CloudBackupManager's backup starts. The day of
     * the last backup (flag 16) is kept in errorCode and today's day stored, so a failed or partial
     * backup puts the old day back; then the user's folder is listed (StorageSuccessHandler 0).
     */
    private fun startBackupUpload(manager: CloudBackupManager) {
        val listener = manager.listener
        if (listener != null) {
            if (listener.kind == 2) {
                val activity = (listener.target as AutoBackupCallback).activity
                activity.backupRunning = true
                activity.refreshState(0)
            } else {
                (listener.target as BackUpCallback).activity.backupRunning = true
            }
        }
        manager.errorCode = manager.statusReporter.getFlag(16, -1)
        manager.statusReporter.setFlag(16, AppUtils.todayKey())
        manager.progressDialog.show(manager.activity.getString(R.string.backuping))
        manager.storageRef.child(manager.remotePath + "/").listAll()
            .addOnSuccessListener(StorageSuccessHandler(manager, 0))
            .addOnFailureListener(RetryFailureListener2(manager, 0))
    }

    override fun onAdClicked(ad: MaxAd?) {}

    /**
     * Clears the shared `current` only when it holds this controller, so another controller's ad
     * is left alone.
     */
    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        if (ObleNexController.current === target as ObleNexController) {
            ObleNexController.current = null
        }
        val controller = target as ObleNexController
        controller.interstitialAd = null
        controller.trackEvent("opening_display_failed", "display_failed")
        val self = target as ObleNexController
        // Result code 1 is set before going on after a display failure. After a normal hide, 0 is
        // used.
        self.resultCode = 1
        self.goToNextApp()
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        // `current` is set before the result is reported, so listeners already see this controller
        // as showing.
        ObleNexController.current = target as ObleNexController
        (target as ObleNexController).trackEvent("opening_displayed", "displayed")
        (target as ObleNexController).resultCode = 0
    }

    override fun onAdHidden(ad: MaxAd?) {
        if (ObleNexController.current === target as ObleNexController) {
            ObleNexController.current = null
        }
        val controller = target as ObleNexController
        val prefs = controller.tracker
        // The stored database wins over a new one opened on the activity. If both are null, the launch
        // does not continue.
        if (prefs != null) {
            AppUtils.continueLaunch(prefs)
        } else {
            val activity = controller.activity
            if (activity != null) {
                AppUtils.continueLaunch(CoupleDatabase(activity))
            }
        }
        (target as ObleNexController).interstitialAd.destroy()
        val self = target as ObleNexController
        self.interstitialAd = null
        self.trackEvent("opening_hidden", "ad_hidden")
        val last = target as ObleNexController
        last.resultCode = 0
        last.goToNextApp()
    }

    override fun onAdLoadFailed(
        adUnitId: String?,
        error: MaxError?
    ) {
        val controller = target as ObleNexController
        val ADUNIT_OPENING = "YOUR_AD_UNIT_ID"
        val REASON = "reason"
        val reasonValue = "load_failed"
        val bundle = Bundle().apply {
            putString("ad_unit", ADUNIT_OPENING)
            putString(REASON, reasonValue)
            putInt("timeout_count", controller.timeoutCount)
            if (error != null) {
                putInt("error_code", error.code)
                putString("error_msg", error.message)
            }
        }
        AppUtils.logEvent(controller.activity, "opening_load_failed", bundle)
        // A null error is reported with code 0.
        controller.resultCode = error?.code ?: 0
        controller.interstitialAd = null
    }

    override fun onAdLoaded(ad: MaxAd?) {
        (target as ObleNexController).trackEvent("opening_load_start", "ad_loaded")
    }
}
