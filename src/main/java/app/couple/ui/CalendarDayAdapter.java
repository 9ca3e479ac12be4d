/*
 * Builds and binds the day grid of DatePickerPopup's month view. buildDays fills 42 cells (six
 * weeks) around host.displayedDate, storing each cell in a ProgressState whose fields are reused
 * as pending = year, used = zero-based Calendar month, total = day of month, and done = whether
 * the day belongs to the displayed month. Binding draws a filled accent circle on the cell
 * matching host.initialDate, an accent ring on the cell matching host.tempDate, and dims the cells
 * of the adjacent months. The constructor builds the grid at once, so host.displayedDate must be
 * set before construction, and buildDays must be called again after it changes.
 */
package app.couple.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import princ.lifestyle.CoupleWidget.R;

public final class CalendarDayAdapter extends RecyclerView.Adapter {

    public final DatePickerPopup host;
    public final ArrayList<ProgressState> days = new ArrayList<>();

    public CalendarDayAdapter(DatePickerPopup host) {
        this.host = host;
        buildDays();
    }

    /**
     * Makes the oval cell background; a stroke is added only when strokeColor is not fully
     * transparent, with a width of 1 dp rounded to pixels and never below 1 px, so density 2.75
     * gives 3 px and density 0.4 rounds to 0 and is raised to 1.
     */
    public final GradientDrawable createBackground(int fillColor, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fillColor);
        if (strokeColor != Color.TRANSPARENT) {
            int strokeDp = Math.max(Math.round(1f * host.activity.getResources().getDisplayMetrics().density), 1);
            drawable.setStroke(strokeDp, strokeColor);
        }
        return drawable;
    }

    public final void buildDays() {
        // Clearing first keeps a rebuild from appending a second month behind the old one.
        days.clear();
        Calendar first = Calendar.getInstance();

        first.setTimeInMillis(host.displayedDate.getTimeInMillis());
        first.set(Calendar.DATE, 1);

        // The week start follows the default locale, so the grid's first column is Sunday in some
        // locales and Monday in others.
        int firstDay = Calendar.getInstance(Locale.getDefault()).getFirstDayOfWeek();
        // Counts the filler cells before the 1st; a month starting on Wednesday (DAY_OF_WEEK 4)
        // gives (4 - 1 + 7) % 7 = 3 with Sunday first and (4 - 2 + 7) % 7 = 2 with Monday first,
        // and the +7 keeps the value non-negative before the modulo.
        int leading = (first.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;

        Calendar pointer = Calendar.getInstance();
        pointer.setTimeInMillis(first.getTimeInMillis());
        // Steps back by the filler count, so the leading cells hold the last days of the previous
        // month.
        pointer.add(Calendar.DATE, -leading);

        int monthDays = first.getActualMaximum(Calendar.DATE);
        // Six rows of seven always fit a month: at most 6 leading cells plus 31 days is 37, and
        // the rest are days of the next month.
        for (int i = 0; i < 42; i++) {
            boolean inMonth = i >= leading && i < leading + monthDays;
            ProgressState day = new ProgressState();
            day.pending = pointer.get(Calendar.YEAR);
            day.used = pointer.get(Calendar.MONTH);
            day.total = pointer.get(Calendar.DATE);
            day.done = inMonth;
            days.add(day);
            pointer.add(Calendar.DATE, 1);
        }
        // Rebinds every cell, since the whole month may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = com.explorestack.protobuf.n5_2.g(parent, R.layout.pr_date_picker_day, parent, false);
        TitleViewHolder2 holder = new TitleViewHolder2(itemView);
        holder.title = (TextView) itemView.findViewById(R.id.tvDay);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder2 dayHolder = (TitleViewHolder2) holder;
        ProgressState item = days.get(position);
        TextView dayView = dayHolder.title;
        dayView.setText(String.valueOf(item.total));

        // Rebuilds a Calendar from the stored year, month and day so the cell can be compared with
        // the host's dates.
        Calendar calendar = Calendar.getInstance();
        calendar.set(item.pending, item.used, item.total);
        // Both checks require an in-month cell, so a filler day from a neighbouring month is never
        // highlighted even when its date matches.
        boolean selectedDate = item.done && DatePickerPopup.isSameDay(calendar, this.host.initialDate);
        boolean todayDate = item.done && DatePickerPopup.isSameDay(calendar, this.host.tempDate);

        // The selected style wins over the ring; the else branch sets the background explicitly,
        // null included, because recycled views would otherwise keep an earlier cell's highlight.
        if (selectedDate) {
            dayView.setBackground(createBackground(host.accentColor, Color.TRANSPARENT));
            dayView.setTextColor(this.host.titleTextColor);
        } else {
            dayView.setBackground(todayDate ? createBackground(Color.TRANSPARENT, this.host.accentColor) : null);
            dayView.setTextColor(item.done ? this.host.titleColor : this.host.dimColor);
        }

        dayHolder.itemView.setOnClickListener(new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.g0_2(12, this, item));
    }

}
