/*
 * Persists stat and memo edits for the activity's current item to its Balance row, matched on
 * itemId, then copies the stored values into the activity's in-memory balance and views. Each
 * database write holds the monitor of the activity's shared SQLiteOpenHelper.
 */
package app.couple.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import princ.lifestyle.CoupleWidget.BGResultActivity;

/**
 * BGResultActivity의 통계·메모 변경을 Balance 테이블에 저장하고 화면에 반영한다.
 */
public final class StatsListener implements StringCallback {
    public final BGResultActivity activity;

    public StatsListener(BGResultActivity activity) {
        this.activity = activity;
    }

    public void onStatsChanged(stats.StatsResult s) {
        final BGResultActivity a = activity;
        // Nothing is written once the activity is finishing or destroyed, so no row or view is
        // touched for a screen that is closing.
        if (a.isFinishing() || a.isDestroyed()) return;
        // A result whose two stats sum to zero or less, such as 0 and 0, is neither stored nor
        // shown.
        if (s.statA + s.statB > 0) {
            SQLiteOpenHelper db = a.dbHelper;
            int id = a.itemId;
            synchronized (db) {
                SQLiteDatabase d = db.getWritableDatabase();
                ContentValues v = new ContentValues();
                v.put("statA", s.statA);
                v.put("statB", s.statB);
                d.update("Balance", v, "itemId = ?", new String[]{String.valueOf(id)});
            }
            a.balance.statA = s.statA;
            a.balance.statB = s.statB;
            a.bindContent();
        }
    }

    @Override
    public void onValue(String txt) {
        final BGResultActivity a = activity;
        boolean ok;
        SQLiteOpenHelper varDbHelper = a.dbHelper;
        int varItemId = a.itemId;
        synchronized (varDbHelper) {
            SQLiteDatabase db = varDbHelper.getWritableDatabase();
            ContentValues v = new ContentValues();
            // A null memo is stored as an empty string, while the in-memory memo set below keeps
            // the null.
            v.put("memo", (txt == null ? "" : txt));
            ok = db.update("Balance", v, "itemId = ?",
                    new String[]{String.valueOf(varItemId)}) > 0;
        }
        // If no Balance row matches itemId, the update count is 0 and the screen is left
        // unchanged.
        if (!ok) return;
        a.balance.memo = txt;
        a.memoText.setText(txt);
        a.memoText.setVisibility(txt == null || txt.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
