/*
 * Routes MRAID log calls through one tagged logger, passing each message as a supplier at debug,
 * warn or error level. It also holds a fixed list of supported feature names and a lookup for the
 * "sclck" model entry.
 */
package io.bidmachine.iab.mraid

import android.util.Log
import io.bidmachine.rendering.model.ModelEntry
import io.bidmachine.util.log.log

internal object MraidLogger {
    val LOG = TaggedLogger("MraidLog")

    @JvmField
    var logLevel: Int = Log.ERROR

    val SUPPORTED_FEATURES = arrayOf(
        "sms",
        "tel",
        "inlineVideo",
        "calendar",
        "storePicture",
    )

    fun debug(tag: String?, message: () -> Any?) {
        LOG.log(Log.DEBUG, tag, message)
    }

    fun debugFormatted(tag: String?, format: String?, vararg args: Any?) {
        // The format and arguments are only combined when the supplier is invoked.
        debug(tag, FormattedStringSupplier(args, format))
    }

    fun error(tag: String?, message: () -> Any?) {
        LOG.log(Log.ERROR, tag, message)
    }

    fun errorWithThrowable(tag: String?, e: Throwable?) {
        LOG.log(Log.ERROR, tag, throwable = e)
    }

    /** Whether the list holds an entry named "sclck". */
    fun containsSclck(list: List<ModelEntry>?): Boolean {
        // A null list yields false.
        return list?.firstOrNull { it.name == "sclck" }?.let { true } ?: false
    }

    fun warn(tag: String?, message: () -> Any?) {
        LOG.log(Log.WARN, tag, message)
    }
}
