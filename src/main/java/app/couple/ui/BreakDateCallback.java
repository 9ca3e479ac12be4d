/*
 * Handles the end date picked for a break period. It checks the date against the period's start
 * and the existing ranges, then writes the break to the CoupleBreak table and lets the activity
 * commit. The start date, range list, record id and optional edit target are captured when the
 * picker opens. Whether editTarget is null decides between insert and update.
 */
package app.couple.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.CoupleBreakActivity;
import princ.lifestyle.CoupleWidget.R;

public final class BreakDateCallback implements IntCallback {
    public final CoupleBreakActivity activity;
    public final int startDate;
    public final ArrayList existingRanges;
    public final int recordId;
    public final IntTriple editTarget;

    public BreakDateCallback(CoupleBreakActivity activity, int startDate, ArrayList existingRanges, int recordId, IntTriple editTarget) {
        this.activity = activity;
        this.startDate = startDate;
        this.existingRanges = existingRanges;
        this.recordId = recordId;
        this.editTarget = editTarget;
    }

    @Override
    public final void onPositionSelected(int endDate) {
        CoupleBreakActivity activity = this.activity;
        int startDate = this.startDate;
        ArrayList existingRanges = this.existingRanges;
        int recordId = this.recordId;
        IntTriple editTarget = this.editTarget;
        int defaultFlag = CoupleBreakActivity.DEFAULT_FLAG;
        // When the activity reports endDate outside its allowed range, nothing happens and no
        // message is shown.
        if (activity.isInRange(endDate)) {
            boolean saved = false;
            // An end before the start is refused with a short toast. An end equal to the start
            // passes.
            if (endDate < startDate) {
                Toast.makeText(activity, R.string.break_err_range, 0).show();
                return;
            }
            // The write goes ahead only when isOverlapping returns true for these ranges, record
            // id and dates. Otherwise the call returns without a message.
            if (activity.isOverlapping(existingRanges, recordId, startDate, endDate)) {
                // No existing record: insert a new break, otherwise update it
                if (editTarget == null) {
                    SQLiteOpenHelper helper = activity.breakRepository;
                    int coupleId = AppUtils.coupleId;
                    // Locks on the helper so this insert cannot interleave with other synchronized
                    // writes through it. SQLiteDatabase.insert returns -1 on failure, which leaves
                    // saved false.
                    synchronized (helper) {
                        SQLiteDatabase db = helper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("cId", coupleId);
                        values.put("partDate", startDate);
                        values.put("backDate", endDate);
                        if (db.insert("CoupleBreak", null, values) != -1L) {
                            saved = true;
                        }
                    }
                } else {
                    saved = activity.breakRepository.updateCoupleBreak(recordId, startDate, endDate);
                }
                // commitChanges runs only after a successful insert or update.
                if (saved) {
                    activity.commitChanges();
                }
            }
        }
    }
}
