/*
 * Gesture detector built around its own TapTimeListener, exposed as tapListener so callers can
 * read when taps happened.
 */
package io.bidmachine.iab.mraid

import android.content.Context
import android.view.GestureDetector

internal class TapGestureDetector private constructor(context: Context, val tapListener: TapTimeListener) :
    GestureDetector(context, tapListener) {

    constructor(context: Context) : this(context, TapTimeListener())

    init {
        setIsLongpressEnabled(false)
    }
}
