package io.bidmachine.iab.mraid

/** Formats [format] (empty when null) with [args] when invoked. */
internal class FormattedStringSupplier(
    private val args: Array<out Any?>,
    private val format: String?,
) : () -> Any? {

    /**
     * Formatting runs on every call, not at construction.
     */
    override fun invoke(): Any {
        val copyOf = args.copyOf()
        // A null format yields an empty string whatever the args.
        return (format ?: "").format(*copyOf)
    }
}
