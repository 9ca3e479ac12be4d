/*
 * Shows and edits the break periods of the couple selected by AppUtils.coupleId, reading them from
 * a CoupleDatabase opened in onCreate and closed in onDestroy. refreshBreakList rebuilds the
 * status texts and the row list from the database, and it is called again by commitChanges after
 * any change. A break is an IntTriple holding an id in first, a start day number in second, and an
 * end day number in third, where 0 means the break is still open. isInRange and isOverlapping
 * check proposed day numbers and show a toast when a check fails. showEditDialog opens a date
 * picker for a new or an existing break.
 */
package princ.lifestyle.CoupleWidget;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.analytics.s_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.g0_2;

import java.util.ArrayList;
import java.util.Calendar;

import app.couple.ui.ThemeStyle;
import app.couple.ui.DispatchListener;
import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DatePickerPopup;
import app.couple.ui.BreakClickListener;
import app.couple.ui.LongClickHandler2;
import app.couple.ui.CoupleBreakRunnable;
import app.couple.ui.IntCallback;
import app.couple.ui.IntTriple;

public class CoupleBreakActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    public CoupleDatabase breakRepository;
    public ThemeStyle coupleInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.couple_break);
        AppUtils.applyWindowColor(this, findViewById(R.id.rootView), getResources().getColor(R.color.saju_bg));

        breakRepository = new CoupleDatabase(this);
        coupleInfo = breakRepository.findCouple(AppUtils.coupleId);
        // Later methods read coupleInfo.date, so the screen closes when the couple cannot be
        // found.
        if (coupleInfo == null) { finish(); return; }

        findViewById(R.id.brkBackBtn).setOnClickListener(new BreakClickListener(this, 0));
        findViewById(R.id.brkActionBtn).setOnClickListener(new BreakClickListener(this, 1));
        refreshBreakList();
    }

    public final void refreshBreakList() {
        ArrayList coupleBreaks = breakRepository.getCoupleBreaks(AppUtils.coupleId);
        // The active break decides the state text, which shows the frozen date taken from its
        // start day.
        IntTriple activeBreak = CoupleDatabase.findActiveBreak(coupleBreaks);
        boolean isBreaking = (activeBreak != null);

        TextView brkStateTv = findViewById(R.id.brkStateTv);
        TextView brkDescTv = findViewById(R.id.brkDescTv);
        TextView brkActionBtn = findViewById(R.id.brkActionBtn);

        if (isBreaking) {
            String freezeDate = AppUtils.formatDate(AppUtils.toCalendar(activeBreak.second), false);
            brkStateTv.setText(getString(R.string.break_state_frozen, freezeDate));
            brkDescTv.setText(R.string.break_desc_part);
            brkActionBtn.setText(R.string.break_action_back);
        } else {
            brkStateTv.setText(R.string.break_state_dating);
            brkDescTv.setText(R.string.break_desc_back);
            brkActionBtn.setText(R.string.break_action_part);
        }

        android.widget.LinearLayout box = findViewById(R.id.brkListBox);
        // Old rows are removed first so that repeated refreshes do not stack duplicate rows.
        box.removeAllViews();
        findViewById(R.id.brkEmptyTv).setVisibility(coupleBreaks.isEmpty() ? View.VISIBLE : View.GONE);

        // Walking the list backwards shows the last stored break at the top, so elements 0, 1, 2
        // appear as 2, 1, 0.
        for (int i = coupleBreaks.size() - 1; i >= 0; i--) {
            IntTriple b = (IntTriple) coupleBreaks.get(i);
            android.widget.LinearLayout row = new android.widget.LinearLayout(this);
            row.setOrientation(android.widget.LinearLayout.HORIZONTAL);
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            row.setPadding((int) AppUtils.dp(this, 18), (int) AppUtils.dp(this, 14), (int) AppUtils.dp(this, 18), (int) AppUtils.dp(this, 14));

            TextView rangeTv = new TextView(this);
            // Width 0, wrap-content height (-2) and weight 1 let the date range fill the spare
            // width and push the day count to the right edge.
            rangeTv.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0, -2, 1f));
            rangeTv.setTextColor(getResources().getColor(R.color.saju_ink));
            rangeTv.setTextSize(14f);
            
            String startStr = AppUtils.formatDate(AppUtils.toCalendar(b.second), false);
            // An open break shows only its start date followed by "~".
            if (b.third == 0) {
                rangeTv.setText(startStr + "  ~");
            } else {
                String endStr = AppUtils.formatDate(AppUtils.toCalendar(b.third), false);
                rangeTv.setText(startStr + "  ~  " + endStr);
            }

            TextView daysTv = new TextView(this);
            daysTv.setTextColor(getResources().getColor(R.color.saju_ink3));
            daysTv.setTextSize(13f);
            
            // The day count appears only for closed breaks, so 5 days reads "-5" followed by the
            // unit from getDayUnit.
            if (b.third != 0) {
                int days = CoupleDatabase.breakDays(b);
                daysTv.setText("-" + days + AppUtils.getDayUnit(this, days));
            }

            row.addView(rangeTv);
            row.addView(daysTv);
            row.setOnClickListener(new g0_2(4, this, b));
            row.setOnLongClickListener(new LongClickHandler2(0, this, b));
            box.addView(row);
        }
    }

    /**
     * Accepts a day number between the couple's start date and today, both inclusive, and toasts
     * an error otherwise.
     */
    public final boolean isInRange(int day) {
        int minDay = AppUtils.toDayNumber(coupleInfo.date);
        int likeDay = AppUtils.toDayNumber(java.util.Calendar.getInstance());
        if (day < minDay || day > likeDay) { Toast.makeText(this, R.string.break_err_day_range, Toast.LENGTH_SHORT).show(); return false; }
        return true;
    }

    /**
     * Returns false with a toast when the range start..end touches any other break, and true
     * otherwise. Open ends on either side count as today, and the break with excludeId is skipped.
     * Bounds are inclusive, so an existing break 10–20 and a new 20–25 overlap because 20 <= 20
     * and 10 <= 25.
     */
    public final boolean isOverlapping(ArrayList coupleBreaks, int excludeId, int start, int end) {
        int likeDay = AppUtils.toDayNumber(java.util.Calendar.getInstance());
        int shift = (end == 0 ? likeDay : end);
        for (int i = 0; i < coupleBreaks.size(); i++) {
            IntTriple c = (IntTriple) coupleBreaks.get(i);
            if (c.first == excludeId) continue;
            int existEnd = (c.third == 0 ? likeDay : c.third);
            if (start <= existEnd && c.second <= shift) { Toast.makeText(this, R.string.break_err_overlap, Toast.LENGTH_SHORT).show(); return false; }
        }
        return true;
    }

    /**
     * After each change the theme is applied, the couple is persisted, the changed flag is set,
     * and the list is redrawn.
     */
    public final void commitChanges() {
        AppUtils.applyTheme(this);
        AppUtils.persistCouple(this, breakRepository);
        AppUtils.setDataChanged(true);
        refreshBreakList();
    }

    /**
     * A null target starts a new break at today and uses -1 as excludeId, while an existing break
     * starts at its own start day and is excluded from the overlap check.
     */
    public final void showEditDialog(final IntTriple target) {
        final ArrayList coupleBreaks = breakRepository.getCoupleBreaks(AppUtils.coupleId);
        final int excludeId = (target == null ? -1 : target.first);
        
        Calendar startDate = (target == null ? Calendar.getInstance() : AppUtils.toCalendar(target.second));
        // No dismiss callback is passed, and the chosen date goes to the s_2 callback along with
        // the break list, excludeId and target.
        showDatePicker(startDate, R.string.break_action_part, null, new s_2(this, coupleBreaks, excludeId, target));
    }

    /**
     * The picker's title comes from a string resource, and onCancel is stored as its onDismiss
     * callback.
     */
    public final void showDatePicker(Calendar initial, int titleResId, final CoupleBreakRunnable onCancel, final IntCallback onDate) {
        DatePickerPopup picker = new DatePickerPopup(this, initial, new DispatchListener(onDate, 9));
        picker.title = getString(titleResId);
        picker.onDismiss = onCancel;
        picker.show();
    }

    /**
     * Closes the database opened in onCreate before the activity is torn down.
     */
    @Override public final void onDestroy() { if (breakRepository != null) breakRepository.close(); super.onDestroy(); }
}
