package com.google.android.exoplayer2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import java.util.ArrayList;

import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.PositionCallback;
import app.couple.ui.QuizAnswer;
import app.couple.ui.StoryAdapter;
import app.couple.ui.StringCallback;
import app.couple.ui.VoidCallback;
import princ.lifestyle.CoupleWidget.BalanceActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SettingActivity;
import princ.lifestyle.CoupleWidget.TarotHistoryActivity;

/**
 * The app's step of this name; kind picks the screen. Kind 9 (a text result): the memo written for a
 * day of the tarot history (value: the day as yyyymmdd); it is saved in the Tarot row of that day and
 * shown in the list. Kind 7 (after a rewarded ad): the ad of "balance_share" in the shared space's
 * balance tab was watched, so the balance game of value is added to the user's own games (as CQ's
 * QuestionAcquireTask does for a question) and its card can be answered.
 */
public final class r_2 implements StringCallback, VoidCallback, PositionCallback {
    public final Object target;
    public final int value;
    public final int kind;

    public r_2(Object target, int value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    /**
     * Kind 8 (a list choice): the language picked in SettingActivity's list (value: the one in use);
     * the app takes it, and its screens are drawn again in it.
     */
    @Override
    public void onItemSelected(int position) {
        if (kind != 8 || position == value) return;
        String tag = SettingActivity.LANGUAGE_TAGS[position];
        AppCompatDelegate.setApplicationLocales(tag.isEmpty() ? LocaleListCompat.getEmptyLocaleList() : LocaleListCompat.forLanguageTags(tag));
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
                        db.update("Tarot", values, "date = ?", new String[]{String.valueOf(value)});
                    } catch (Exception e) {
                        Log.e("TAROT", "memo save failed date=" + value, e);
                        return;
                    }
                }
                activity.memos.put(value, text);
                if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onComplete() {
        StoryAdapter adapter = (StoryAdapter) target;
        CoupleDatabase database = adapter.prefs;
        boolean acquired;
        // A phone that never opened the balance game has no Balance rows yet: make them first.
        BalanceActivity.syncBalance(adapter.activity, database);
        synchronized (database) {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("acquireDate", AppUtils.todayKey());
            acquired = db.update("Balance", values, "itemId = ? AND acquireDate = 0",
                    new String[]{String.valueOf(value)}) > 0;
        }
        if (!acquired) {
            return;
        }
        Toast.makeText(adapter.activity, R.string.bg_acquired_new_item, Toast.LENGTH_SHORT).show();
        ArrayList items = adapter.items;
        for (int i = 0; i < items.size(); i++) {
            if (((QuizAnswer) items.get(i)).itemId == value) {
                adapter.notifyItemChanged(adapter.hasHeader ? i + 1 : i);
                break;
            }
        }
    }
}
