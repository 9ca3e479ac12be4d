/*
 * Lists one month of stored fortune totals for the active slot, one row per saved date. Each row
 * shows the day number, a proportional bar, the score and a dot when a memo exists. onCreate
 * starts at the current month and wires the back, previous and next buttons. shiftMonth steps the
 * month with year wrap and calls renderMonth again, which queries the Fortune table and rebuilds
 * the list from scratch.
 */
package princ.lifestyle.CoupleWidget;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.s_2;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorHelper;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.FortuneHistoryClickListener;

/** 월별 운세 히스토리 — 날짜별 미니 막대 + 메모 표시 점 */
public class FortuneHistoryActivity extends AppCompatActivity {

    public static final int ZERO = 0;

    /**
     * Also used as the lock object around the month query.
     */
    public CoupleDatabase dbHelper;
    /**
     * month runs from 1 to 12; shiftMonth keeps it in that range.
     */
    public int year, month;

    public final void renderMonth() {
        ((TextView) findViewById(R.id.histMonthTv)).setText(
                String.format(java.util.Locale.US, "%d.%02d", year, month));
        LinearLayout list = findViewById(R.id.histListBox);
        list.removeAllViews();

        int active = ColorHelper.getActiveSlot(dbHelper);
        // yearMonth*100 ends in 00, so the range from..from+31 covers every day number 1 to 31 of
        // that month in yyyymmdd form.
        int yearMonth = year * 100 + month;
        int coupleId = AppUtils.COUPLE_ID;
        LinkedHashMap<Integer, int[]> days;
        // Query and map filling run while holding the dbHelper monitor.
        synchronized (dbHelper) {
            days = new LinkedHashMap<>();
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                int from = yearMonth * 100;
                // ORDER BY date together with LinkedHashMap keeps rows in ascending date order. If
                // a date appeared twice, the later row's values would replace the earlier ones in
                // the first one's position.
                Cursor cursor = db.rawQuery("SELECT date, total, memo FROM Fortune WHERE cId = ? AND who = ? AND date >= ? AND date <= ? ORDER BY date ASC",
                        new String[]{String.valueOf(coupleId), String.valueOf(active), String.valueOf(from), String.valueOf(from + 31)});
                while (cursor.moveToNext()) {
                    // 메모가 있으면 1
                    int hasMemo = !cursor.isNull(2) && cursor.getString(2).length() > 0 ? 1 : 0;
                    days.put(cursor.getInt(0), new int[]{cursor.getInt(1), hasMemo});
                }
                cursor.close();
            } catch (Exception e) {
                Log.e("FORTUNE", "getFortuneMonth \uc2e4\ud328", e);
            }
        }

        // An empty map shows the empty message and hides the scroll list, and the reverse
        // otherwise.
        findViewById(R.id.histEmptyTv).setVisibility(days.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.histScroll).setVisibility(days.isEmpty() ? View.GONE : View.VISIBLE);

        float dp = getResources().getDisplayMetrics().density;
        for (int date : days.keySet()) {
            int[] r = days.get(date);
            // The second array slot is the memo flag from the query, not a like count.
            int score = r[0], liked = r[1];

            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pv = (int) (10 * dp); row.setPadding(0, pv, 0, pv);
            row.setOnClickListener(new s_2(this, date, 4));

            TextView dayTv = new TextView(this);
            // The day is the last two digits of the yyyymmdd key.
            dayTv.setText(String.valueOf(date % 100));
            dayTv.setTextSize(13f); dayTv.setTextColor(getColor(R.color.saju_ink3));
            dayTv.setGravity(Gravity.END);
            dayTv.setWidth((int) (26 * dp));
            row.addView(dayTv);

            // 미니 막대
            LinearLayout barWrap = new LinearLayout(this);
            barWrap.setOrientation(LinearLayout.HORIZONTAL);
            barWrap.setBackgroundResource(R.drawable.round_bg_sunk);
            LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(0, (int) (8 * dp), 1);
            bp.setMarginStart((int) (12 * dp));
            barWrap.setLayoutParams(bp);

            View fill = new View(this);
            fill.setBackgroundResource(R.drawable.round_bg_accent);
            // The filled and empty parts share the bar by weights score and 100-score, each at
            // least 1. A score of 70 gives 70:30, and a score of 0 gives 1:100.
            fill.setLayoutParams(new LinearLayout.LayoutParams(0, -1, Math.max(1, score)));
            barWrap.addView(fill);
            View rest = new View(this);
            rest.setLayoutParams(new LinearLayout.LayoutParams(0, -1, Math.max(1, 100 - score)));
            barWrap.addView(rest);
            row.addView(barWrap);

            TextView scoreTv = new TextView(this);
            scoreTv.setText(String.valueOf(score));
            scoreTv.setTextSize(13f); scoreTv.setTextColor(getColor(R.color.saju_ink));
            scoreTv.setGravity(Gravity.END);
            scoreTv.setWidth((int) (34 * dp));
            scoreTv.setPadding(pv, 0, 0, 0);
            row.addView(scoreTv);

            TextView likeTv = new TextView(this);
            // A space in place of the bullet keeps the column width the same for rows without a
            // memo.
            likeTv.setText(liked == 1 ? "•" : " ");
            likeTv.setTextSize(14f); likeTv.setTextColor(getColor(R.color.saju_accent));
            likeTv.setWidth((int) (16 * dp));
            likeTv.setGravity(Gravity.CENTER);
            row.addView(likeTv);

            list.addView(row);
        }
    }

    /**
     * Wraps correctly for steps of one month: month 1 with d = -1 becomes 12 of the previous year,
     * and month 12 with d = +1 becomes 1 of the next.
     */
    public final void shiftMonth(int d) {
        month += d;
        if (month < 1) { month = 12; year--; }
        if (month > 12) { month = 1; year++; }
        renderMonth();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fortune_history);
        AppUtils.setupEdgeToEdge(this, findViewById(R.id.rootView), getResources().getColor(R.color.saju_bg));

        dbHelper = new CoupleDatabase(this);
        Calendar c = new GregorianCalendar();
        // Calendar.MONTH is zero-based, so 1 is added to match the 1 to 12 range.
        year = c.get(Calendar.YEAR); month = c.get(Calendar.MONTH) + 1;

        // The back, previous and next buttons share one listener class, told apart by codes 0, 1
        // and 2.
        findViewById(R.id.histBackBtn).setOnClickListener(new FortuneHistoryClickListener(this, ZERO));

        findViewById(R.id.histPrevBtn).setOnClickListener(new FortuneHistoryClickListener(this, 1));

        findViewById(R.id.histNextBtn).setOnClickListener(new FortuneHistoryClickListener(this, 2));

        renderMonth();
    }

    @Override public final void onDestroy() { if (dbHelper != null) dbHelper.close(); super.onDestroy(); }
}
