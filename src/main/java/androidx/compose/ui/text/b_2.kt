/*
 * For each paragraph that overlaps range a, writes one four-float box per character into b
 * starting at offset c, then moves every box down by the height of the paragraphs already handled
 * in d. It must be called once per paragraph from top to bottom, since c and d carry over between
 * calls.
 */
package androidx.compose.ui.text

import kotlin.jvm.internal.Ref

class b_2(
    val a: TextRange,
    val b: FloatArray,
    val c: Ref.IntRef,
    val d: Ref.FloatRef,
) : Function1<ParagraphInfo, Unit> {
    override fun invoke(info: ParagraphInfo) {
        val paragraphStart = info.startIndex
        val paragraph = info.paragraph as AndroidParagraph
        val paragraphEnd = info.endIndex
        // The range is clipped to this paragraph, e.g. range 5..12 over paragraph 8..20 uses
        // 8..12.
        val startIndex = if (paragraphStart > a.min) info.startIndex else a.min
        val endIndex = if (paragraphEnd >= a.max) a.max else paragraphEnd
        val localRange = TextRange(info.toLocalIndex(startIndex), info.toLocalIndex(endIndex))
        paragraph.layout.fillBoundingBoxes(localRange.min, localRange.max, b, c.element)
        val end = c.element + localRange.length * 4
        var start = c.element
        while (start < end) {
            // Only the floats at offsets 1 and 3 of each box are shifted.
            b[start + 1] = (b[start + 1]) + d.element
            b[start + 3] = (b[start + 3]) + d.element
            start += 4
        }
        c.element = end
        d.element += paragraph.height
    }
}
