package com.google.android.exoplayer2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.couple.ui.StringCallback;
import princ.lifestyle.CoupleWidget.TarotHistoryActivity;

/**
 * Text result listener whose kind picks the screen. Kind 9: the memo written for a day of the
 * tarot history (key: the day as yyyymmdd); it is saved in the Tarot row of that day and shown in
 * the list.
 */
public final class r_2 implements StringCallback {
    public final Object target;
    public final int key;
    public final int kind;

    public r_2(Object target, int key, int kind) {
        this.target = target;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public void onValue(String text) {
        switch (kind) {
            case 9: {
                TarotHistoryActivity activity = (TarotHistoryActivity) target;
                synchronized (activity.dbHelper) {
                    try {
                        SQLiteDatabase db = activity.dbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("memo", text);
                        db.update("Tarot", values, "date = ?", new String[]{String.valueOf(key)});
                    } catch (Exception e) {
                        Log.e("TAROT", "memo save failed date=" + key, e);
                        return;
                    }
                }
                activity.memos.put(key, text);
                if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
