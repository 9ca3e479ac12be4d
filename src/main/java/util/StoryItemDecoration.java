/*
 * Gives list rows that begin a month a 40dp top gap instead of 8dp, and paints a bold month label
 * and a faint rule inside that gap. getItemOffsets and onDraw both decide through startsMonth, so
 * space is reserved exactly where a heading is drawn. Colour comes from the story theme on each
 * draw.
 */
package util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorTheme;
import app.couple.ui.ProgressReporter;

/**
 * The story list's month headings: above the first story of each month (its month is
 * ProgressReporter.getProgressPercent, yyyyMM) a line with the month, in the story theme's end
 * colour or grey.
 */
public final class StoryItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Supplies each position's month value and, through applier.themeConfig, the heading colour.
     */
    public final ProgressReporter months;
    /**
     * Paints are reused across frames, and onDraw sets their colour and size again on every pass.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StoryItemDecoration(ProgressReporter months) {
        this.months = months;
    }

    /**
     * With month values 202403, 202403, 202404, positions 0 and 2 start months. A value of 0 or
     * below never gets a heading, and neither does NO_POSITION, such as a row being removed.
     */
    private boolean startsMonth(int position) {
        if (position == RecyclerView.NO_POSITION) return false;
        int month = months.getProgressPercent(position);
        return month > 0 && (position == 0 || months.getProgressPercent(position - 1) != month);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = parent.getResources().getDisplayMetrics().density;
        // At density 2.0 that is 80px above a month's first row and 16px elsewhere.
        outRect.top = startsMonth(parent.getChildAdapterPosition(view)) ? (int) (40 * density) : (int) (8 * density);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        float density = parent.getResources().getDisplayMetrics().density;
        ColorTheme theme = months.applier.themeConfig;
        int color = theme != null ? theme.endColor : 0xFF8A8A8A;
        textPaint.setColor(color);
        textPaint.setTextSize(14 * density);
        textPaint.setFakeBoldText(true);
        linePaint.setColor(color);
        // Set after setColor, which replaces alpha, leaving the rule at 70 of 255.
        linePaint.setAlpha(70);
        // Keeps the rule at least one pixel wide on low-density screens.
        linePaint.setStrokeWidth(Math.max(1f, density));
        // Only attached children are visited, so headings are drawn just for rows on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!startsMonth(position)) continue;
            int month = months.getProgressPercent(position);
            Calendar day = Calendar.getInstance();
            day.clear();
            // clear zeroes the time fields, and the month is shifted because Calendar months start
            // at 0: 202403 becomes year 2024, month index 2, day 1.
            day.set(month / 100, month % 100 - 1, 1);
            // The baseline sits 14dp above the row and the rule 6dp below it, so the rule lies 8dp
            // above the row, inside the 40dp gap.
            float baseline = child.getTop() - 14 * density;
            float left = child.getLeft() + 16 * density;
            canvas.drawText(AppUtils.formatYearMonth(day), left, baseline, textPaint);
            float lineY = baseline + 6 * density;
            canvas.drawLine(left, lineY, child.getRight() - 16 * density, lineY, linePaint);
        }
    }
}
