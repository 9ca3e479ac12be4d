/*
 * Handles two kinds of deeplink, chosen by which constructor built the instance: kind 0 accepts
 * "bmlink" URIs and kind 1 accepts "calendar" URIs. For kind 0, process reads the "primaryUrl"
 * query parameter and picks a route from the deeplink's host: a network request for "clickproxy",
 * the delegate or a network request for "inlineinstalls", and UriUtils.openUri for anything else.
 * For kind 1, it parses an MRAID calendar event from the "eventJson" parameter and launches a
 * chooser around a calendar insert intent. Early failures and the calendar path report their
 * outcome by passing the TaskRecord to TaskManager.removePutTaskRecord with SUCCESS or FAILURE,
 * while the other kind 0 routes hand the record to a DeeplinkCallback.
 */
package io.bidmachine.rendering.internal.deeplinkprocessor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import errorhandling.ErrorHandler
import io.bidmachine.iab.mraid.MraidCalendarEvent
import io.bidmachine.iab.mraid.MraidLogger
import io.bidmachine.iab.mraid.MraidNativeFeatureUrlParser
import io.bidmachine.iab.utils.LogHelper
import io.bidmachine.media3.common.f_2
import io.bidmachine.media3.exoplayer.source.c_2
import io.bidmachine.rendering.utils.UriUtils
import io.bidmachine.util.ActivityTracker
import io.bidmachine.util.TaskManager
import io.bidmachine.util.TaskPriority
import io.bidmachine.util.TaskRecord
import io.bidmachine.util.UrlUtils
import io.bidmachine.util.network.NetworkRequest

/**
 * The kind and delegate pair is fixed at construction, and process casts delegate to the type that
 * matches kind, so the two values must always agree.
 */
