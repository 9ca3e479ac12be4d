/*
 * Wraps one zero-argument action, chosen by kind, that works on the two captured values prop and
 * arg. Some kinds build log message strings, others fill request builders with device, geo or
 * rendering data, and one forwards an action to a CallbackLambda. Builder kinds change the builder
 * they were given and return pb.b0_2.a, message kinds return a String, and kind 8 returns a new
 * RenderingSession. Each kind casts prop and arg to fixed types, so a mismatched pairing throws
 * when invoked.
 */
package io.bidmachine

import android.graphics.PointF
import android.location.Location
import android.webkit.ConsoleMessage
import com.explorestack.protobuf.adcom.Context
import io.bidmachine.iab.utils.ClickDistribution
import io.bidmachine.protobuf.sdk.Device
import io.bidmachine.rendering.RenderingOptions
import io.bidmachine.rendering.internal.RenderingSession
import io.bidmachine.rendering.internal.controller.RenderingController
import io.bidmachine.rendering.model.Action
import io.bidmachine.rendering.model.AdData
import io.bidmachine.util.CommonUtils
import io.bidmachine.util.network.NetworkError
import java.io.File
import java.util.ArrayList
import kotlin.jvm.internal.Lambda

// Zero-argument lambda whose behaviour is selected by kind; prop and arg are the captured values.
class ParamsLambda(@JvmField val kind: Int, @JvmField val prop: Any?, @JvmField val arg: Any?) :
    Lambda<Unit?>(0), fc.a_2 {

    override fun invoke(): Any? {
        // Any kind above 10 produces the download-failure message.
        when (kind) {
            0 -> {
                val request = prop as CacheParamsRequest<*>
                val params = arg as rb.f_2
                return "${request.action.actionValue}. Collected cache params: ${
                    CommonUtils.toLogString(
                        params
                    )
                }"
            }

            1 -> {
                val sessionManager = prop as SdkInitManager
                // The holder's value is read when the lambda runs, not when it is built, so it
                // reflects the holder's current state.
                val ifv = sessionManager.ifvHolder.value as String?
                if (ifv != null) {
                    val device: Device.Builder = arg as Device.Builder
                    // The IFV is written only when it is non-null and the nc.m_2.A0 check on it
                    // returns false; otherwise the builder is left unchanged.
                    if (!nc.m_2.A0(ifv)) {
                        device.setIfv(ifv)
                    }
                    ArrayList<Any?>()
                }
                return pb.b0_2.a
            }

            2 -> {
                val builder: Context.Device.Builder = prop as Context.Device.Builder
                val context = arg as android.content.Context
                // The advertising ID is fetched from the given context on each call. lmt is true
                // only when advertising data exists and reports limited tracking, so missing data
                // yields false.
                builder.ifa = BalanceRewardHandler.getAdvertisingId(context)
                val advertisingData = BalanceRewardHandler.advertisingData
                builder.lmt = advertisingData != null && advertisingData.isLimitAdTrackingEnabled
                return pb.b0_2.a
            }

            3 -> {
                val device: Context.Device.Builder = arg as Context.Device.Builder
                val deviceInfo = prop as DeviceInfo
                // MCC/MNC and carrier are handled independently: each is copied only when it is
                // non-null and passes the same nc.m_2.A0 check, so one may be set without the
                // other.
                val mccmnc = deviceInfo.phoneMCCMNC
                if (mccmnc != null) {
                    if (!nc.m_2.A0(mccmnc)) {
                        device.setMccmnc(mccmnc)
                    }
                    ArrayList<Any?>()
                }
                val carrier = deviceInfo.phoneCarrier
                if (carrier != null) {
                    if (!nc.m_2.A0(carrier)) {
                        device.setCarrier(carrier)
                    }
                    ArrayList<Any?>()
                }
                return pb.b0_2.a
            }

            4 -> {
                // A null distribution is printed as "null"; arg must be a PointF.
                return "SimulateClick: " +
                        "distribution=${prop as ClickDistribution?}, " +
                        "normalized=(${(arg as PointF).x}, ${arg.y})"
            }

            5 -> {
                val consoleMessage = arg as ConsoleMessage
                val sb = StringBuilder()
                sb.append(consoleMessage.message())
                val sourceId = prop as String?
                if (!(sourceId == null || sourceId.isEmpty())) {
                    sb.append(" at $sourceId")
                }
                sb.append(":").append(consoleMessage.lineNumber())
                return sb.toString()
            }

            6 -> {
                // The supplier is called on every invocation; when it returns no location, the geo
                // builder is left untouched.
                val location = (prop as LocationSupplier).invoke() as Location?
                if (location != null) {
                    val builder: Context.Geo.Builder = arg as Context.Geo.Builder
                    // Coordinates are narrowed from double to float, and accuracy is truncated
                    // toward zero, so 12.9 becomes 12.
                    builder.lat = location.latitude.toFloat()
                    builder.lon = location.longitude.toFloat()
                    builder.accur = location.accuracy.toInt()
                    builder.lastfix = location.time
                }
                return pb.b0_2.a
            }

            7 -> {
                val builder: Context.Geo.Builder = arg as Context.Geo.Builder
                val targetingParams = prop as TargetingParams.Data
                // Only non-null targeting fields overwrite the builder. Unlike kind 6, the device
                // location sets only lat and lon, with no accuracy or fix time.
                val city = targetingParams.city
                if (city != null) {
                    builder.city = city
                }
                val zip = targetingParams.zip
                if (zip != null) {
                    builder.zip = zip
                }
                val deviceLocation = targetingParams.getDeviceLocation()
                if (deviceLocation != null) {
                    builder.lat = deviceLocation.latitude.toFloat()
                    builder.lon = deviceLocation.longitude.toFloat()
                }
                return pb.b0_2.a
            }

            8 -> {
                val controller = prop as RenderingController
                // Each call creates a new session from the controller's owner, application context
                // and current renderer options, for the ad data in arg.
                return RenderingSession(
                    controller.owner,
                    controller.applicationContext,
                    controller.rendererOptions.value as RenderingOptions,
                    arg as AdData
                )
            }

            9 -> {
                (prop as CallbackLambda).invoke(arg as Action?)
                return pb.b0_2.a
            }

            // Only the file's name, not its path, appears in the message; the holder is printed
            // with its string form.
            10 -> return "Hold media file ${(prop as File).name}, holder: $arg"
            else -> return "Download failed (${(prop as NetworkError).error.message}): ${arg as String?}"
        }
    }
}
