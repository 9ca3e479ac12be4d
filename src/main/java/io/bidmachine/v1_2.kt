/*
 * Activity lifecycle callbacks whose behaviour depends on a. With 0, they keep a weak reference to
 * the latest started or resumed activity in p_2.e and pass b_2 values 3 on resume and 4 on pause
 * to core.k.l. With any other value, they reapply a theme and may overlay a tagged HideView on the
 * resumed activity's content root.
 */
package io.bidmachine

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import app.AppUtils
import app.couple.ui.ColorHelper
import app.couple.ui.CoupleDatabase
import app.couple.ui.HideView
import app.couple.ui.TamperGuard
import app.couple.ui.TreeGame
import io.bidmachine.util.p_2
import java.lang.ref.WeakReference

/**
 * Activity lifecycle callbacks; [a] == 0 tracks the current activity, any other value
 * shows the hide-and-seek view on resumed activities.
 */
class v1_2(@JvmField val a: Int) : Application.ActivityLifecycleCallbacks {
    private fun handleResume(activity: Activity) {
        try {
            // The WeakReference lets the stored activity be collected after it is destroyed. Any
            // throwable is swallowed, so the callback never fails inside lifecycle dispatch.
            p_2.e = WeakReference(activity)
            io.bidmachine.core.k.l(androidx.room.b_2(3))
        } catch (e: Throwable) {
        }
    }

    private fun handleStart(activity: Activity) {
        try {
            p_2.e = WeakReference(activity)
        } catch (e: Throwable) {
        }
    }

    private fun handlePause() {
        try {
            io.bidmachine.core.k.l(androidx.room.b_2(4))
        } catch (e: Throwable) {
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
        when (a) {
            0 -> handleResume(activity)
            else -> {
                try {
                    val i = ColorHelper.getActivityIndex(activity)
                    // Negative indexes and finishing activities are ignored, and the theme is
                    // applied only after this check.
                    if (i < 0 || activity.isFinishing) {
                        return
                    }
                    ColorHelper.applyTheme(activity)
                    // Index 7 is eligible only while getPendingIndex() is at least 0. Indexes 0 to
                    // 6 always pass, and 8 or higher never do.
                    val eligible = if (i == 7) ColorHelper.getPendingIndex() >= 0 else i in 0 until 8
                    if (!eligible) return
                    val db = CoupleDatabase(activity.applicationContext)
                    // Both the build flag and database flag 5211 must equal 1, otherwise no view
                    // is added.
                    if (AppUtils.buildFlag != 1 ||
                        db.getFlag(5211, 0) != 1) return
                    val d = TreeGame.getCurrentDay(db, false)
                    val key = TamperGuard.dayKey(d)
                    val positions = ColorHelper.getSlotPositions(key)
                    var slotID = -1
                    // There is no break, so the last matching position wins: positions [2,5,2]
                    // with i = 2 give slotID 2.
                    for (j in positions.indices) {
                        if (positions[j] == i) slotID = j
                    }
                    if (slotID < 0) return
                    val st = TreeGame.getStatus(db, key)
                    // Bit slotID of the status marks the slot as done. For example, st = 5 (binary
                    // 101) with slotID 2 gives 4 and 5 = 4, so nothing is shown.
                    if ((st and (1 shl slotID)) != 0) return
                    val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
                    // The tag check prevents a second overlay when the same activity resumes
                    // again.
                    if (root.findViewWithTag<android.view.View>("hide_seek_view") != null) return
                    val v = TreeGame.getVisitorWho(activity, db)
                    val friend = if (v != 0) 0 else 1
                    val hideView = HideView(activity, i, slotID, friend)
                    hideView.setTag("hide_seek_view")
                    root.addView(hideView, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT))
                } catch (e: Exception) { }
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        when (a) {
            0 -> handleStart(activity)
            else -> {}
        }
    }

    override fun onActivityPaused(activity: Activity) {
        when (a) {
            0 -> handlePause()
            else -> {
                ColorHelper.applyTheme(activity)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
