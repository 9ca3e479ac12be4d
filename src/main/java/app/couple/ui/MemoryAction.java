/*
 * onDone branches on actionType: 0 deletes the memory and any other value uploads it. Deletion
 * removes the row from the slot's table under a lock on the shared CoupleDatabase, then replaces
 * the activity's static item list with one that lacks that id and rebuilds the adapter. Upload
 * runs only for couple slot 1 and uses holder.loaded as a re-entry guard. It checks for a user and
 * a network, a reused key and a count limit, then shows a loading dialog and passes the key to
 * ColorHelper.upload with a MultiplexCallback.
 */
package app.couple.ui;

import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.util.ArrayList;

import app.display.target.MultiplexCallback;
import loading.LoadingDialog;
import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;
import princ.lifestyle.CoupleWidget.R;

public final class MemoryAction implements Callback3 {
    public final int actionType;
    public final MemoryViewHolder2 owner;
    public final EmojiIcons memory;

    public MemoryAction(MemoryViewHolder2 owner, EmojiIcons memory, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
        this.memory = memory;
    }

    @Override
    public final void onDone() {
        switch (actionType) {
            case 0: {
                MemoryViewHolder2 holder = this.owner;
                EmojiIcons memory = this.memory;
                CoupleDatabase database = holder.activity.prefs;
                int slot = AppUtils.coupleSlot;
                int id = memory.id;
                // Locking the database object serialises the select, delete and cleanup, so the
                // rows captured for cleanupRows are the ones deleted.
                synchronized (database) {
                    // Each couple slot keeps its memories in its own table
                    String table;
                    // Only slots 1 to 3 have a table. Any other slot skips the database, but the
                    // in-memory list below is still updated.
                    if (slot == 1) {
                        table = "FirstMemoriesSub";
                    } else if (slot == 2) {
                        table = "FirstMemoriesSubC2";
                    } else if (slot == 3) {
                        table = "FirstMemoriesSubC3";
                    } else {
                        table = null;
                    }
                    if (table != null) {
                        SQLiteDatabase writableDatabase = database.getWritableDatabase();
                        // Rows are read before the DELETE so that cleanupRows still receives their
                        // data after they leave the table.
                        ArrayList rows = CoupleDatabase.selectRows(writableDatabase, table, "_id=" + id);
                        writableDatabase.execSQL("DELETE FROM " + table + " WHERE _id=" + id);
                        database.cleanupRows(rows);
                    }
                }
                OurFirstMemoriesActivity activity = holder.activity;
                int removedId = memory.id;
                // A new list is built and assigned instead of editing otherItems in place, so any
                // earlier reference to the old list keeps its content.
                ArrayList items = new ArrayList<>(OurFirstMemoriesActivity.otherItems);
                items.removeIf(new IdPredicate(removedId));
                OurFirstMemoriesActivity.otherItems = items;
                activity.adapter.rebuildList(OurFirstMemoriesActivity.categories, items);
                // The calendar loads its memories again when the main screen returns.
                AppUtils.setBusy(true);
                return;
            }
            default: {
                final MemoryViewHolder2 holder = this.owner;
                final EmojiIcons memory = this.memory;
                OurFirstMemoriesActivity activity = holder.activity;
                if (memory == null) {
                    return;
                }

                // Upload is limited to couple slot 1, and loaded blocks a second start while one
                // is under way. Each early exit below resets it so the user can try again.
                if (AppUtils.coupleSlot != 1 || holder.loaded) {
                    return;
                }

                holder.loaded = true;
                String userId = AppUtils.getCurrentUserId();
                if (userId != null && AppUtils.isNetworkAvailable(false)) {

                    // The key is built by a_2.u from the user id and "_", then the memory id and
                    // baseDay are appended with an underscore between them.
                    String key = androidx.compose.foundation.text.a_2.u(userId, "_").append(memory.id)
                            .append("_").append(memory.baseDay).toString();
                    if (AppUtils.isUploadKeyUsed(key))
                    {
                        holder.loaded = false;
                        AppUtils.showAlert(activity, activity.getString(R.string.alert), activity.getString(R.string.error_already_exists));
                        return;
                    }
                    // Once the upload count for the activity reaches 100, the upload is refused
                    // with a toast.
                    if (AppUtils.getUploadCount(activity) >= 100)
                    {
                        holder.loaded = false;
                        Toast.makeText(activity, R.string.day_upload_max, 0).show();
                        return;
                    }
                    // A null windowHelper only skips the loading display, and the upload still
                    // starts.
                    final LoadingDialog loadingDialog = activity.windowHelper;
                    if (loadingDialog != null) {
                        loadingDialog.showLoading();
                    }

                    ColorHelper.upload(key, new MultiplexCallback(holder, false, key, memory, 12));
                    return;
                }
                // Reached when there is no user id or no network, so loaded is reset and the
                // not-connected alert is shown.
                holder.loaded = false;
                AppUtils.showAlert(activity, activity.getString(R.string.alert), activity.getString(R.string.not_connected));
            }
        }
    }
}
