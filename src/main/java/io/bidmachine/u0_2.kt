/*
 * Runs one of four request-signal fill steps chosen by i, casting j, k and l to the types that
 * step needs, so a mismatched combination throws ClassCastException from invoke. Indices 0 and 2,
 * and any other value in the else branch, write into a MaskedSignals.Builder. Each value is turned
 * into bytes by an SdkUtils helper, passed through the mapper's a and wrapped by ProtoWrapper.
 * Index 1 writes plain values into an adcom Device builder. Every branch returns Unit.
 */
package io.bidmachine

import android.location.Location
import com.explorestack.protobuf.adcom.Context
import io.bidmachine.protobuf.sdk.MaskedSignals
import kotlin.jvm.internal.Lambda
import proto.ProtoWrapper
import app.util.SdkUtils

/**
 * Fills one group of request signals; [i] selects which one.
 */
class u0_2(
    @JvmField val j: Any?,
    @JvmField val k: Any?,
    @JvmField val l: Any?,
    @JvmField val i: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        when (i) {
            0 -> {
                val ifv = (j as b2_2).n.a as String?
                if (ifv != null) {
                    val builder = k as MaskedSignals.Builder
                    val signalMapper = l as io.bidmachine.internal.w0_2
                    // Null, empty and whitespace-only values are all skipped, so ifv stays unset
                    // for them.
                    if (!ifv.isBlank()) {
                        builder.setIfv(ProtoWrapper.wrap(signalMapper.a(SdkUtils.stringToUtf8Bytes(ifv))))
                    }
                    ArrayList<Any?>()
                }
                return Unit
            }
            1 -> {
                val builder = j as Context.Device.Builder
                val deviceInfo = k as DeviceInfo
                builder.setPxratio(deviceInfo.screenDensity)
                builder.setPpi(deviceInfo.screenDpi)
                builder.setModel(deviceInfo.model)
                val hwv = deviceInfo.HWV
                if (hwv != null) {
                    builder.setHwv(hwv)
                }
                // Here l is cast to an Android Context, while in the other branches it holds the
                // mapper.
                val userAgent = UserAgentManager.getUserAgent(l as android.content.Context)
                if (userAgent != null) {
                    if (!userAgent.isBlank()) {
                        builder.setUa(userAgent)
                    }
                    ArrayList<Any?>()
                }
                return Unit
            }
            2 -> {
                val signalMapper = l as io.bidmachine.internal.w0_2
                val builder = k as MaskedSignals.Builder
                val deviceInfo = j as DeviceInfo
                // MCC-MNC and carrier are checked independently, so a blank carrier does not stop
                // a non-blank MCC-MNC from being set.
                val phoneMCCMNC = deviceInfo.phoneMCCMNC
                if (phoneMCCMNC != null) {
                    if (!phoneMCCMNC.isBlank()) {
                        builder.setMccmnc(ProtoWrapper.wrap(signalMapper.a(SdkUtils.stringToUtf8Bytes(phoneMCCMNC))))
                    }
                    ArrayList<Any?>()
                }
                val phoneCarrier = deviceInfo.phoneCarrier
                if (phoneCarrier != null) {
                    if (!phoneCarrier.isBlank()) {
                        builder.setCarrier(ProtoWrapper.wrap(signalMapper.a(SdkUtils.stringToUtf8Bytes(phoneCarrier))))
                    }
                    ArrayList<Any?>()
                }
                return Unit
            }
            else -> {
                // j is a function object invoked here. A null result skips all four location
                // fields.
                val location = (j as x0_2).invoke() as Location?
                if (location != null) {
                    val builder = k as MaskedSignals.Builder
                    val signalMapper = l as io.bidmachine.internal.w0_2
                    // Latitude and longitude are narrowed from Double to Float before encoding,
                    // which keeps only about seven significant digits.
                    builder.setDeviceLat(
                        ProtoWrapper.wrap(signalMapper.a(SdkUtils.floatToBytes(location.latitude.toFloat())))
                    )
                    builder.setDeviceLon(
                        ProtoWrapper.wrap(signalMapper.a(SdkUtils.floatToBytes(location.longitude.toFloat())))
                    )
                    // Accuracy is truncated to Int, so 12.7 becomes 12.
                    builder.setAccuracy(
                        ProtoWrapper.wrap(signalMapper.a(SdkUtils.intToBytes(location.accuracy.toInt())))
                    )
                    builder.setLastfix(
                        ProtoWrapper.wrap(signalMapper.a(SdkUtils.longToBytes(location.time)))
                    )
                }
                return Unit
            }
        }
    }
}
