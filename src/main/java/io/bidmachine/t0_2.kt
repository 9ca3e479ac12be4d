/*
 * Computes one device property chosen by i from the application context of the given DeviceInfo.
 * invoke returns Any?, so each caller must cast to the type its index yields, such as a c_2
 * constant, a Boolean, a String or an Int.
 */
package io.bidmachine

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import io.bidmachine.util.c_2
import io.bidmachine.util.p_2
import kotlin.jvm.internal.Lambda

/**
 * Computes one lazily evaluated [DeviceInfo] value; [i] selects which one.
 */
class t0_2(
    @JvmField val j: DeviceInfo,
    @JvmField val i: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        // Indices 0 to 7 have their own branches. 8 and any other value, negative ones included,
        // take the else branch.
        when (i) {
            0 -> {
                // Device type: CTV, tablet or phone
                val context = j.appContext
                var uiModeManager: UiModeManager? = null
                // A failure here is swallowed and leaves uiModeManager null, so only the feature
                // check decides.
                try {
                    uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
                } catch (e: Throwable) {
                }
                // && binds tighter than ||, so the leanback feature alone yields CTV. Otherwise a
                // smallest width of 720 dp gives TABLET and 411 dp gives PHONE_DEVICE.
                return if (uiModeManager != null && uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
                    context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                ) {
                    c_2.CTV
                } else if (context.resources.configuration.smallestScreenWidthDp >= 600) {
                    c_2.TABLET
                } else {
                    c_2.PHONE_DEVICE
                }
            }
            1 -> {
                // Network roaming state
                return p_2.n(j.appContext)?.isNetworkRoaming
            }
            // This uses the same width threshold as index 0 but skips the TV checks, so a wide
            // television still reports true.
            2 -> {
                // Tablet layout
                return j.appContext.resources.configuration.smallestScreenWidthDp >= 600
            }
            3 -> {
                return p_2.n(j.appContext)?.networkOperatorName
            }
            4 -> {
                // Network operator formatted as "MCC-MNC"
                var mccMnc: String? = null
                try {
                    val networkOperator = p_2.n(j.appContext)?.networkOperator
                    // "310260" becomes "310-260" and "310" becomes "310-". Shorter or null input,
                    // or an exception, leaves the result null.
                    if (networkOperator != null && networkOperator.length >= 3) {
                        mccMnc = networkOperator.substring(0, 3) + "-" + networkOperator.substring(3)
                    }
                } catch (e: Exception) {
                }
                return mccMnc
            }
            5 -> {
                return p_2.m(j.appContext)
            }
            6 -> {
                return e2.B(j.appContext).densityDpi
            }
            7 -> {
                return p_2.n(j.appContext)?.simOperatorName
            }
            else -> {
                return p_2.n(j.appContext)?.simCountryIso
            }
        }
    }
}
