/*
 * Handles clicks on the bio settings screen, with the mode fixed at construction choosing the
 * action: flip the activity's toggle and redraw its panel, save the two chosen dates and close, or
 * open a date picker for the first or second date. Saving writes one CoupleDate row for
 * AppUtils.coupleId, reloads AppUtils.coupleDate from the database, and flags a refresh before the
 * activity finishes.
 */
package app.couple.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.util.Calendar;

import princ.lifestyle.CoupleWidget.BioActivity;
import princ.lifestyle.CoupleWidget.BioSettingActivity;

public final class BioSettingClickListener implements View.OnClickListener {
    public final int mode;
    public final BioSettingActivity activity;

    public BioSettingClickListener(BioSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 toggles, 1 saves, and 2 picks the first date; any other value picks the second
        // date.
        switch (mode) {
            case 0:
                // The flag is flipped first, and applyToggle and updatePanel then get the new
                // state as 0 or 1, so all three stay in step.
                if (activity.toggled) {
                    activity.toggled = false;
                    activity.applyToggle(0);
                    activity.updatePanel(activity.panel, activity.accentColor, 0);
                } else {
                    activity.toggled = true;
                    activity.applyToggle(1);
                    activity.updatePanel(activity.panel, activity.accentColor, 1);
                }
            break;
            case 1:
                CoupleDatabase db = new CoupleDatabase(activity);
                int id = AppUtils.coupleId;
                int year1 = activity.firstDate.get(Calendar.YEAR);
                // Calendar.MONTH counts from zero, so adding one stores months as 1 to 12; for
                // example, March is stored as 3.
                int month1 = activity.firstDate.get(Calendar.MONTH) + 1;
                int day1 = activity.firstDate.get(Calendar.DAY_OF_MONTH);

                int year2 = activity.secondDate.get(Calendar.YEAR);
                int month2 = activity.secondDate.get(Calendar.MONTH) + 1;
                int day2 = activity.secondDate.get(Calendar.DAY_OF_MONTH);

                synchronized(db) {
                    SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
                    // The select on _id chooses between an insert that carries _id and an update
                    // of the same six columns, so each couple id keeps a single row.
                    Cursor cursor = sqLiteDatabase.rawQuery("SELECT dateYear1 FROM CoupleDate WHERE _id = ?", new String[]{String.valueOf(id)});
                    // moveToNext is true when at least one row matches, and the cursor is closed
                    // before any write.
                    boolean ex = cursor.moveToNext();
                    cursor.close();

                    if (!ex) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_id", id);
                        contentValues.put("dateYear1", year1);
                        contentValues.put("dateMonth1", month1);
                        contentValues.put("dateDay1", day1);
                        contentValues.put("dateYear2", year2);
                        contentValues.put("dateMonth2", month2);
                        contentValues.put("dateDay2", day2);
                        sqLiteDatabase.insert("CoupleDate", null, contentValues);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("dateYear1", year1);
                        contentValues.put("dateMonth1", month1);
                        contentValues.put("dateDay1", day1);
                        contentValues.put("dateYear2", year2);
                        contentValues.put("dateMonth2", month2);
                        contentValues.put("dateDay2", day2);
                        sqLiteDatabase.update("CoupleDate", contentValues, "_id =" + id, null);
                    }
                }

                // The shared AppUtils.coupleDate is read back only after the write, so it holds
                // the values just saved.
                AppUtils.coupleDate = db.getCoupleDate(AppUtils.coupleId);
                AppUtils.setNeedsRefresh(true);
                // When openBioAfterSave is set, BioActivity is launched before this screen
                // finishes.
                if (activity.openBioAfterSave) {
                    Intent i = new Intent(activity, BioActivity.class);
                    AppUtils.launch(activity, i);
                }

                activity.finish();
                // Called right after finish, so the fade replaces the default exit transition.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            break;
            case 2:
                Calendar date7 = activity.firstDate;
                // The picker gets the activity's own Calendar and a DispatchListener tagged 6 for
                // the first date; the second date uses tag 7.
                DatePickerPopup popup7 = new DatePickerPopup(activity, date7, new DispatchListener(this, 6));
                popup7.show();
            break;
            default:
                Calendar date8 = activity.secondDate;
                DatePickerPopup popup8 = new DatePickerPopup(activity, date8, new DispatchListener(this, 7));
                popup8.show();
        }

    }
}
