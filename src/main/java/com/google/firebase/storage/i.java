package com.google.firebase.storage;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.util.Calendar;

import app.couple.ui.CoupleDatabase;

import princ.lifestyle.CoupleWidget.CalendarWidget;

/**
 * Work of a broadcast kept open with goAsync, picked by role. Role 17: CalendarWidget's
 * WIDGET_NEXT / WIDGET_PREVIOUS moves the shown month (flags 102 year and 103 month, 0-based; -1
 * means this month) one month on or back, redraws every placed calendar widget and finishes the
 * broadcast.
 */
public final class i implements Runnable {
    public final Object target;
    public final Context context;
    public final String action;
    public final BroadcastReceiver.PendingResult pendingResult;
    public final int role;

    public i(Object target, Context context, String action, BroadcastReceiver.PendingResult pendingResult, int role) {
        this.target = target;
        this.context = context;
        this.action = action;
        this.pendingResult = pendingResult;
        this.role = role;
    }

    @Override
    public void run() {
        switch (role) {
            case 17:
                CalendarWidget widget = (CalendarWidget) target;
                try {
                    CoupleDatabase db = new CoupleDatabase(context);
                    Calendar month = Calendar.getInstance();
                    int year = db.getFlag(102, -1);
                    int monthIndex = db.getFlag(103, -1);
                    // The day is set to the 1st first, so that moving from the 31st never skips a
                    // shorter month.
                    month.set(year != -1 ? year : month.get(Calendar.YEAR),
                            monthIndex != -1 ? monthIndex : month.get(Calendar.MONTH), 1);
                    month.add(Calendar.MONTH, "WIDGET_NEXT".equals(action) ? 1 : -1);
                    db.setFlag(102, month.get(Calendar.YEAR));
                    db.setFlag(103, month.get(Calendar.MONTH));
                    AppWidgetManager manager = AppWidgetManager.getInstance(context);
                    int[] ids = manager.getAppWidgetIds(new ComponentName(context, CalendarWidget.class));
                    for (int id : ids) {
                        widget.updateWidget(context, manager, id);
                    }
                } catch (Exception e) {
                    Log.e("CalendarWidget", "month change error", e);
                } finally {
                    if (pendingResult != null) {
                        pendingResult.finish();
                    }
                }
                break;
        }
    }
}
