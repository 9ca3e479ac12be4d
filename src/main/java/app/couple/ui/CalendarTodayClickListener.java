/*
 * Brings the calendar back to the current month when the first visible month is a different one.
 * The first visible list index selects a month from the adapter, and that month's year and month
 * are compared with the system clock. On a mismatch the wide layout rebuilds its calendar, and the
 * other layout refreshes the pager adapter. When the current month is already showing, the tap
 * does nothing.
 */
package app.couple.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Calendar;

import princ.lifestyle.CoupleWidget.MainActivity;

// 보이는 달이 이번 달이 아니면 와이드 모드에서는 달력을 다시 구성하고, 아니면 어댑터를 갱신한다.
public final class CalendarTodayClickListener implements View.OnClickListener {
    public final CalendarViewHolder adapter;

    public CalendarTodayClickListener(CalendarViewHolder adapter) { this.adapter = adapter; }

    @Override
    public final void onClick(View v) {
        LinearLayoutManager lm = (LinearLayoutManager) adapter.calendarList.getLayoutManager();
        // lm.findFirstVisibleItemPosition() gives the list index whose calendar is compared with today.
        int idx = lm.findFirstVisibleItemPosition();
        Calendar selected = adapter.adapter.getMonthAt(idx);
        // Both sides add 1 to Calendar's zero-based MONTH, so the comparison is unaffected; only
        // year and month are compared, and the day is ignored.
        int sy = selected.get(Calendar.YEAR), sm = selected.get(Calendar.MONTH) + 1;
        Calendar today = Calendar.getInstance();
        int ny = today.get(Calendar.YEAR), nm = today.get(Calendar.MONTH) + 1;
        if (sy != ny || sm != nm) {
            MainActivity main = adapter.activity;
            if (main.isWidePane) {
                adapter.setupCalendar();
            } else {
                // With a null pagerAdapter a mismatched month causes no refresh.
                if (main.pagerAdapter != null) main.pagerAdapter.notifyDataSetChanged();
            }
        }
    }
}
