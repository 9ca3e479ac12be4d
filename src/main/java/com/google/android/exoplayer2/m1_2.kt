package com.google.android.exoplayer2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import princ.lifestyle.CoupleWidget.MainActivity
import app.couple.ui.AppUtils

/**
 * Broadcast receiver for various events watching.
 *
 * @param b  object the receiver works with when it is triggered.
 * @param a  selects which event is handled.
 */
class m1_2(@JvmField var b: Any?,
           @JvmField val a: Int) : BroadcastReceiver() {

    final override fun onReceive(context: Context, intent: Intent?) {
        // a picks the branch and also fixes the type b is cast to. If b's type does not match that
        // branch, a ClassCastException is thrown.
        when (a) {
            else -> {
                // Any exception in the day-change refresh is swallowed, so a failure here never
                // reaches the broadcast caller.
                try {
                    val activity = b as MainActivity
                    val TAG = MainActivity.TAG
                    val today = AppUtils.todayKey()
                    // Day changed: rebuild the cards and reset the list
                    if (today != activity.dateKey) {
                        // dateKey is updated before the rebuild, so if a later step throws, the
                        // same day is not retried.
                        activity.dateKey = today
                        activity.refreshHome()
                        // With no calendar page or adapter the list step is skipped, but the
                        // reload below still runs.
                        activity.calendarPage?.adapter?.let { adapter ->
                            adapter.selectedPosition++
                            adapter.loadedMonths.clear()
                            adapter.notifyDataSetChanged()
                        }
                        val dataStore = activity.database
                        if (dataStore != null) {
                            AppUtils.updateAllWidgets(activity, dataStore)
                        }
                    }
                } catch (e: Exception) {
                    // ignore
                }
            }
        }
    }
}
