package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import app.couple.ui.AppUtils;
import app.couple.ui.BalanceItem;
import app.couple.ui.CalendarDayAdapter;
import app.couple.ui.CardAdapter2;
import app.couple.ui.DatePickerPopup;
import app.couple.ui.ProgressState;
import princ.lifestyle.CoupleWidget.BGAnswerActivity;
import princ.lifestyle.CoupleWidget.BGResultActivity;

/**
 * Click listener on a list row; kind picks the list. Kind 12: a day of DatePickerPopup's grid is tapped
 * and becomes the picked day (a day of the next or previous month also turns the grid to that month).
 * Kind 2: a balance item of the archive opens its result once answered, else its answer screen.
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
            case 2: {
                CardAdapter2 adapter = (CardAdapter2) owner;
                int position = ((RecyclerView.ViewHolder) item).getBindingAdapterPosition();
                // The ad row, when shown, takes position 0 ahead of the items.
                int index = adapter.hasAd ? position - 1 : position;
                if (index < 0 || index >= adapter.items.size()) break;
                BalanceItem balance = (BalanceItem) adapter.items.get(index);
                Activity activity = adapter.listener.getActivity();
                if (balance.isAnswered()) {
                    BGResultActivity.start(activity, balance.itemId);
                } else {
                    BGAnswerActivity.startActivity(activity, balance.itemId, 0, false);
                }
                break;
            }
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
        }
    }
}
