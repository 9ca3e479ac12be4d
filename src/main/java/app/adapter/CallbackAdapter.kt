package app.adapter

import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.explorestack.protobuf.n5_2
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.measurement.zzr
import com.google.android.gms.measurement.AppMeasurementReceiver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.p_2
import com.google.firebase.storage.t_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.f_2

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.EnumMap
import java.util.Locale

import princ.lifestyle.CoupleWidget.AddLoveStoryActivity
import princ.lifestyle.CoupleWidget.BGAnswerActivity
import princ.lifestyle.CoupleWidget.CQAnswerActivity
import princ.lifestyle.CoupleWidget.LoadingActivity
import princ.lifestyle.CoupleWidget.R

import app.account.AccountFlow
import app.account.AccountRemover
import app.couple.ui.CloudBackupManager
import app.couple.ui.AccountHost
import app.couple.ui.AppUtils
import app.couple.ui.AutoBackupCallback
import app.couple.ui.BackUpCallback
import app.couple.ui.BackUpHost
import app.couple.ui.BackUpStartListener
import app.couple.ui.ActionCallback
import app.couple.ui.CloudState
import app.couple.ui.CloseListener
import app.couple.ui.CompletionListener
import app.couple.ui.CoupleData
import app.couple.ui.CoupleDatabase
import app.couple.ui.CoupleFetchListener
import app.couple.ui.FinishListener
import app.couple.ui.ResultCallback2
import app.couple.ui.ListFailureListener
import app.couple.ui.ListSuccessListener
import app.couple.ui.DispatchListener
import app.couple.ui.OperationCallback
import app.couple.ui.RetryFailureListener2
import app.couple.ui.ResultRelay
import app.couple.ui.ShareController
import app.couple.ui.ShareResultListener
import app.couple.ui.StorageSync
import app.couple.ui.StorageSuccessHandler
import app.couple.ui.StoryEditClickListener
import app.couple.ui.VisibilityListener
import app.dialog.CancelClickListener
import app.dialog.DeleteClickListener
import app.encode.DataEncoder
import app.encode.EncodeOptions
import app.factory.Allocator
import app.factory.InstanceFactory
import app.holder.CallbackArgs
import app.job.JobHandle
import app.loader.ItemCache
import app.loader.ItemLoader
import app.loader.ItemLoaderFactory
import app.loader.LoaderRegistry
import app.loader.LoaderSource
import app.loader.SourceItemLoader
import app.measurement.ConsentCodes
import app.measurement.ConsentSource
import app.measurement.ConsentState
import app.measurement.ConsentType
import app.measurement.Definition
import app.measurement.EventLogger
import app.measurement.EventReceiver
import app.measurement.LogForwarder
import app.measurement.MeasurementFlags
import app.measurement.MeasurementService
import app.measurement.SessionComponent
import app.reflection.ReflectionUtils
import app.sync.SyncListener
import oblenex.ObleNexController

/**
 * One adapter serves many callback interfaces. `kind` selects the branch, and each callback casts
 * `target` to the type that kind was built with, so a mismatched pairing fails with
 * ClassCastException at the cast.
 */
