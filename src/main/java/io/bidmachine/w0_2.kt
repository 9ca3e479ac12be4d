/*
 * Writes the masked counterpart of v0_2's index-0 device fields into a MaskedSignals.Builder in
 * one pass. Each value is turned into bytes by an SdkUtils helper, passed through the mapper k's
 * a, wrapped by ProtoWrapper and set on j. The context i feeds the e2 and c_2 lookups, l_2
 * supplies the second boot time, and m supplies the disk, memory, CPU, GPU, SIM and audio values.
 * Optional values that are null or empty leave their field unset.
 */
package io.bidmachine

import android.content.Context
import android.os.SystemClock
import io.bidmachine.protobuf.sdk.MaskedSignals
import io.bidmachine.utils.c_2
import java.nio.charset.StandardCharsets
import kotlin.jvm.internal.Lambda
import proto.ProtoWrapper
import app.util.SdkUtils

/**
 * Fills the masked device settings signals.
 */
class w0_2(
    @JvmField val i: Context,
    @JvmField val j: MaskedSignals.Builder,
    @JvmField val k: io.bidmachine.internal.w0_2,
    @JvmField val l_2: b2_2,
    @JvmField val m: DeviceInfo
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        val context = i
        val builder = j
        // The mapper type is io.bidmachine.internal.w0_2, a different class from this
        // io.bidmachine.w0_2, which is why it is written fully qualified.
        val signalMapper = k
        val inputLanguages = e2.D(context)
        if (!inputLanguages.isEmpty()) {
            // The language list is serialized to a JSON string by SdkUtils.wrapToJson and sent as
            // its UTF-8 bytes, whereas the plain builder receives the list itself.
            builder.setInputlanguage(
                ProtoWrapper.wrap(
                    signalMapper.a(
                        SdkUtils.wrapToJson(inputLanguages).toString()
                            .toByteArray(StandardCharsets.UTF_8)
                    )
                )
            )
        }
        val batteryLevel = e2.x(context)
        if (batteryLevel != null) {
            builder.setBatterylevel(ProtoWrapper.wrap(signalMapper.a(SdkUtils.floatToBytes(batteryLevel.toFloat()))))
        }
        val deviceName = e2.A(context)
        if (deviceName != null) {
            if (!deviceName.isBlank()) {
                builder.setDevicename(ProtoWrapper.wrap(signalMapper.a(SdkUtils.stringToUtf8Bytes(deviceName))))
            }
            ArrayList<Any?>()
        }
        val screenBrightness = e2.G(context)
        if (screenBrightness != null) {
            builder.setScreenbright(
                ProtoWrapper.wrap(signalMapper.a(SdkUtils.floatToBytes(screenBrightness.toFloat())))
            )
        }
        // All three time values are read at the moment invoke runs, not when DeviceInfo was built.
        builder.setTime(ProtoWrapper.wrap(signalMapper.a(SdkUtils.longToBytes(System.currentTimeMillis()))))
        builder.setLastbootup(ProtoWrapper.wrap(signalMapper.a(SdkUtils.longToBytes(SystemClock.elapsedRealtime()))))
        builder.setLastbootupV2(ProtoWrapper.wrap(signalMapper.a(SdkUtils.longToBytes(l_2.f(context)))))
        val headsetNames = c_2.a(context)
        if (headsetNames != null && !headsetNames.isEmpty()) {
            val headsetName = headsetNames.firstOrNull() as String?
            if (headsetName != null) {
                builder.setHeadsetname(ProtoWrapper.wrap(signalMapper.a(SdkUtils.stringToUtf8Bytes(headsetName))))
            }
        }
        val deviceInfo = m
        val availableDiskSpaceInMB = deviceInfo.availableDiskSpaceInMB
        if (availableDiskSpaceInMB != null) {
            // Disk and memory sizes are widened to Long before encoding, so they always go through
            // longToBytes whatever their source type.
            builder.setDiskspace(
                ProtoWrapper.wrap(signalMapper.a(SdkUtils.longToBytes(availableDiskSpaceInMB.toLong())))
            )
        }
        val totalDiskSpaceInMB = deviceInfo.totalDiskSpaceInMB
        if (totalDiskSpaceInMB != null) {
            builder.setTotaldisk(
                ProtoWrapper.wrap(signalMapper.a(SdkUtils.longToBytes(totalDiskSpaceInMB.toLong())))
            )
        }
        val totalMemBytes = deviceInfo.ram.totalMemBytes
        if (totalMemBytes != null) {
            builder.setTotalmem(ProtoWrapper.wrap(signalMapper.a(SdkUtils.longToBytes(totalMemBytes.toLong()))))
        }
        val freeMemBytes = deviceInfo.ram.freeMemBytes
        if (freeMemBytes != null) {
            builder.setFreemem(ProtoWrapper.wrap(signalMapper.a(SdkUtils.longToBytes(freeMemBytes.toLong()))))
        }
        val cpuName = deviceInfo.cpu.name
        // isNotEmpty lets whitespace-only CPU, GPU and SIM strings through, while the device name
        // above is dropped when blank.
        if (cpuName != null && cpuName.isNotEmpty()) {
            builder.setCpuname(ProtoWrapper.wrap(signalMapper.a(SdkUtils.stringToUtf8Bytes(cpuName))))
        }
        val cpuVendor = deviceInfo.cpu.vendor
        if (cpuVendor != null && cpuVendor.isNotEmpty()) {
            builder.setCpuvendor(ProtoWrapper.wrap(signalMapper.a(SdkUtils.stringToUtf8Bytes(cpuVendor))))
        }
        val gpuName = deviceInfo.gpu.name
        if (gpuName != null && gpuName.isNotEmpty()) {
            builder.setGpuname(ProtoWrapper.wrap(signalMapper.a(SdkUtils.stringToUtf8Bytes(gpuName))))
        }
        val gpuVendor = deviceInfo.gpu.vendor
        if (gpuVendor != null && gpuVendor.isNotEmpty()) {
            builder.setGpuvendor(ProtoWrapper.wrap(signalMapper.a(SdkUtils.stringToUtf8Bytes(gpuVendor))))
        }
        val simCarrier = deviceInfo.simCarrier
        if (simCarrier != null && simCarrier.isNotEmpty()) {
            builder.setSimCarrier(ProtoWrapper.wrap(signalMapper.a(SdkUtils.stringToUtf8Bytes(simCarrier))))
        }
        val volumeLevel = deviceInfo.audio.getVolumeLevel(context)
        if (volumeLevel != null) {
            // Volume is set directly on the masked builder as Float bytes, not nested in an audio
            // context as in the plain device builder.
            builder.setVolumeLevel(ProtoWrapper.wrap(signalMapper.a(SdkUtils.floatToBytes(volumeLevel.toFloat()))))
        }
        return Unit
    }
}
