/*
 * Fills device signals for a request in one of three ways chosen by i. Index 0 sets plain values
 * on a Device.Builder from e2 and c_2 lookups and the DeviceInfo. Index 1 encodes screen, model
 * and user-agent values into a MaskedSignals.Builder through the mapper. Any other index sets a
 * fixed ifa on an adcom device builder, while the advertising id and the limit-tracking flag go to
 * the masked builder. The roles of l_2, m and j change per branch, as the casts in invoke show,
 * and a mismatch throws ClassCastException.
 */
package io.bidmachine

import android.content.Context
import android.os.SystemClock
import com.explorestack.protobuf.StringValue
import com.explorestack.protobuf.f4_2
import io.bidmachine.protobuf.sdk.Device
import io.bidmachine.protobuf.sdk.MaskedSignals
import io.bidmachine.utils.c_2
import kotlin.jvm.internal.Lambda
import proto.ProtoWrapper
import app.util.SdkUtils

/**
 * Fills device signals into a request builder; [i] selects which group.
 */
class v0_2 : Lambda<Any?>, Function0<Any?> {
    @JvmField
    val i: Int

    @JvmField
    val k: Context

    /**
     * Declared as f4_2, so each builder passed in, the first constructor's Device.Builder
     * included, must be an f4_2. Each branch casts it back to the builder it expects.
     */
    @JvmField
    val l_2: f4_2

    /**
     * m holds the b2_2 for index 0, the mapper for index 1 and the MaskedSignals.Builder
     * otherwise. j holds the DeviceInfo for indices 0 and 1 and the mapper otherwise.
     */
    @JvmField
    val m: Any?

    @JvmField
    val j: Any?

    constructor(
        context: Context,
        deviceBuilder: Device.Builder,
        sdkInitManager: b2_2,
        deviceInfo: DeviceInfo
    ) : super(0) {
        // This constructor always selects index 0.
        i = 0
        k = context
        l_2 = deviceBuilder
        m = sdkInitManager
        j = deviceInfo
    }

    /**
     * first is stored in m and second in j, so they must match the roles the chosen index casts
     * them to.
     */
    constructor(builder: f4_2, first: Any?, second: Any?, context: Context, index: Int) : super(0) {
        i = index
        l_2 = builder
        m = first
        j = second
        k = context
    }

