/*
 * Records single taps from a GestureDetector: each tap-up sets the tapped flag and stamps the
 * current wall-clock time.
 */
package io.bidmachine.iab.mraid

import android.view.GestureDetector
import android.view.MotionEvent

/** Remembers whether and when a single tap happened. */
internal class TapTimeListener : GestureDetector.SimpleOnGestureListener() {
    @Volatile
    var lastTapTime: Long = 0
        private set

    /**
     * Nothing here resets it, so it stays true after the first tap.
     */
    var tapped: Boolean = false
        private set

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        tapped = true
        lastTapTime = System.currentTimeMillis()
        return super.onSingleTapUp(e)
    }
}
