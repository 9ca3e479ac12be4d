package app.couple.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database on Widget.db: couples, anniversaries, stories, memories, flags and the rest.
 */
public class CoupleDatabase extends SQLiteOpenHelper {

    public CoupleDatabase(Context context) {
        super(context, "Widget.db", null, 212);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
