/*
 * Runnable posted against a calendar list. Kind 0 jumps the list to position 720 and syncs the
 * holder's header and stored position. Any other kind redraws the rows currently on screen.
 */
package app.couple.ui;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class CalendarScrollTask implements Runnable {
    public final int kind;
    public final CalendarViewHolder calendarView;
    public final LinearLayoutManager layoutManager;

    public CalendarScrollTask(CalendarViewHolder cv, LinearLayoutManager lm, int k) {
        this.kind = k;
        this.calendarView = cv; this.layoutManager = lm;
    }

    @Override public final void run() {
        switch (kind) {
            case 0:
                final CalendarViewHolder cv = calendarView;
                final int centerPosition = 720;

                // Throws NullPointerException here if calendarView is null, before any scrolling
                // happens.
                cv.getClass();
                // Offset 0 puts the item's top at the list's top edge. The header and the position
                // field are updated afterwards to match.
                layoutManager.scrollToPositionWithOffset(centerPosition, 0);
                cv.updateHeader(centerPosition);
                cv.position = centerPosition;

                Log.d("CalendarDebug", centerPosition+"번 위치로 스크롤 완료!");
                break;
            default:
                final CalendarViewHolder v = calendarView;

                if (v.adapter != null) {
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();

                    // Both finders return -1 when nothing is laid out, and the range is skipped
                    // then. For example, first 3 and last 7 give count 5.
                    if (first >= 0 && last >= 0) {
                        int count = last - first + 1;
                        v.adapter.notifyItemRangeChanged(first, count);
                    }
                }
                break;
        }
    }
}
