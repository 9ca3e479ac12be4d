/*
 * Runs one of two reads against the owner's event store, chosen by kind. Kind 0 finds the context
 * row for the key and, inside one transaction, checks whether any event row points at it,
 * returning a Boolean. Any other kind hands the key to the store's runInTransaction and returns
 * that result cast to Iterable.
 */
package app.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import transport.ActivityRef;

import persistence.EventDatabase;

import sync.GuardedTask;

public final class DbQueryTask implements GuardedTask {
    public final EventUploader owner;
    public final ActivityRef key;
    public final int kind;
    public DbQueryTask(EventUploader owner, ActivityRef key, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final Object execute() {
        switch (kind) {
            case 0:
                ActivityRef key = this.key;
                EventDatabase helper = (EventDatabase) this.owner.store;
                SQLiteDatabase database = helper.getDatabase();
                // endTransaction always runs in the finally block, but setTransactionSuccessful is
                // reached only when the lookup and query finish without throwing, so any failure
                // rolls the transaction back.
                database.beginTransaction();

                try {

                    Long contextId = EventDatabase.findContextId(database, key);
                    boolean hasEvents;
                    // A key with no context row is reported as having no events, so the events
                    // table is not queried at all.
                    if (contextId == null) {
                        hasEvents = false;
                    } else {
                        SQLiteDatabase db = helper.getDatabase();
                        // SELECT 1 with LIMIT 1 makes this a pure existence check, and moveToNext
                        // is true exactly when at least one row matched.
                        Cursor cursor = db.rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});

                        try {
                            hasEvents = cursor.moveToNext();
                        } finally {
                            cursor.close();
                        }
                    }

                    Boolean result = hasEvents;
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }

            default:
                EventDatabase accessObj = (EventDatabase) this.owner.store;
                // getClass serves as a null check: a null store throws NullPointerException here
                // before runInTransaction is reached.
                accessObj.getClass();
                return (Iterable) accessObj.runInTransaction(new io.bidmachine.ads.networks.gam.h_2(11, accessObj, this.key));
        }
    }
}
