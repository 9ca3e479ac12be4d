/*
 * Runs one of two actions from a comments sheet row, chosen by mode. Mode 0 sets
 * AppUtils.selectedSticker and then opens LoveStoryViewActivity for the row's session state. When
 * sticker mode is 1, the selection comes from the Sticker table, matched on the date held by the
 * sheet's static calendar. Otherwise it comes from the row's session owner. Any other mode opens
 * the add-memory screen for the row's profile.
 */
package app.couple.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;
import java.util.Locale;

import app.adapter.CallbackAdapter;
import princ.lifestyle.CoupleWidget.LoveStoryViewActivity;

public final class StickerLookup implements Runnable {

    public final int mode;

    public final CallbackAdapter context;

    public final HolderState sticker;

    public StickerLookup(CallbackAdapter callbackAdapter, HolderState holderState, int mode) {
        this.mode = mode;
        this.context = callbackAdapter;
        this.sticker = holderState;
    }

    @Override // java.lang.Runnable
    public final void run() {

        int i = this.mode;

        CallbackAdapter callbackAdapter = this.context;

        HolderState holderState = this.sticker;

        switch (i) {

            case 0:

                callbackAdapter.getClass();

                SQLiteOpenHelper coupleDatabase = new CoupleDatabase(((CommentsBottomSheet) callbackAdapter.target).getContext());

                int stickerMode = AppUtils.stickerMode;

                DateSelection dateSelection = null;

                if (stickerMode == 1) {

                    Calendar calendar = CommentsBottomSheet.calendar;

                    synchronized (coupleDatabase) {

                        SQLiteDatabase readableDatabase = coupleDatabase.getReadableDatabase();

                        // The date is formatted as eight digits, year, month and day; the month
                        // gets 1 added because Calendar months start at 0 (fields 1, 2 and 5 are
                        // YEAR, MONTH and DAY_OF_MONTH).
                        Cursor cursor = readableDatabase.rawQuery("SELECT * FROM Sticker WHERE date = ? ORDER BY date DESC", new String[]{String.format(Locale.US, "%04d%02d%02d", Integer.valueOf(calendar.get(1)), Integer.valueOf(calendar.get(2) + 1), Integer.valueOf(calendar.get(5)))});

                        // Only the first matching row is used; with no row, dateSelection stays
                        // null.
                        if (cursor.moveToNext()) {

                            DateSelection found = new DateSelection();

                            found.id = cursor.getInt(0);

                            String string = cursor.getString(1);

                            found.year = cursor.getInt(2);

                            found.month = cursor.getInt(3);

                            // Column 1 must start with eight digits in year, month, day order; a
                            // shorter string throws StringIndexOutOfBoundsException and non-digits
                            // throw NumberFormatException.
                            int year = Integer.parseInt(string.substring(0, 4));

                            int month = Integer.parseInt(string.substring(4, 6));

                            int day = Integer.parseInt(string.substring(6, 8));

                            Calendar calendar2 = Calendar.getInstance();

                            // The month is turned back to zero-based and the time set to midnight;
                            // field 14 is MILLISECOND, so the calendar holds exactly the start of
                            // that day.
                            calendar2.set(year, month - 1, day, 0, 0, 0);

                            calendar2.set(14, 0);

                            found.calendar = calendar2;

                            dateSelection = found;
                        }

                        // The cursor and helper are closed on both the found and not-found paths.
                        cursor.close();

                        coupleDatabase.close();
                    }

                    // With no matching row, selectedSticker is set to null.
                    AppUtils.selectedSticker = dateSelection;

                } else {

                    DateSelection current = holderState.session.owner;

                    // A month of -1 marks no selection, so it gives null just as a missing owner
                    // does.
                    AppUtils.selectedSticker = (current == null || current.month == -1) ? null : current;
                }

                Intent intent = new Intent(CommentsBottomSheet.mainActivity, LoveStoryViewActivity.class);

                intent.putExtra("ID", holderState.session.state);

                AppUtils.launchActivity(CommentsBottomSheet.mainActivity, intent);

                return;

            default:

                CommentsBottomSheet.openAddMemory(holderState.profile);

                return;
        }
    }
}
