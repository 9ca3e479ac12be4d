package com.google.android.exoplayer2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log

import sync.ContextSource

import com.google.android.exoplayer2.audio.AudioCapabilities
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.util.l
import com.google.android.gms.internal.measurement.zzaif
import com.google.firebase.iid.FirebaseInstanceId

import princ.lifestyle.CoupleWidget.MainActivity

import app.callback2.DispatchTask2
import app.measurement.MeasurementFlags
import app.measurement.MeasurementService
import ui.AppUtils

/**
 * Broadcast receiver for various events watching.
 *
 * @param b  object the receiver works with when it is triggered.
 * @param a  selects which event is handled.
 */
class m1_2(@JvmField var b: Any?,
           @JvmField val a: Int) : BroadcastReceiver() {

    /**
     * The no-argument form selects event 3 and leaves b null. b must hold a ContextSource before
     * a() is called or a connectivity broadcast does anything.
     */
    constructor() : this(null, 3)

    /**
     * Passing a MeasurementService always selects event 7.
     */
    constructor(b: MeasurementService) : this(b, 7)

    /**
     * Registers this receiver for connectivity changes on b's context. Case 3 unregisters it after
     * the first connected broadcast, so one call here starts at most one background sync.
     */
    fun a() {
        val sharedState = FirebaseInstanceId.j
        if (Log.isLoggable("FirebaseInstanceId", 3)) {
            Log.d("FirebaseInstanceId", "Connectivity change received registered")
        }
        // Receiver works only when it's subscribed (statically or dynamically) for intent that
        // was triggered.
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        (b as ContextSource).context().registerReceiver(
            this,
            intentFilter
        )
    }

    final override fun onReceive(context: Context, intent: Intent?) {
        // a picks the branch and also fixes the type b is cast to. If b's type does not match that
        // branch, a ClassCastException is thrown.
        when (a) {
            0 -> {
                val handlerOwner = b as n1_2
                handlerOwner.b.post(DispatchTask2(handlerOwner, 24))
            }

            1 -> {
                val audioCapabilitiesReceiver = b as AudioCapabilitiesReceiver
                // The sticky broadcast replayed at registration is skipped, so only later changes
                // reach onNewAudioCapabilities.
                if (!isInitialStickyBroadcast) {
                    audioCapabilitiesReceiver.onNewAudioCapabilities(
                        AudioCapabilities.getCapabilities(
                            context,
                            intent
                        )
                    )
                }
            }

            2 -> {
                val networkTypeObserver = b as NetworkTypeObserver
                val networkType: Int =
                    NetworkTypeObserver.getNetworkTypeFromConnectivityManager(context)
                // Below API 31 every network type is reported directly. From API 31 on, a type of
                // 5 is handed to l.a instead.
                if (Util.SDK_INT < 31 || networkType != 5) {
                    networkTypeObserver.updateNetworkType(networkType)
                } else {
                    l.a(context, networkTypeObserver)
                }
            }

            3 -> {
                val networkInfo: NetworkInfo?
                val contextSource: ContextSource? = b as ContextSource?
                if (contextSource != null) {
                    val connectivityManager =
                        contextSource.context().getSystemService("connectivity") as ConnectivityManager?
                    networkInfo = if (connectivityManager != null)
                        connectivityManager.activeNetworkInfo else null
                    // While there is no connected network nothing happens, and the receiver stays
                    // registered for the next change.
                    if (networkInfo != null && networkInfo.isConnected) {
                        if (Log.isLoggable("FirebaseInstanceId", 3)) {
                            Log.d("FirebaseInstanceId", "Connectivity changed. Starting background sync.")
                        }
                        val syncSource: ContextSource = b as ContextSource
                        // The receiver is unregistered and b is dropped only after d returns, so
                        // each registration starts at most one sync.
                        FirebaseInstanceId.d(0, syncSource)
                        (b as ContextSource).context().unregisterReceiver(this)
                        b = null
                    }
                }
            }

            4 -> {
                val taskManager = b as io.bidmachine.media3.common.util.m_2
                val executor = taskManager.a
                executor.execute(
                    io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.f_2(25, this, context)
                )
            }

            5 -> {
                val audioSinkHolder = b as io.bidmachine.media3.exoplayer.audio.e
                if (!isInitialStickyBroadcast) {
                    audioSinkHolder.a(
                        io.bidmachine.media3.exoplayer.audio.b_2.b(
                            context,
                            intent,
                            audioSinkHolder.i,
                            audioSinkHolder.h
                        )
                    )
                }
            }

            6 -> {
                // The receiver unregisters before dispatching, so this branch runs once per
                // registration.
                context.unregisterReceiver(this)
                val taskHandler = io.bidmachine.util.m_2.a
                io.bidmachine.util.m_2.b(io.bidmachine.util.f_2.c, b as io.bidmachine.util.d_2)
            }

            7 -> {
                val measurementService = b as MeasurementService
                // A null intent or a null action is logged as a warning and otherwise ignored.
                if (intent == null) {
                    val logger = measurementService.logger
                    MeasurementService.checkInitialized(logger)
                    logger.warning.log("App receiver called with null intent")
                    return
                }
                val action = intent.action
                if (action == null) {
                    val logger = measurementService.logger
                    MeasurementService.checkInitialized(logger)
                    logger.warning.log("App receiver called with null action")
                    return
                }
                // The hash is only a quick pre-check, and equals confirms the action because
                // different strings can share a hash. An action that matches neither string falls
                // through to the unknown-action warning.
                val hashCode = action.hashCode()
                if (hashCode != -1928239649) {
                    if (hashCode == 1279883384 &&
                        action.equals("com.google.android.gms.measurement.BATCHES_AVAILABLE")
                    ) {
                        val logger = measurementService.logger
                        MeasurementService.checkInitialized(logger)
                        logger.verbose.log("[sgtm] App Receiver notified batches are available")
                        val scheduler = measurementService.scheduler
                        MeasurementService.checkInitialized(scheduler)
                        scheduler.post(io.bidmachine.nativead.utils.a_2(this, 11))
                        return
                    }
                } else if (action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                    zzaif.zza()
                    // When the trigger flag is off, the action is dropped with no warning at all.
                    if (!measurementService.config.getBoolean(null, MeasurementFlags.TRIGGER_NOTIFICATIONS)) {
                        return
                    }
                    val logger = measurementService.logger
                    MeasurementService.checkInitialized(logger)
                    logger.verbose.log("App receiver notified triggers are available")
                    val scheduler = measurementService.scheduler
                    MeasurementService.checkInitialized(scheduler)
                    scheduler.post(io.bidmachine.nativead.utils.a_2(measurementService, 12))
                    return
                }
                val logger = measurementService.logger
                MeasurementService.checkInitialized(logger)
                logger.warning.log("App receiver called with unknown action")
            }

            else -> {
                // Any exception in the day-change refresh is swallowed, so a failure here never
                // reaches the broadcast caller.
                try {
                    val activity = b as MainActivity
                    val TAG = MainActivity.TAG
                    val today = AppUtils.currentDay()
                    // Day changed: rebuild the cards and reset the list
                    if (today != activity.lastDate) {
                        // lastDate is updated before the rebuild, so if a later step throws, the
                        // same day is not retried.
                        activity.lastDate = today
                        activity.rebuildCards()
                        // With no calendar holder or adapter the list step is skipped, but the
                        // reload below still runs.
                        activity.calendarHolder?.adapter?.let { adapter ->
                            adapter.selectedPosition++
                            adapter.items.clear()
                            adapter.notifyDataSetChanged()
                        }
                        val dataStore = activity.dataStore
                        if (dataStore != null) {
                            AppUtils.reload(activity, dataStore)
                        }
                    }
                } catch (e: Exception) {
                    // ignore
                }
            }
        }
    }
}
