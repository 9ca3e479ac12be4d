package app.couple.ui.common;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import app.couple.ui.CoupleDatabase;
import app.couple.ui.VisibilityListener;

/**
 * Work done off the main thread; the kind picks it. Kind 26: after a restore whose pictures all came
 * back, stories and memories that still name a picture file that is not on the device lose that
 * reference; then the listener goes on on the main thread.
 */
public final class BackgroundTask implements Runnable {
    public final CoupleDatabase database;
    public final Activity activity;
    public final VisibilityListener listener;
    public final int kind;

    public BackgroundTask(CoupleDatabase database, Activity activity, VisibilityListener listener, int kind) {
        this.database = database;
        this.activity = activity;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        boolean ok = true;
        try {
            File dir = activity.getFilesDir();
            String[] tables = {"Diary", "DiaryC2", "DiaryC3", "FirstMemoriesSub", "FirstMemoriesSubC2", "FirstMemoriesSubC3"};
            synchronized (database) {
                SQLiteDatabase db = database.getWritableDatabase();
                for (String table : tables) {
                    Cursor c = db.rawQuery("SELECT _id, pic FROM " + table + " WHERE length(pic) > 3", null);
                    while (c.moveToNext()) {
                        if (!new File(dir, c.getString(1)).exists()) {
                            ContentValues values = new ContentValues();
                            values.put("pic", "");
                            db.update(table, values, "_id = ?", new String[]{String.valueOf(c.getInt(0))});
                        }
                    }
                    c.close();
                }
            }
        } catch (Exception e) {
            ok = false;
        }
        final boolean done = ok;
        activity.runOnUiThread(() -> listener.onVisibilityChanged(done));
    }
}
