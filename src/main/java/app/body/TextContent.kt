/*
 * Wraps a text body with its content type and computes its bytes once at construction, so the
 * reported length and the returned bytes come from the same array.
 */
package app.body

import common.Extensions
import http.ContentType
import strings.CharsetConstants
import strings.StringSearchUtils

class TextContent(@JvmField val text: String, @JvmField val ct: ContentType) : BaseContent() {

    // Falls back to the default charset when the content type names none
    @JvmField
    val bytes: ByteArray = com.bumptech.glide.f_2.F(text, Extensions.charsetOf(ct) ?: CharsetConstants.DEFAULT)

    /**
     * Length is the size of the same array getBytes returns, so the two always agree.
     */
    override fun getContentLength(): Long? = bytes.size.toLong()
    override fun getContentType(): ContentType = ct

    override fun getBytes(): ByteArray = bytes

    override fun toString() = "TextContent[$ct] \"${StringSearchUtils.take(30, text)}\""
}