internal class DeeplinkProcessor private constructor(
    private val kind: Int,
    private val delegate: Any
) : DialogShowListener {

    // kind 1: MRAID calendar deeplinks
    constructor(
        wrapper: com.bumptech.glide.d_2,
        dispatcher: f_2
    ) : this(1, wrapper)

    // kind 0: bmlink deeplinks
    constructor() : this(0, DimensionUtils())

    /**
     * The match is on the exact scheme string, so "BMLINK" or a null scheme is rejected.
     */
    override fun canHandle(uri: Uri): Boolean {
        return when (kind) {
            0 -> "bmlink" == uri.scheme
            else -> "calendar" == uri.scheme
        }
    }

    /**
     * When primaryUrl is missing or empty, or the event JSON yields no event, the method removes
     * the task record with FAILURE and returns before any navigation starts.
     */
    override fun process(context: Context, uri: Uri, taskRecord: TaskRecord) {

        when (kind) {
            0 -> {
                val dimensionUtils = delegate as DimensionUtils

                val primaryUrlString = uri.getQueryParameter("primaryUrl")
                if (primaryUrlString.isNullOrEmpty()) {
                    LogHelper.instance.log(
                        4,
                        "BMDeeplinkProcessor",
                        "processUrl (primaryUrl is null or empty)"
                    )
                    TaskManager.removePutTaskRecord(TaskPriority.FAILURE, taskRecord)
                    return
                }

                // An exception thrown while normalizing or parsing is swallowed and ends in the
                // same FAILURE path as a null result.
                val primaryUri = try {
                    Uri.parse(UrlUtils.normalize(primaryUrlString))
                } catch (unused: Throwable) {
                    null
                }
                if (primaryUri == null) {
                    LogHelper.instance.log(
                        4,
                        "BMDeeplinkProcessor",
                        "processUrl (primaryUri is null)"
                    )
                    TaskManager.removePutTaskRecord(TaskPriority.FAILURE, taskRecord)
                    return
                }

                val primaryUrlHost = uri.host
                if (primaryUrlHost != null) {
                    // Each hash match is confirmed by an exact string comparison, so a different
                    // host with an equal hash falls through to openUri.
                    when (primaryUrlHost.hashCode()) {
                        -761251354 -> if (primaryUrlHost == "clickproxy") {
                            val url: String = primaryUri.toString()
                            val headers = HashMap<String, String>()
                            val queryParams = HashMap<String, String>()
                            NetworkRequest(
                                url, 1, headers,
                                queryParams, 1, null, null, null, null, DeeplinkCallback(context, uri, taskRecord, 0)
                            ).execute(NetworkRequest.defaultTaskManager)
                            return
                        }
                        145262545 -> if (primaryUrlHost == "inlineinstalls") {
                            val callback = DeeplinkCallback(context, uri, taskRecord, 1)
                            // If the delegate accepts primaryUri, it handles the link directly;
                            // otherwise primaryUri is fetched over the network with c_2 as the
                            // callback.
                            if (dimensionUtils.canHandle(primaryUri)) {
                                val ref = ActivityTracker.activityRef
                                // The tracked activity is preferred, and the plain context is used
                                // when no reference exists or the referenced activity has been
                                // collected.
                                val activity: Activity? = if (ref == null) null else ref.get() as Activity?
                                dimensionUtils.process(activity ?: context, primaryUri, callback)
                            } else {
                                val url: String = primaryUri.toString()
                                val headers = HashMap<String, String>()
                                val queryParams = HashMap<String, String>()
                                NetworkRequest(
                                    url, 1, headers,
                                    queryParams, 3, null, null, null, null, c_2(context, dimensionUtils, callback)
                                ).execute(NetworkRequest.defaultTaskManager)
                            }
                            return
                        }
                    }
                }
                // This fallback is reached when the deeplink has no host, when its host matches
                // neither case, or on a hash match whose string comparison fails.
                UriUtils.openUri(context, primaryUri, DeeplinkCallback(context, uri, taskRecord, 1))
            }

            else -> {
                val mraidNativeFeatureListener = delegate as com.bumptech.glide.d_2

                var mraidCalendarEvent: MraidCalendarEvent? = null

                try {
                    val eventJson = Uri.decode(uri.getQueryParameter("eventJson"))
                    // fails when the wrapped parser is missing
                    (mraidNativeFeatureListener.b as MraidNativeFeatureUrlParser).javaClass
                    mraidCalendarEvent = MraidNativeFeatureUrlParser.parseCalendarEvent(eventJson)
                } catch (exception: Exception) {
                    MraidLogger.errorWithThrowable("MraidNativeFeatureUrlParser", exception)
                }
                // A null event covers both a missing or unparsable eventJson and an exception
                // thrown inside the try block.
                if (mraidCalendarEvent == null) {
                    LogHelper.instance.log(
                        4,
                        "MraidCalendarDeeplinkProcessor",
                        "processUrl (mraidCalendarEvent is null)"
                    )
                    TaskManager.removePutTaskRecord(TaskPriority.FAILURE, taskRecord)
                    return
                }

                val eventIntent = Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra("title", mraidCalendarEvent.title)
                    .putExtra("beginTime", mraidCalendarEvent.start.time)
                // Only start is added unconditionally; every optional field is added only when it
                // is non-null, so the calendar app keeps its own defaults for the rest.
                mraidCalendarEvent.end?.run { eventIntent.putExtra("endTime", this.time) }
                mraidCalendarEvent.description?.run { eventIntent.putExtra("description", this) }
                mraidCalendarEvent.location?.run { eventIntent.putExtra("eventLocation", this) }
                // Maps to CalendarContract status values; any unrecognised status, for example
                // "tentative", becomes 0.
                mraidCalendarEvent.status?.run {
                    eventIntent.putExtra(
                        "eventStatus",
                        when (this) {
                            "confirmed" -> 1
                            "cancelled" -> 2
                            else -> 0
                        }
                    )
                }
                // Maps to CalendarContract availability values; any value other than "opaque" or
                // "transparent" becomes 2.
                mraidCalendarEvent.transparency?.run {
                    eventIntent.putExtra(
                        "availability",
                        when (this) {
                            "opaque" -> 0
                            "transparent" -> 1
                            else -> 2
                        }
                    )
                }
                mraidCalendarEvent.recurrence?.run { eventIntent.putExtra("rrule", this) }

                // The flag is Intent.FLAG_ACTIVITY_NEW_TASK, which is required because the chooser
                // is started from the application context rather than from an activity.
                val chooserIntent: Intent = Intent.createChooser(eventIntent, "").setFlags(0x10000000)

                // SUCCESS is recorded only after startActivity returns; an exception from the
                // launch, such as when no activity can handle the intent, is reported and recorded
                // as FAILURE.
                try {
                    startActivityWithSafeDk(context.applicationContext, chooserIntent)
                    TaskManager.removePutTaskRecord(TaskPriority.SUCCESS, taskRecord)
                } catch (exception: Exception) {
                    ErrorHandler.handle(exception)
                    TaskManager.removePutTaskRecord(TaskPriority.FAILURE, taskRecord)
                }

            }
        }
    }

    companion object {
        @JvmStatic
        fun startActivityWithSafeDk(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // The call is logged even when the intent is null, and a null intent then returns
            // silently without launching anything.
            if (intent == null) {
                return
            }
            // The intent is passed to the brand-safety click detection before the launch, so it is
            // reported even if startActivity then throws.
            BrandSafetyUtils.detectAdClick(intent, "io.bidmachine")
            context.startActivity(intent)
        }
    }
}
