/*
 * Reads an icon's click elements from an XML pull parser that starts on a start tag, and walks the
 * events until that element's own end tag. The click-through text goes into the caller's reference
 * and each non-null tracking text is added to the caller's list, so results come back through the
 * arguments, not a return value.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastXmlParsing
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Walks the children of the current tag, storing the icon click-through url and
 * collecting the icon click tracking urls.
 */
internal suspend fun CoroutineScope.readIconClicks(
    parser: XmlPullParser,
    iconClickThrough: Ref.ObjectRef<String?>,
    iconClickTrackings: ArrayList<String>
) {
    ensureActive()
    if (VastXmlParsing.isStartDocument(parser)) {
        parser.nextTag()
    }
    if (parser.eventType == XmlPullParser.END_DOCUMENT) {
        return
    }
    if (parser.eventType != XmlPullParser.START_TAG) {
        throw XmlPullParserException("iterateCurrentTagEvents call is allowed only for START_TAG event")
    }
    // Depth is measured from the starting element: 0 is the element itself and 1 is its direct
    // children, while deeper tags such as grandchildren are passed over.
    val startDepth = parser.depth
    while (parser.depth >= startDepth) {
        when (parser.depth - startDepth) {
            // At relative depth 0, the only event that stops the walk is the starting element's
            // END_TAG.
            0 -> if (parser.eventType != XmlPullParser.START_TAG) {
                if (parser.eventType == XmlPullParser.TEXT && parser.text?.isBlank() == false) {
                    parser.text.trim()
                } else if (parser.eventType == XmlPullParser.END_TAG) {
                    break
                }
            }
            // Only direct children named IconClickThrough or IconClickTracking are read. A
            // repeated IconClickThrough overwrites the earlier value, and duplicate tracking urls
            // are all kept.
            1 -> if (parser.eventType == XmlPullParser.START_TAG) {
                when (parser.name) {
                    "IconClickThrough" -> iconClickThrough.element = VastXmlParsing.readText(parser)
                    "IconClickTracking" -> {
                        val text = VastXmlParsing.readText(parser)
                        if (text != null) {
                            iconClickTrackings.add(text)
                        }
                    }
                }
            }
        }
        parser.next()
    }
}
