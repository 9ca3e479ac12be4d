/*
 * Handles clicks for the anniversary editing dialog; the action code fixed at construction decides
 * what a click does. Codes 0 and 1 open a seven-option repeat picker and a two-option reminder
 * picker. Code 2 opens a date picker, 3 cancels, 4 saves, and any other code asks to confirm
 * deletion. Pickers and the confirm dialog report back through RepeatOptionCallback instances
 * tagged 0 to 3. Saving validates the input and copies it into the static
 * AnniversaryDialog.editingItem. It then inserts or updates a row, under the helper's lock, in the
 * table chosen by AppUtils.coupleIndex.
 */
package app.couple.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;

import princ.lifestyle.CoupleWidget.R;

public final class DialogActionClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 repeat, 1 reminder, 2 date, 3 cancel, 4 save, and anything
     * else delete.
     */
    public final int action;
    public final AnniversaryDialog host;

    public DialogActionClickListener(AnniversaryDialog host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                AnniversaryDialog anniversaryDialog = this.host;
                // Offers the seven repeat labels with the dialog's repeatIndex preselected; the
                // choice comes back through RepeatOptionCallback tag 0.
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i renderer0 = new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i(
                        AnniversaryDialog.mainActivity,
                        new String[]{
                                anniversaryDialog.getString(R.string.repeat_0),
                                anniversaryDialog.getString(R.string.repeat_1),
                                anniversaryDialog.getString(R.string.repeat_2),
                                anniversaryDialog.getString(R.string.repeat_3),
                                anniversaryDialog.getString(R.string.repeat_4),
                                anniversaryDialog.getString(R.string.repeat_5),
                                anniversaryDialog.getString(R.string.repeat_6)
                        },
                        anniversaryDialog.repeatIndex,
                        new RepeatOptionCallback(anniversaryDialog, 0)
                );
                renderer0.i();
                break;
            case 1:
                AnniversaryDialog anniversaryDialog2 = this.host;
                // Same flow as the repeat picker, but with two labels, reminderIndex preselected
                // and callback tag 1.
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i renderer1 = new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i(
                        AnniversaryDialog.mainActivity,
                        new String[]{
                                anniversaryDialog2.getString(R.string.repeat_0),
                                anniversaryDialog2.getString(R.string.naljja)
                        },
                        anniversaryDialog2.reminderIndex,
                        new RepeatOptionCallback(anniversaryDialog2, 1)
                );
                renderer1.i();
                break;
            case 2:
                AnniversaryDialog anniversaryDialog3 = this.host;
                // Opens on the dialog's current selectedDate; the picked date returns through
                // callback tag 3.
                DatePickerPopup popup = new DatePickerPopup(
                        AnniversaryDialog.mainActivity,
                        anniversaryDialog3.selectedDate,
                        new RepeatOptionCallback(anniversaryDialog3, 3)
                );
                popup.show();
                break;
            case 3:
                // Clearing dismissAction before dismissing separates cancel from save, which sets
                // one before dismissing.
                this.host.dismissAction = null;
                this.host.dismiss();
                break;
            case 4: {
                AnniversaryDialog anniversaryDialog4 = this.host;
                // Trimming makes a whitespace-only title count as empty; the toast then returns
                // early, so nothing is saved and the dialog stays open.
                String title = anniversaryDialog4.titleInput.getText().toString().trim();
                if (title.isEmpty()) {
                    Toast.makeText(AnniversaryDialog.mainActivity, anniversaryDialog4.getString(R.string.input_text), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Checks only repeating events that already have an end date. The string forms of
                // the two toDateNumber values are compared, and a start that compares greater
                // blocks the save with a toast.
                if (anniversaryDialog4.repeatIndex != 0 && AnniversaryDialog.editingItem.endTime != null) {
                    String startDateStr = "" + AppUtils.toDateNumber(anniversaryDialog4.selectedDate);
                    String endDateStr = "" + AppUtils.toDateNumber(AnniversaryDialog.editingItem.endTime);
                    if (startDateStr.compareTo(endDateStr) > 0) {
                        Toast.makeText(AnniversaryDialog.mainActivity, anniversaryDialog4.getString(R.string.repeat_end) + " ERROR", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                AnniversaryDialog.editingItem.title = title;
                // Cloning keeps the saved start independent of later changes to the dialog's
                // selectedDate.
                AnniversaryDialog.editingItem.startTime = (Calendar) anniversaryDialog4.selectedDate.clone();
                AnniversaryDialog.editingItem.priority = anniversaryDialog4.repeatIndex;
                // The draft's startHour and startMinute carry the dialog's yearStep and monthStep;
                // they are written below as repeatInterval and repeatUnit.
                AnniversaryDialog.editingItem.startHour = anniversaryDialog4.yearStep;
                AnniversaryDialog.editingItem.startMinute = anniversaryDialog4.monthStep;
                // A non-repeating event drops its end data, so repeatEndDate is stored as null.
                if (anniversaryDialog4.repeatIndex == 0) {
                    AnniversaryDialog.editingItem.url = null;
                    AnniversaryDialog.editingItem.endTime = null;
                }

                AppUtils.setDataChanged(true);

                // isNewItem decides between inserting a new row and updating the row whose _id
                // equals the draft's id.
                if (AnniversaryDialog.isNewItem) {
                    SQLiteOpenHelper eventStorage = anniversaryDialog4.helper;
                    int cycleTypeForItem = AppUtils.coupleIndex;
                    EventDraft draft = AnniversaryDialog.editingItem;
                    // All writes for one save happen while holding the helper's monitor, so other
                    // code locking the same helper cannot interleave.
                    synchronized (eventStorage) {
                        // A nonzero colorIndex first deletes every row with that type in the
                        // target table, so the new row takes their place.
                        if (draft.colorIndex != 0) {
                            // Locking the same helper again does not block, because Java monitors
                            // are reentrant.
                            synchronized (eventStorage) {
                                eventStorage.getWritableDatabase().execSQL("DELETE FROM " + CoupleDatabase.anniversaryTable(cycleTypeForItem) + " WHERE type='" + draft.colorIndex + "';");
                            }
                        }

                        SQLiteDatabase db = eventStorage.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("name", draft.title);
                        // Month is zero-based in Calendar, hence the +1. Single-digit months and
                        // days get a leading zero, so the date string is year, two-digit month,
                        // two-digit day, and sorts by date within a fixed-length year.
                        String yearStr = "" + (draft.startTime.get(Calendar.MONTH) + 1);
                        if (yearStr.length() == 1) {
                            yearStr = "0" + yearStr;
                        }
                        String dayStr = "" + draft.startTime.get(Calendar.DAY_OF_MONTH);
                        if (dayStr.length() == 1) {
                            dayStr = "0" + dayStr;
                        }
                        // The built string is kept on the draft as memo and also stored as the
                        // date column.
                        draft.memo = draft.startTime.get(Calendar.YEAR) + yearStr + dayStr;
                        values.put("date", draft.memo);
                        values.put("type", Integer.valueOf(draft.colorIndex));
                        values.put("repeatType", Integer.valueOf(draft.priority));
                        values.put("repeatInterval", Integer.valueOf(draft.startHour));
                        values.put("repeatUnit", Integer.valueOf(draft.startMinute));
                        values.put("repeatEndDate", draft.url);

                        // coupleIndex 2 writes to aniversaryC2, 3 to aniversaryC3, and any other
                        // value to aniversary. SQLiteDatabase.insert returns -1 on failure, so
                        // draft.id becomes -1 in that case.
                        draft.id = (int) (cycleTypeForItem == 2 ? db.insert("aniversaryC2", null, values) : cycleTypeForItem == 3 ? db.insert("aniversaryC3", null, values) : db.insert("aniversary", null, values));
                    }
                } else {
                    // Builds exactly the same column values as the insert path, and refreshes memo
                    // the same way.
                    SQLiteOpenHelper eventStorage2 = anniversaryDialog4.helper;
                    int cycleTypeForItem2 = AppUtils.coupleIndex;
                    EventDraft draft2 = AnniversaryDialog.editingItem;
                    synchronized (eventStorage2) {
                        SQLiteDatabase db = eventStorage2.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("name", draft2.title);
                        String yearStr = "" + (draft2.startTime.get(Calendar.MONTH) + 1);
                        if (yearStr.length() == 1) {
                            yearStr = "0" + yearStr;
                        }
                        String dayStr = "" + draft2.startTime.get(Calendar.DAY_OF_MONTH);
                        if (dayStr.length() == 1) {
                            dayStr = "0" + dayStr;
                        }
                        draft2.memo = draft2.startTime.get(Calendar.YEAR) + yearStr + dayStr;
                        values.put("date", draft2.memo);
                        values.put("type", Integer.valueOf(draft2.colorIndex));
                        values.put("repeatType", Integer.valueOf(draft2.priority));
                        values.put("repeatInterval", Integer.valueOf(draft2.startHour));
                        values.put("repeatUnit", Integer.valueOf(draft2.startMinute));
                        values.put("repeatEndDate", draft2.url);

                        // Table choice mirrors the insert path; the row is matched by the draft's
                        // existing id.
                        if (cycleTypeForItem2 == 2) {
                            db.update("aniversaryC2", values, "_id =" + draft2.id, null);
                        } else if (cycleTypeForItem2 == 3) {
                            db.update("aniversaryC3", values, "_id =" + draft2.id, null);
                        } else {
                            db.update("aniversary", values, "_id =" + draft2.id, null);
                        }
                    }
                }

                // Save always ends by setting a dismissAction and closing the dialog.
                anniversaryDialog4.dismissAction = new androidx.room.b_2(9);
                anniversaryDialog4.dismiss();
                break;
            }
            // Any action outside 0 to 4 lands here. The delete confirmation passes
            // RepeatOptionCallback tag 2 as its callback and null for the final argument.
            default:
                AnniversaryDialog anniversaryDialog6 = this.host;
                AppUtils.isDarkMode(AnniversaryDialog.mainActivity);
                ConfirmDialog2.show(AnniversaryDialog.mainActivity, anniversaryDialog6.getString(R.string.delete),
                        anniversaryDialog6.getString(R.string.really_delete),
                        anniversaryDialog6.getString(R.string.yes),
                        anniversaryDialog6.getString(R.string.no),
                        new RepeatOptionCallback(anniversaryDialog6, 2),
                        null);
                break;
        }
    }
}
