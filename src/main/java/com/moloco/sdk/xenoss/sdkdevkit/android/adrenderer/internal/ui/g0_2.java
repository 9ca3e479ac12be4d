package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

import android.view.View;
import android.widget.EditText;

import java.util.Calendar;

import app.couple.ui.AppUtils;
import app.couple.ui.CalendarDayAdapter;
import app.couple.ui.DatePickerPopup;
import app.couple.ui.MemoDialog;
import app.couple.ui.ProgressState;

/**
 * Click listener on a list row; kind picks the list. Kind 12: a day of DatePickerPopup's grid is tapped
 * and becomes the picked day (a day of the next or previous month also turns the grid to that month).
 * Kind 16: MemoDialog's OK; the dialog closes and its listener gets the trimmed text.
 */
public final class g0_2 implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object item;

    public g0_2(int kind, Object owner, Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 12: {
                CalendarDayAdapter adapter = (CalendarDayAdapter) owner;
                ProgressState day = (ProgressState) item;
                DatePickerPopup picker = adapter.host;
                // pending, used and total hold the year, 0-based month and day of the cell.
                picker.initialDate.set(day.pending, day.used, day.total);
                if (!day.done) {
                    picker.displayedDate.set(day.pending, day.used, 1);
                    picker.monthTitle.setText(AppUtils.formatMonthTitle(picker.displayedDate));
                }
                adapter.buildDays();
                break;
            }
            case 16: {
                MemoDialog dialog = (MemoDialog) owner;
                String text = ((EditText) item).getText().toString().trim();
                dialog.dismiss();
                if (dialog.listener != null) dialog.listener.onValue(text);
                break;
            }
        }
    }
}
