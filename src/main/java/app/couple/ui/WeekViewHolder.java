/*
 * Binds one calendar week: a custom CalendarView draws the seven day cells, and an overlay stacks
 * rows of event chips across the same seven columns. bindRows first packs the week's events into
 * at most three rows of column positions and caches them in the adapter's weekCache by week index.
 * It then marks gap cells, which are columns whose events are type 0 only, and passes each gap
 * cell's first type-0 item to the CalendarView as a sticker. Finally it rebuilds the chip rows as
 * weighted LinearLayouts. Only days whose isToday flag is set take part. The static helpers
 * compare dates at whole-day granularity.
 */
package app.couple.ui;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class WeekViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    /**
     * Created in the constructor, then redrawn on every bind with the week's data, stickers and
     * theme.
     */
    public CalendarView             weekView       = null;
    public final android.widget.FrameLayout weekContainer;
    /**
     * Built lazily on the first bind and reused; its children are rebuilt on each bind.
     */
    public LinearLayout             eventRows      = null;
    public final LinearLayout       overlayContainer;
    public final WeekCalendarAdapter adapter;

    public WeekViewHolder(WeekCalendarAdapter adapter, android.view.View v) {
        super(v);
        this.adapter = adapter;
        weekContainer    = v.findViewById(princ.lifestyle.CoupleWidget.R.id.flWeekContainer);
        LinearLayout dayCells = v.findViewById(princ.lifestyle.CoupleWidget.R.id.llDayCells);
        overlayContainer      = v.findViewById(princ.lifestyle.CoupleWidget.R.id.llEventOverlay);
        // The XML day cells are hidden, and the CalendarView added below draws the days instead.
        dayCells.setVisibility(android.view.View.GONE);

        weekView = new CalendarView(adapter.context);
        weekView.host = new ConfigHolder(this);
        weekView.pressTarget = new ConfigHolder(this);
        // Inserted at index 0, so any other children of weekContainer draw on top of it.
        weekContainer.addView(weekView, 0,
            new FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // ─── 바인딩 ───────────────────────────────────────────────────────────────

    public final void bindRows(ItemList row, int weekIndex) {
        final WeekCalendarAdapter adapter = this.adapter;
        final ConcurrentHashMap<Integer, List<ItemListHolder>> cache = adapter.weekCache;
        final android.content.Context ctx = adapter.context;

        // Keyed by WeekCalendarAdapter.dayKey of each day's date; each entry lists that day's
        // items.
        final java.util.Map<Long, List<DateRangeItem>> byDay = adapter.eventsByDay;

        // On the first bind only, the overlay is emptied and this column becomes its single child.
        if (eventRows == null) {
            eventRows = new LinearLayout(ctx);
            eventRows.setOrientation(LinearLayout.VERTICAL);
            eventRows.setLayoutParams(new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            eventRows.setClickable(false);
            eventRows.setFocusable(false);
            overlayContainer.removeAllViews();
            overlayContainer.addView(eventRows);
        }

        // While an entry is cached, row packing depends only on weekIndex, so new events appear
        // only after the adapter removes that weekCache entry.
        List<ItemListHolder> rows = cache.get(weekIndex);
        if (rows == null) {
            // Trace sections mark packing and overlay building for system tracing; each begin is
            // paired with an end below.
            android.os.Trace.beginSection("CW_calcRows");
            rows = new ArrayList<>();
            List<List<DateRangeItem>> ng = new ArrayList<>(), tp = new ArrayList<>(), rg = new ArrayList<>();
            // Each column gets one bucket, filled only for isToday days, so index k of ng, tp and
            // rg always matches column k. The loops below read indices 0 to 6, so row.items must
            // hold at least seven days.
            for (CalendarDay day : row.items) {
                List<DateRangeItem> gap = new ArrayList<>(), tpl = new ArrayList<>(), rgl = new ArrayList<>();
                if (day.isToday) {
                    List<DateRangeItem> dayItems = byDay.get(WeekCalendarAdapter.dayKey(day.date));
                    if (dayItems != null) for (DateRangeItem item : dayItems) {
                        // Type 0 goes to ng, type 1 to tp and type 2 to rg; any other type is left
                        // out of packing.
                        switch (item.type) {
                            case 0: gap.add(item); break;
                            case 1: tpl.add(item); break;
                            case 2: rgl.add(item); break;
                        }
                    }
                }
                ng.add(gap); tp.add(tpl); rg.add(rgl);
            }
            // A multi-day item listed under several days is collected once here, using
            // DateRangeItem's equals and hashCode.
            java.util.Set<DateRangeItem> uniqueItems = new java.util.HashSet<>();
            for (int k = 0; k < 7; k++) {
                uniqueItems.addAll(tp.get(k)); uniqueItems.addAll(rg.get(k)); uniqueItems.addAll(ng.get(k));
            }
            List<DateRangeItem> typeOneItems = new ArrayList<>();
            for(DateRangeItem item : uniqueItems) {
                if(item.type == 1) typeOneItems.add(item);
            }
            // The comparator's order decides which type-1 items claim the upper rows first.
            typeOneItems.sort(new io.bidmachine.media3.exoplayer.trackselection.c_2(27));
            java.util.Set<DateRangeItem> assignedItems = new java.util.HashSet<>();
            int typeOneRowCount = 0;
            // At most three rows are packed, and items still unassigned after that get no chip.
            for (int idx = 0; idx < 3; idx++) {
                ItemListHolder currentRow = new ItemListHolder();
                currentRow.items = new ArrayList<>();
                boolean[] usedColumns = new boolean[7];
                boolean placedTypeOne = false;
                // Once two rows have received type-1 items, later rows skip them, so at most two
                // rows carry spans.
                if (typeOneRowCount < 2) {
                    for (DateRangeItem item : typeOneItems) {
                        if (assignedItems.contains(item)) continue;
                        // 이전 날과 이어지지 않는 첫 시작 칸
                        int startCol = -1;
                        for (int column = 0; column < 7; column++) {
                            CalendarDay d = row.items.get(column);
                            if (!d.isToday || !overlapsDay(item, d.date)) continue;
                            if (column > 0) {
                                CalendarDay prevDay = row.items.get(column - 1);
                                if (prevDay.isToday && overlapsDay(item, prevDay.date)) continue;
                            }
                            startCol = column; break;
                        }
                        // An item with no overlapping isToday day in this week keeps startCol at
                        // -1 and is skipped in every row.
                        if (startCol == -1) continue;
                        // A type-1 item spans every following column that is isToday and overlaps
                        // it. For example, an item covering columns 2 to 4 gets startCol=2, spanLength=3.
                        int spanLength = 1;
                        if (item.type == 1) {
                            int cnt = 0;
                            for (int k = startCol; k < 7; k++) {
                                CalendarDay d = row.items.get(k);
                                if (!d.isToday || !overlapsDay(item, d.date)) break;
                                cnt++;
                            }
                            spanLength = Math.max(1, cnt);
                        }
                        // The whole span must be free in this row; otherwise the item waits for a
                        // later row.
                        boolean fits = true;
                        for (int column = startCol; column < startCol + spanLength && column < 7; column++) {
                            if (usedColumns[column]) { fits = false; break; }
                        }
                        if (fits) {
                            ItemPosition position = new ItemPosition();
                            // end holds a span length, not a column index, so the covered columns
                            // run from start to start + end - 1.
                            position.item = item; position.start = startCol; position.end = spanLength;
                            currentRow.items.add(position);
                            for (int column = startCol; column < startCol + spanLength && column < 7; column++) usedColumns[column] = true;
                            // Only the first run of overlapping days is placed. The item is then
                            // marked assigned, so a later run in the same week gets no chip.
                            assignedItems.add(item);
                            placedTypeOne = true;
                        }
                    }
                    // typeOneRowCount counts only rows in which at least one type-1 item was placed.
                    if (placedTypeOne) typeOneRowCount++;
                }
                // Type-2 items fill free columns, at most one per column per row, and each spans
                // only its own day.
                for (int i = 0; i < 7; i++) {
                    if (usedColumns[i]) continue;
                    CalendarDay day = row.items.get(i);
                    if (!day.isToday) continue;
                    List<DateRangeItem> r = rg.get(i);
                    for (DateRangeItem item : r) {
                        if (assignedItems.contains(item)) continue;
                        ItemPosition s = new ItemPosition();
                        s.item = item; s.start = i; s.end = 1;
                        currentRow.items.add(s);
                        usedColumns[i] = true; assignedItems.add(item);
                        break;
                    }
                }
                // Type-0 items then fill the columns still free, again at most one per column per
                // row.
                for (int i = 0; i < 7; i++) {
                    if (usedColumns[i]) continue;
                    CalendarDay day = row.items.get(i);
                    if (!day.isToday) continue;
                    List<DateRangeItem> g = ng.get(i);
                    for (DateRangeItem item : g) {
                        if (assignedItems.contains(item)) continue;
                        boolean occupied = false;
                        for (ItemListHolder prev : rows) {
                            for (ItemPosition np : prev.items) {
                                if (i >= np.start && i < np.start + np.end) { occupied = true; break; }
                            }
                            if (occupied) break;
                        }
                        ItemPosition s = new ItemPosition();
                        s.item = item; s.start = i; s.end = 1;
                        if (!occupied && !usedColumns[i]) { }
                        currentRow.items.add(s);
                        usedColumns[i] = true; assignedItems.add(item);
                        break;
                    }
                }
                // The drawing loop fills gaps only forward from currentCol, so columns line up
                // only when this sort leaves the row in ascending start order.
                currentRow.items.sort(new io.bidmachine.media3.exoplayer.trackselection.c_2(28));
                // Rows with no items are dropped, so the cached list can hold fewer than three
                // rows, or none.
                if (!currentRow.items.isEmpty()) rows.add(currentRow);
            }
            cache.put(weekIndex, rows);
            android.os.Trace.endSection();
        }

        android.os.Trace.beginSection("CW_overlay");
        // A gap cell is an isToday column that has a type-0 item but no type-1 item and no type-2
        // item with endIndex below 9. For example, a day with one type-0 item and one type-2 item
        // with endIndex 9 is a gap cell, but adding a type-1 item makes it not one.
        boolean[] gapCells = new boolean[7];
        boolean[] hasGapItem = new boolean[7];
        boolean[] hasOtherItem = new boolean[7];

        for (int i = 0; i < 7; i++) {
            CalendarDay day = row.items.get(i);
            if (!day.isToday) continue;
            java.util.List<DateRangeItem> dayItems = byDay.get(WeekCalendarAdapter.dayKey(day.date));
            if (dayItems != null) {
                for (DateRangeItem item : dayItems) {
                    if (item.type == 0) {
                        hasGapItem[i] = true;
                    } else if (item.type == 1) {
                        hasOtherItem[i] = true;
                    } else if (item.type == 2) {
                        if (item.endIndex < 9) hasOtherItem[i] = true;
                    }
                }
            }
            gapCells[i] = hasGapItem[i] && !hasOtherItem[i];
        }

        // Each gap cell hands its first type-0 item to the CalendarView. Other columns stay null,
        // which clears stickers left from an earlier bind.
        DateRangeItem[] stickers = new DateRangeItem[7];
        for (int i = 0; i < 7; i++) {
            if (!gapCells[i]) continue;
            java.util.List<DateRangeItem> dayItems = byDay.get(WeekCalendarAdapter.dayKey(row.items.get(i).date));
            if (dayItems == null) continue;
            for (DateRangeItem item : dayItems) {
                if (item.type == 0) {
                    stickers[i] = item; break;
                }
            }
        }

        if (weekView != null) {
            final ColorTheme theme = adapter.listener;
            final int         dotMode = adapter.selectedPosition;
            final int         markerStyle = adapter.viewMode.mode;
            weekView.monthData = row;
            // Copies into weekView's own array, which must hold at least seven entries.
            System.arraycopy(stickers, 0, weekView.stickers, 0, 7);
            weekView.theme = theme; 
            weekView.dotMode = dotMode; 
            weekView.markerStyle = markerStyle; 
            weekView.invalidate();
        }

        // The holder is recycled across weeks, so old chip rows are removed before new ones are
        // built.
        eventRows.removeAllViews();
        for (ItemListHolder rowData : rows) {
            boolean hasUsable = false;
            for (ItemPosition placed : rowData.items) {
                // A row whose every item is hidden is skipped entirely rather than drawn as an
                // empty strip.
                if (hasEventAt(row, gapCells, placed)) { hasUsable = true; break; }
            }
            if (!hasUsable) continue;

            LinearLayout rowLayout = new LinearLayout(ctx);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            rowLayout.setPadding(0, dp(1), 0, dp(1));

            int currentCol = 0;
            for (ItemPosition placed : rowData.items) {
                // One weight-1 spacer per empty column before this item keeps chips aligned with
                // the day columns.
                for (int i = currentCol; i < placed.start; i++) {
                    android.view.View space = new android.view.View(ctx);
                    LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(0, dp(18), 1f);
                    spaceParams.setMargins(dp(2), 0, dp(2), 0);
                    space.setLayoutParams(spaceParams);
                    rowLayout.addView(space);
                }
                currentCol = Math.max(currentCol, placed.start);

                // A hidden item keeps its place as a blank whose weight equals its span, so later
                // chips in the row stay in their columns.
                if (!hasEventAt(row, gapCells, placed)) {
                    android.view.View blank = new android.view.View(ctx);
                    LinearLayout.LayoutParams blankParams = new LinearLayout.LayoutParams(0, dp(18), placed.end);
                    blankParams.setMargins(dp(2), 0, dp(2), 0);
                    blank.setLayoutParams(blankParams);
                    rowLayout.addView(blank);
                    currentCol += placed.end;
                    continue;
                }

                TextView pill = new TextView(ctx);
                pill.setText(placed.item.title);
                pill.setTextSize(9);
                int pillPadR = dp(2);
                int pillPadV = dp(2);
                int pillPadL = dp(4);
                pill.setPadding(pillPadL, pillPadV, pillPadR, pillPadV);
                pill.setMaxLines(1);
                pill.setGravity(android.view.Gravity.CENTER_VERTICAL);

                CalendarDay startDay = row.items.get(placed.start);
                // Clamped to the last column; for example, start 5 with span 3 gives min(6, 7) =
                // 6.
                int endIdx = Math.min(6, placed.start + placed.end - 1);
                CalendarDay endDay = row.items.get(endIdx);

                switch (placed.item.type) {
                    case 0:
                        pill.setBackgroundResource(princ.lifestyle.CoupleWidget.R.drawable.bg_chip_yellow);
                        pill.setTextColor(0xFF6B5C1E);
                        // Chips are drawn at 85% opacity whenever the adapter's ColorTheme is set.
                        if (adapter.listener != null) pill.setAlpha(0.85f);
                        break;
                    case 1: {
                        pill.setTextColor(0xFF642D8A);
                        // Taken together, the branches pick single when both startsHere and endsHere hold,
                        // start when only startsHere holds, end when only endsHere holds, and middle
                        // otherwise.
                        boolean startsHere = isSameDay(startDay.date, placed.item.startDate);
                        boolean endsHere = isSameDay(endDay.date, placed.item.endDate);

                        // A span in column 0, or one reaching past column 6, counts as an edge
                        // even when the item continues into another week.
                        boolean atStartEdge = (placed.start == 0 || startsHere);
                        boolean atEndEdge = (placed.start + placed.end >= 7 || endsHere);

                        if (startsHere && endsHere) pill.setBackgroundResource(princ.lifestyle.CoupleWidget.R.drawable.bg_fm_single);
                        else if (atStartEdge && atEndEdge) {
                            if (startsHere && endsHere) pill.setBackgroundResource(princ.lifestyle.CoupleWidget.R.drawable.bg_fm_single);
                            else if (startsHere) pill.setBackgroundResource(princ.lifestyle.CoupleWidget.R.drawable.bg_fm_start);
                            else if (endsHere) pill.setBackgroundResource(princ.lifestyle.CoupleWidget.R.drawable.bg_fm_end);
                            else pill.setBackgroundResource(princ.lifestyle.CoupleWidget.R.drawable.bg_fm_middle);
                        }
                        else if (atStartEdge) pill.setBackgroundResource(startsHere ? princ.lifestyle.CoupleWidget.R.drawable.bg_fm_start : princ.lifestyle.CoupleWidget.R.drawable.bg_fm_middle);
                        else if (atEndEdge) pill.setBackgroundResource(endsHere ? princ.lifestyle.CoupleWidget.R.drawable.bg_fm_end : princ.lifestyle.CoupleWidget.R.drawable.bg_fm_middle);
                        else pill.setBackgroundResource(princ.lifestyle.CoupleWidget.R.drawable.bg_fm_middle);
                        if (adapter.listener != null) pill.setAlpha(0.85f);
                        break;
                    }
                    case 2: {
                        pill.setBackgroundResource(princ.lifestyle.CoupleWidget.R.drawable.bg_chip_blue);
                        int rangeColor = 0xFF1B3A57;
                        pill.setTextColor(0xFF1B3A57);
                        if (adapter.listener != null) pill.setAlpha(0.85f);
                        // With viewMode enabled, the chip is tinted, and a lighter blue is used in
                        // dark mode.
                        if (adapter.viewMode.enabled) {
                            if (AppUtils.isDarkMode(ctx)) rangeColor = 0xFFBDD3F2;
                            ChipBackgrounds.tint(pill, rangeColor, adapter.density);
                        }
                        break;
                    }
                }

                int itemSpan = placed.end;
                // The weight equals the span, so a chip over three days takes the share of three
                // columns.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(18), itemSpan);
                int leftMargin = dp(2), rightMargin = dp(2);
                // A weighted child gets its base width plus a share of the leftover space, so a
                // span of 3 starts from dp(12) before its weight share is added.
                if (itemSpan > 1) { lp.width = (itemSpan - 1) * dp(6); }
                if (placed.item.type == 1) {
                    // carriedIn means the chip sits in column 0 but the item began before this
                    // week, and carriesOut means it reaches column 6 but ends later. On each such
                    // side the margin drops to 0 so the chip meets the row edge, and a multi-day
                    // chip grows by dp(2).
                    boolean carriedIn = (placed.start == 0) && !isSameDay(startDay.date, placed.item.startDate);
                    boolean carriesOut = (endIdx >= 6) && !isSameDay(endDay.date, placed.item.endDate);
                    if (carriedIn) { leftMargin = 0; if (placed.end > 1) lp.width += dp(2); }
                    if (carriesOut) { rightMargin = 0; if (placed.end > 1) lp.width += dp(2); }
                }
                lp.setMargins(leftMargin, 0, rightMargin, 0);
                pill.setLayoutParams(lp);
                rowLayout.addView(pill);
                currentCol += placed.end;
            }
            // Trailing spacers fill the row out to seven columns.
            for (int i = currentCol; i < 7; i++) {
                android.view.View space = new android.view.View(ctx);
                LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(0, dp(18), 1f);
                spaceParams.setMargins(dp(2), 0, dp(2), 0);
                space.setLayoutParams(spaceParams);
                rowLayout.addView(space);
            }
            eventRows.addView(rowLayout);
        }

        android.os.Trace.endSection();
    }

    // ─── 유틸 ─────────────────────────────────────────────────────────────────

    public static boolean hasEventAt(ItemList row, boolean[] gapCells, ItemPosition s) {
        // Type-0 and type-2 items are hidden when any covered column is a gap cell, because that
        // column's type-0 item is shown as a CalendarView sticker instead.
        if (s.item.type == 0 || s.item.type == 2) {
            for (int col = s.start; col < s.start + s.end && col < 7; col++) {
                if (gapCells[col]) return false;
            }
        }
        // Any other item is shown only if its start column is an isToday day with a date.
        int col = s.start;
        CalendarDay day = (col >= 0 && col < 7) ? row.items.get(col) : null;
        return (day != null && day.isToday && day.date != null);
    }

    public static boolean overlapsDay(DateRangeItem item, Calendar day) {
        // Clones leave the caller's calendars unchanged, and startDate and endDate must be
        // non-null. The day, taken at midnight, is tested against a window that runs from the
        // start day's midnight to the end day's last millisecond, inclusive at both ends. For
        // example, an item from the 3rd at 15:00 to the 5th at 09:00 overlaps the 3rd, 4th and 5th
        // but not the 6th.
        Calendar dayCal = (Calendar) day.clone();
        dayCal.set(Calendar.HOUR_OF_DAY, 0); dayCal.set(Calendar.MINUTE, 0);
        dayCal.set(Calendar.SECOND, 0);      dayCal.set(Calendar.MILLISECOND, 0);

        Calendar start = (Calendar) item.startDate.clone();
        start.set(Calendar.HOUR_OF_DAY, 0); start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);      start.set(Calendar.MILLISECOND, 0);

        Calendar end = (Calendar) item.endDate.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);  end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);       end.set(Calendar.MILLISECOND, 999);

        return !dayCal.before(start) && !dayCal.after(end);
    }

    /**
     * Compares year, month and day-of-month as each Calendar reports them in its own time zone. A
     * null on either side counts as a different day, so an item with no endDate never counts as
     * ending here.
     */
    public static boolean isSameDay(Calendar a, Calendar b) {
        if (a == null || b == null) return false;
        return a.get(Calendar.YEAR)  == b.get(Calendar.YEAR) &&
               a.get(Calendar.MONTH) == b.get(Calendar.MONTH) &&
               a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Truncates toward zero; for example, density 2.75 turns 18 into 49.
     */
    public final int dp(int value) { return (int) (value * adapter.density); }
}
