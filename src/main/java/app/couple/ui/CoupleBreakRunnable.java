/*
 * Runs a deferred check that may add or update a couple break and then commit the activity's
 * changes. Nothing happens when refresh is set or the target's third value is non-zero. Otherwise,
 * if isOverlapping returns true for the items and index range, a null target adds a break for the
 * current couple id at endIndex, and a non-null target updates startIndex to endIndex. Only a
 * write that reports success leads to commitChanges.
 */
package app.couple.ui;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.CoupleBreakActivity;

public final class CoupleBreakRunnable implements Runnable {
    public final CoupleBreakActivity activity;
    public final boolean refresh;
    public final IntTriple target;
    public final ArrayList items;
    public final int startIndex;
    public final int endIndex;

    public CoupleBreakRunnable(CoupleBreakActivity activity, boolean refresh, IntTriple target, ArrayList items, int startIndex, int endIndex) {
        this.activity = activity;
        this.refresh = refresh;
        this.target = target;
        this.items = items;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final void run() {
        if (!refresh && (target == null || target.third == 0)) {
            if (activity.isOverlapping(items, startIndex, endIndex, 0)) {
                boolean isUpdated;
                if (target == null) {
                    isUpdated = activity.breakRepository.addCoupleBreak(AppUtils.coupleId, endIndex);
                } else {
                    isUpdated = activity.breakRepository.updateCoupleBreak(startIndex, endIndex, 0);
                }

                if (isUpdated) {
                    activity.commitChanges();
                }
            }
        }

    }
}
