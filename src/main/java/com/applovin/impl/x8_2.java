package com.applovin.impl;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Calendar;

import app.couple.ui.CalendarViewHolder;

/**
 * The app's click listener holding three views of a dialog; the role picks the dialog. Role 4: the
 * calendar tab's year and month picker was confirmed: the calendar turns to that month (the current
 * month stands at position 720) and the dialog closes.
 */
public final class x8_2 implements View.OnClickListener {
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int role;

    public x8_2(Object target, Object first, Object second, Object third, int role) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.role = role;
    }

    @Override
    public void onClick(View view) {
        if (role != 4) return;
        CalendarViewHolder calendar = (CalendarViewHolder) target;
        int year = ((NumberPicker) first).getValue();
        int month = ((NumberPicker) second).getValue();
        ((Dialog) third).dismiss();
        if (calendar.adapter == null) return;
        Calendar now = Calendar.getInstance();
        int position = 720 + (year * 12 + month - 1) - (now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH));
        if (position < 0 || position >= calendar.adapter.getItemCount()) return;
        ((LinearLayoutManager) calendar.calendarList.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        calendar.updateHeader(position);
        calendar.position = position;
    }
}
