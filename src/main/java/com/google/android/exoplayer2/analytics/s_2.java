package com.google.android.exoplayer2.analytics;

import java.util.ArrayList;
import java.util.Calendar;

import app.couple.ui.AppUtils;
import app.couple.ui.BreakDateCallback;
import app.couple.ui.CoupleBreakRunnable;
import app.couple.ui.IntCallback;
import app.couple.ui.IntTriple;
import princ.lifestyle.CoupleWidget.CoupleBreakActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * The start day of a break was picked (yyyyMMdd): the end day is asked next. Picking it saves the
 * whole range (BreakDateCallback); closing the picker without one leaves the break open from that
 * day (CoupleBreakRunnable).
 */
public final class s_2 implements IntCallback {
    public final CoupleBreakActivity activity;
    public final ArrayList breaks;
    public final int recordId;
    public final IntTriple target;

    public s_2(CoupleBreakActivity activity, ArrayList breaks, int recordId, IntTriple target) {
        this.activity = activity;
        this.breaks = breaks;
        this.recordId = recordId;
        this.target = target;
    }

    @Override
    public void onPositionSelected(int startDay) {
        if (!activity.isInRange(startDay)) return;
        Calendar end = target == null || target.third == 0 ? Calendar.getInstance() : AppUtils.toCalendar(target.third);
        activity.showDatePicker(end, R.string.break_action_back,
                new CoupleBreakRunnable(activity, false, target, breaks, recordId, startDay),
                new BreakDateCallback(activity, startDay, breaks, recordId, target));
    }
}
