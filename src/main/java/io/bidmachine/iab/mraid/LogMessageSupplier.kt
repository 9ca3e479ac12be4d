/*
 * Maps a numeric type to a log message built from the given string, evaluated only when invoked.
 */
package io.bidmachine.iab.mraid

/** Builds the log message selected by [type] from [string]. */
internal class LogMessageSupplier(private val string: String?, private val type: Int) : () -> Any? {

    override fun invoke(): Any {
        return when (type) {
            0 -> string.toString()
            1 -> string.toString()
            2 -> string.toString()
            3 -> "unregistered message listener: $string"
            4 -> "evaluating js (${string!!.length} chars)"
            // Type 5 yields a byte array rather than text, and types 4 and 5 throw when the string
            // is null.
            5 -> string!!.toByteArray(nc.a_2.a)
            6 -> "Starting download $string"
            7 -> "Download success: $string"
            else -> "Active download detected: $string"
        }
    }
}