class CallbackAdapter : zzr, EventReceiver, MaxAdListener, ItemLoaderFactory, DataEncoder, InstanceFactory,
    SyncListener, ResultCallback2, ShareResultListener, ActionCallback, FinishListener, BackUpStartListener,
    CoupleFetchListener, CompletionListener, VisibilityListener, OperationCallback {

    private val KIND_HOLDER_SHOW = 4

    @JvmField
    val kind: Int

    @JvmField
    var target: Any?

    private fun initialTarget(kind: Int): Any? {
        // Kinds 10, 11 and 16 get a fresh object, and 13 gets no target. Every other kind gets an
        // empty consent map keyed by ConsentType.
        return when (kind) {
            10 -> LoaderSource(7)
            11 -> ItemCache(500L)
            13 -> null
            16 -> CloudBackupManager()
            else -> EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        }
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(kind: Int) {
        this.kind = kind
        this.target = initialTarget(kind)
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

    /**
     * The entries are copied into a new map, so later changes to the caller's map do not reach
     * this adapter, and the reverse holds too.
     */
    constructor(rateLimit: EnumMap<ConsentType, ConsentSource>) {
        this.kind = 2
        val copy = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        this.target = copy
        copy.putAll(rateLimit)
    }

    constructor(context: Context) {
        this.kind = 0
        target = f_2(context, 6)
    }

    constructor(handle: JobHandle) {
        this.kind = 17
        this.target = handle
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
                val controller = (target as CallbackArgs).owner as ShareController
                controller.sending = false
                controller.host.hideProgress()
                val host = controller.host
                Toast.makeText(host, host.getString(R.string.added_couple_share), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * This no-argument success callback starts the account flow whatever the kind.
     */
    override fun onSuccess() {
        if (kind == 24) {
            // Kind 24: BackUpActivity's restore is done; the app starts again from LoadingActivity,
            // so every screen reads the restored Widget.db.
            val activity = (target as BackUpCallback).activity
            val intent = Intent(activity, LoadingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
            activity.finish()
            return
        }
        AccountFlow.start((target as AccountHost).activity)
    }

    /** Kind 24: the restore stopped (no backup, a newer backup or a failure); the backup screen closes. */
    override fun onCancel() {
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
                val controller = args.owner as ShareController
                controller.sending = false
                controller.host.hideProgress()
                (args.owner as ShareController).lastFailureAt = System.currentTimeMillis()
                if (error == "ALREADY_EXISTS") {
                    AppUtils.markShared(args.primaryId as String?)
                    val host = (args.owner as ShareController).host
                    AppUtils.showAlert(
                        host,
                        host.getString(R.string.alert),
                        (args.owner as ShareController).host.getString(R.string.error_already_exists)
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
                        title = (args.owner as ShareController).host.getString(R.string.alert)
                        message = error
                    }
                    AppUtils.showAlert((args.owner as ShareController).host, title, message)
                }
            }
        }
    }

    override fun receive(bundle: Bundle?, appId: String?, name: String?) {
        val eventLogger = target as EventLogger
        // Only client-side calls with an empty appId are accepted. Anything else throws before the
        // event is logged.
        if (!TextUtils.isEmpty(appId)) {
            throw IllegalStateException("Unexpected call on client side")
        }
        // The bundle is logged at once as an "_err" event with origin "auto".
        eventLogger.logEventNow(bundle, "auto", "_err")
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

    override fun onDismissed() {
        (target as AccountHost).activity.isProcessing = false
    }

    override fun onReady(available: Boolean) {
        val sync = target as StorageSync
        val prefs = sync.prefs
        // The previous day key is read before it is replaced by today's, so lastDayKey keeps the
        // prior value, or -1 if none was ever stored.
        sync.lastDayKey = prefs.getInt(16, -1)
        prefs.putInt(16, AppUtils.todayKey())
        sync.storage.e().a(sync.folder + "/").e()
            .addOnSuccessListener(ListSuccessListener(sync, 0))
            .addOnFailureListener(ListFailureListener(sync, 0))
    }

    override fun onFinish() {
        val activity = (target as BackUpHost).activity
        activity.finish()
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onError() {
        val activity = (target as StoryEditClickListener).activity
        activity.unusedFlag = true
        val launcher = activity.photoPicker
        val builder = PickVisualMediaRequest.Builder()
        builder.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
        launcher.launch(builder.build())
    }

    /**
     * Kind 14 allocates the class directly without running a constructor. Every other kind calls a
     * no-argument Constructor.
     */
    override fun construct(): Any? {
        return when (this.kind) {
            14 -> {
                val type = target as Class<*>
                try {
                    Allocator.instance.allocate(type)
                } catch (e: Exception) {
                    // Every allocation failure is rethrown with the type name in the message.
                    throw RuntimeException(
                        "Unable to create instance of " + type
                                + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }
            else -> {
                val constructor = target as Constructor<*>
                try {
                    constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionUtils.describe(constructor) + "' with no args",
                        e
                    )
                } catch (e: InvocationTargetException) {
                    // The wrapper is unwrapped, so the reported cause is what the constructor
                    // itself threw.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionUtils.describe(constructor) + "' with no args",
                        e.cause
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
        }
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

    override fun onError(e: Exception) {
        val outer = target as CallbackAdapter
        // After a restore error the busy flags are cleared, but restore stays disabled and hidden.
        val activity = (outer.target as BackUpHost).activity
        activity.busy = false
        activity.restoring = false
        activity.restoreButton.isEnabled = false
        (outer.target as BackUpHost).activity.restoreButton.visibility = View.INVISIBLE
        AppUtils.showAlert((outer.target as BackUpHost).activity, "ERROR", e.message)
    }

    /**
     * Copies the whole stream into the file in 65536-byte chunks. Returns false on any
     * IOException.
     */
    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        val stream = data as InputStream
        val arrayPool = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.i
        val bArr = arrayPool.c(ByteArray::class.java, 65536) as ByteArray
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            while (true) {
                val read = stream.read(bArr)
                if (read == -1) {
                    break
                }
                output.write(bArr, 0, read)
            }
            // Closing inside the try means a failing close counts as a failed encode. The second
            // close in finally has no effect on an already closed FileOutputStream.
            output.close()
            return true
        } catch (e: IOException) {
            // Level 3 is Log.DEBUG.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            return false
        } finally {
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                    // already closed or failing to close; nothing more to do
                }
            }
            // Runs on both success and failure, so the buffer taken from c is always handed back
            // to g.
            arrayPool.g(bArr)
        }
    }

    override fun onBackUpStart() {
        val activity = (target as BackUpHost).activity
        activity.busy = true
        activity.backUpButton.isEnabled = false
        activity.backUpButton.visibility = View.INVISIBLE
        activity.restoreButton.isEnabled = false
        activity.restoreButton.visibility = View.INVISIBLE
        // Both buttons stay hidden even when c() returns null and no fetch is started.
        if (activity.auth.c() != null) {
            AppUtils.showProgress(activity, null)
            // The nested adapter's target is this adapter. onCoupleLoaded and onError therefore
            // reach the BackUpHost through target.target.
            activity.backupManager.fetchCouple(activity, CallbackAdapter(this, 22))
        }
    }

    override fun build(registry: LoaderRegistry): ItemLoader {
        return SourceItemLoader(target as LoaderSource, 1)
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

    override fun onCoupleLoaded(couple: CoupleData?) {
        // A couple whose createdAt is 0 is treated the same as no couple.
        val host = (target as CallbackAdapter).target as BackUpHost
        if (couple != null && couple.createdAt != 0L) {
            // With a valid couple, it is stored globally, busy and restoring are cleared, and
            // restore stays disabled and hidden.
            AppUtils.currentCouple = couple
            val activity = host.activity
            activity.busy = false
            activity.restoring = false
            activity.restoreButton.isEnabled = false
            host.activity.restoreButton.visibility = View.INVISIBLE
            return
        }
        val activity = host.activity
        val remover = AccountRemover()
        remover.pendingTask = null
        remover.running = false
        Locale.getDefault().language
        remover.entries = ArrayList()
        remover.deletedCount = 0
        remover.totalCount = 0
        remover.failed = false
        remover.activity = activity
        val auth = FirebaseAuth.getInstance()
        remover.auth = auth
        // The delete-all prompt appears only when a user is signed in and the activity is neither
        // finishing nor destroyed.
        if (auth != null && auth.c() != null) {
            try {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle("")
                    builder.setMessage(activity.getString(R.string.delete_account_all_confirm))
                    builder.setPositiveButton(activity.getString(R.string.ok), DeleteClickListener(remover, 1))
                    builder.setNegativeButton(activity.getString(R.string.cancel), CancelClickListener())
                    // Not cancelable, so the dialog closes only through OK or Cancel.
                    builder.setCancelable(false)
                    builder.show()
                }
            } catch (e: Exception) {
                // the dialog could not be shown; nothing else to do
            }
        }
    }

    fun submitDefinition(definition: Definition) {
        n5_2.p((target as CloudBackupManager).register(definition))
    }

    /**
     * A new session starts only when the stored session has expired and the process importance is
     * IMPORTANCE_FOREGROUND. Otherwise sessionPending stays true, so a later endSession starts the
     * session instead.
     */
    fun checkForeground() {
        val component = target as SessionComponent
        component.checkOnWorkerThread()
        val service = component.service as MeasurementService
        val state = service.persistedState
        MeasurementService.checkState(state)
        val clock = service.clock
        if (state.isSessionExpired(clock.currentTimeMillis())) {
            val persisted = service.persistedState
            MeasurementService.checkState(persisted)
            persisted.sessionPending.set(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                val logger = service.logger
                MeasurementService.checkLogger(logger)
                logger.verbose.log("Detected application was in foreground")
                startSession(
                    clock.currentTimeMillis(),
                    if (service.config.isFlagEnabled(null, MeasurementFlags.ELAPSED_REALTIME_SESSIONS)) clock.elapsedRealtime() else 0L
                )
            }
        }
    }

    /**
     * The expiry check runs before lastActiveTime is overwritten with lastPausedTime. A session
     * can also start here when sessionPending was already true from an earlier call, even if this
     * pause did not expire it.
     */
    fun endSession(lastPausedTime: Long, elapsedRealtimeMs: Long) {
        val listener = target as SessionComponent
        listener.checkOnWorkerThread()
        listener.checkInitialized()
        val service = listener.service as MeasurementService
        val state = service.persistedState
        MeasurementService.checkState(state)
        if (state.isSessionExpired(lastPausedTime)) {
            MeasurementService.checkState(state)
            state.sessionPending.set(true)
            service.userData().onNewSession()
        }
        MeasurementService.checkState(state)
        state.lastActiveTime.set(lastPausedTime)
        if (state.sessionPending.get()) {
            startSession(lastPausedTime, elapsedRealtimeMs)
        }
    }

    /**
     * Codes -20 and 0 both map to API, and any code not listed maps to UNSET.
     */
    fun setStatusFromCode(type: ConsentType, code: Int) {
        // Maps a numeric consent origin code to its source.
        val source = when (code) {
            -30 -> ConsentSource.TCF
            -20 -> ConsentSource.API
            -10 -> ConsentSource.MANIFEST
            0 -> ConsentSource.API
            30 -> ConsentSource.INITIALIZATION
            else -> ConsentSource.UNSET
        }
        (target as EnumMap<ConsentType, ConsentSource>)[type] = source
    }

    /**
     * Kind 2 renders "1" followed by one code per ConsentType in enum order, and a missing entry
     * counts as UNSET. For example, with two types where only the first is set, the result is "1"
     * + the first source's code + UNSET's code.
     */
    override fun toString(): String {
        return when (kind) {
            2 -> {
                val baseUrl = (target as EnumMap<ConsentType, ConsentSource>)
                val apiName = StringBuilder("1")
                for (typeUtils in ConsentType.values()) {
                    var hashSet = baseUrl[typeUtils]
                    if (hashSet == null) {
                        hashSet = ConsentSource.UNSET
                    }
                    apiName.append(hashSet.code)
                }
                return apiName.toString()
            }
            else -> super.toString()
        }
    }

    /**
     * Does nothing at all when the service is disabled, and sessionPending then stays as it was.
     */
    fun startSession(
        sessionStartMs: Long,
        elapsedRealtimeMs: Long
    ) {
        val component = target as SessionComponent
        component.checkOnWorkerThread()
        val service = component.service as MeasurementService
        if (service.isEnabled()) {
            val state = service.persistedState
            MeasurementService.checkState(state)
            state.lastActiveTime.set(sessionStartMs)
            val elapsedRealtime = service.clock.elapsedRealtime()
            val logger = service.logger
            MeasurementService.checkLogger(logger)
            logger.verbose.log("Session started, time", elapsedRealtime)
            // The session id is the start time in whole seconds. For example, 12_345_678 ms gives
            // 12_345.
            val sessionId = sessionStartMs / 1000L
            val eventLogger = service.eventLogger
            MeasurementService.checkEventLogger(eventLogger)
            eventLogger.setUserProperty(sessionStartMs, sessionId, "auto", "_sid")
            MeasurementService.checkState(state)
            state.sessionId.set(sessionId)
            // The pending flag is cleared only after the new id is stored, so a failure before
            // this point leaves the session still pending.
            state.sessionPending.set(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            MeasurementService.checkEventLogger(eventLogger)
            eventLogger.logEventAt("auto", "_s", bundle, sessionStartMs, elapsedRealtimeMs)
            val rollouts = state.featureRollouts.get()
            // The rollout event is logged only when the stored rollouts string is non-empty.
            if (!TextUtils.isEmpty(rollouts)) {
                val rolloutBundle = Bundle()
                rolloutBundle.putString("_ffr", rollouts)
                MeasurementService.checkEventLogger(eventLogger)
                eventLogger.logEventAt("auto", "_ssr", rolloutBundle, sessionStartMs, elapsedRealtimeMs)
            }
        }
    }

    fun setStatus(familyType: ConsentType, response: ConsentSource) {
        (target as EnumMap<ConsentType, ConsentSource>)[familyType] = response
    }

    /**
     * Levels are shifted down by one: 1 is debug, 2 is error, 4 is verbose, 5 is warning, and any
     * other level, including 3, is info. For error and warning, fromService wins over fromClient,
     * and fromClient false selects the internal channel.
     */
    override fun zza(level: Int, message: String?, args: MutableList<Any?>, fromService: Boolean, fromClient: Boolean) {
        val forwarder = target as LogForwarder
        val logger = (forwarder.service as MeasurementService).logger
        MeasurementService.checkLogger(logger)
        val channel = when (level - 1) {
            0 -> logger.debug
            1 -> if (fromService) logger.errorFromService else if (!fromClient) logger.errorInternal else logger.error
            3 -> logger.verbose
            4 -> if (fromService) logger.warningFromService else if (!fromClient) logger.warningInternal else logger.warning
            else -> logger.info
        }
        // With two args the message sits between them. With more than three args, only the message
        // is logged and the args are dropped.
        when (args.size) {
            1 -> channel.log(message, args[0])
            2 -> channel.log(args[0], message, args[1])
            3 -> channel.log(message, args[0], args[1], args[2])
            else -> channel.log(message)
        }
    }

    companion object {
        @JvmStatic
        fun parse(value: String?): CallbackAdapter {
            // Only a string of exactly one character is looked up. Null, empty or longer input
            // gives UNINITIALIZED.
            val state = if (!TextUtils.isEmpty(value) && value!!.length <= 1) {
                ConsentCodes.stateFor(value[0])
            } else {
                ConsentState.UNINITIALIZED
            }
            return CallbackAdapter(state, 3)
        }
    }
}