    override fun invoke(): Any? {
        when (i) {
            0 -> {
                val deviceInfo = j as DeviceInfo
                val deviceBuilder = l_2 as Device.Builder
                val context = k
                // Optional values are set only when present, so a null or empty lookup leaves that
                // field unset instead of writing a default.
                val inputLanguages = e2.D(context)
                if (!inputLanguages.isEmpty()) {
                    deviceBuilder.addAllInputlanguage(inputLanguages)
                }
                val batteryLevel = e2.x(context)
                if (batteryLevel != null) {
                    deviceBuilder.setBatterylevel(batteryLevel.toFloat())
                }
                val deviceName = e2.A(context)
                if (deviceName != null) {
                    if (!deviceName.isBlank()) {
                        deviceBuilder.setDevicename(deviceName)
                    }
                    ArrayList<Any?>()
                }
                val screenBrightness = e2.G(context)
                if (screenBrightness != null) {
                    deviceBuilder.setScreenbright(screenBrightness.toFloat())
                }
                // Wall-clock time and elapsedRealtime (milliseconds since boot, deep sleep
                // included) are read when invoke runs, not when DeviceInfo was built.
                deviceBuilder.setTime(System.currentTimeMillis())
                deviceBuilder.setLastbootup(SystemClock.elapsedRealtime())
                deviceBuilder.setLastbootupV2((m as b2_2).f(context))
                val headsetNames = c_2.a(context)
                if (headsetNames != null && !headsetNames.isEmpty()) {
                    // Only the first entry is used. The as String? cast throws if that entry is a
                    // non-String object.
                    val headsetName = headsetNames.firstOrNull() as String?
                    if (headsetName != null) {
                        deviceBuilder.setHeadsetname(headsetName)
                    }
                }
                val availableDiskSpaceInMB = deviceInfo.availableDiskSpaceInMB
                if (availableDiskSpaceInMB != null) {
                    deviceBuilder.setDiskspace(availableDiskSpaceInMB.toLong())
                }
                val totalDiskSpaceInMB = deviceInfo.totalDiskSpaceInMB
                if (totalDiskSpaceInMB != null) {
                    deviceBuilder.setTotaldisk(totalDiskSpaceInMB.toLong())
                }
                val totalMemBytes = deviceInfo.ram.totalMemBytes
                if (totalMemBytes != null) {
                    deviceBuilder.setTotalmem(totalMemBytes.toLong())
                }
                val freeMemBytes = deviceInfo.ram.freeMemBytes
                if (freeMemBytes != null) {
                    deviceBuilder.setFreemem(freeMemBytes.toLong())
                }
                val cpuName = deviceInfo.cpu.name
                // CPU, GPU and SIM strings are checked with isNotEmpty, so whitespace-only values
                // are still sent. The device name and user agent are dropped when blank.
                if (cpuName != null && cpuName.isNotEmpty()) {
                    deviceBuilder.setCpuname(cpuName)
                }
                val cpuVendor = deviceInfo.cpu.vendor
                if (cpuVendor != null && cpuVendor.isNotEmpty()) {
                    deviceBuilder.setCpuvendor(cpuVendor)
                }
                val gpuName = deviceInfo.gpu.name
                if (gpuName != null && gpuName.isNotEmpty()) {
                    deviceBuilder.setGpuname(gpuName)
                }
                val gpuVendor = deviceInfo.gpu.vendor
                if (gpuVendor != null && gpuVendor.isNotEmpty()) {
                    deviceBuilder.setGpuvendor(gpuVendor)
                }
                val simCarrier = deviceInfo.simCarrier
                if (simCarrier != null && simCarrier.isNotEmpty()) {
                    // Here the SIM carrier goes in as a StringValue, while the masked builder
                    // receives it as bytes.
                    deviceBuilder.setSimCarrier(StringValue.of(simCarrier))
                }
                val volumeLevel = deviceInfo.audio.getVolumeLevel(context)
                if (volumeLevel != null) {
                    deviceBuilder.setAudioContext(
                        com.explorestack.protobuf.adcom.Context.Device.AudioContext.newBuilder()
                            .setVolumelevel(volumeLevel.toFloat())
                            .build()
                    )
                }
                return Unit
            }
            1 -> {
                val builder = l_2 as MaskedSignals.Builder
                val signalMapper = m as io.bidmachine.internal.w0_2
                val deviceInfo = j as DeviceInfo
                // Density, dpi and model are always set. hwv and the user agent are set only when
                // present.
                builder.setPxratio(
                    ProtoWrapper.wrap(signalMapper.a(SdkUtils.floatToBytes(deviceInfo.screenDensity)))
                )
                builder.setPpi(
                    ProtoWrapper.wrap(signalMapper.a(SdkUtils.intToBytes(deviceInfo.screenDpi)))
                )
                builder.setModel(
                    ProtoWrapper.wrap(signalMapper.a(SdkUtils.stringToUtf8Bytes(deviceInfo.model)))
                )
                val hwv = deviceInfo.HWV
                if (hwv != null) {
                    builder.setHwv(ProtoWrapper.wrap(signalMapper.a(SdkUtils.stringToUtf8Bytes(hwv))))
                }
                val userAgent = UserAgentManager.getUserAgent(k)
                if (userAgent != null) {
                    if (!userAgent.isBlank()) {
                        builder.setUa(ProtoWrapper.wrap(signalMapper.a(SdkUtils.stringToUtf8Bytes(userAgent))))
                    }
                    ArrayList<Any?>()
                }
                return Unit
            }
            else -> {
                // The plain request gets a zeroed advertising id; the real one goes only into masked signals
                (l_2 as com.explorestack.protobuf.adcom.Context.Device.Builder)
                    .setIfa("00000000-0000-0000-0000-000000000000")
                val builder = m as MaskedSignals.Builder
                val signalMapper = j as io.bidmachine.internal.w0_2
                val advertisingId = z_2.a(k)
                builder.setIfa(ProtoWrapper.wrap(signalMapper.a(SdkUtils.stringToUtf8Bytes(advertisingId))))
                val advertisingData: AdvertisingDataManager.AdvertisingData? = z_2.d
                // Lmt is 1 only when z_2.d is non-null and reports limited tracking. A null value
                // gives 0.
                builder.setLmt(
                    ProtoWrapper.wrap(
                        signalMapper.a(
                            SdkUtils.intToBytes(
                                if (advertisingData != null && advertisingData.isLimitAdTrackingEnabled) 1 else 0
                            )
                        )
                    )
                )
                return Unit
            }
        }
    }
}
