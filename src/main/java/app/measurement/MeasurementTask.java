/*
 * Dispatches on taskType to one of several UI or database jobs. These jobs are: dropping a deleted
 * comment from one of three comment screens, rewriting Diary dates in one transaction and
 * reporting the outcome to the main thread, setting backup flags and signalling success, and two
 * login steps guarded by whether the login activity is alive. Nothing is shared between instances;
 * each run reads only its three final fields.
 */
package app.measurement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;



import java.util.ArrayList;
import java.util.Calendar;

import princ.lifestyle.CoupleWidget.CQSDetailActivity;
import princ.lifestyle.CoupleWidget.SLoginActivity;

import tasks.DelayedNetworkTask;

import app.couple.ui.AppUtils;
import app.couple.ui.CloudBackupRestorer;
import app.couple.ui.CommentBottomSheet;
import app.couple.ui.CommentSheetFragment;
import app.couple.ui.CoupleData;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.LoginCallbackHandler;
import app.couple.ui.Note;
import app.couple.ui.OperationCallback;
import app.couple.ui.Question;
import app.couple.ui.ActionDispatcher;

/**
 * One Runnable whose work is chosen by taskType. Each case casts target and payload to its own
 * types, so the taskType given to a constructor must match those casts or run() throws
 * ClassCastException. (The measurement, Glide executor and startup roles 0 to 12 R8 merged into
 * this class are left out: their types are in no library or stand-in.)
 */
public final class MeasurementTask implements Runnable {
    /**
     * Object the job acts on; its expected type depends on taskType.
     */
    public final Object target;
    public final int taskType;
    /**
     * Extra input, such as the doc id of a removed comment or a CoupleData.
     */
    public final Object payload;


    public MeasurementTask(int taskType, Object target, Object payload) {
        this.taskType = taskType;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Stores the first argument as payload; the boolean is not read.
     */
    public MeasurementTask(Object tmp, boolean tmp1, Object target, int taskType) {
        this.payload = tmp;
        this.target = target;
        this.taskType = taskType;
    }


    @Override
    public final void run() {
        int taskType = this.taskType;
        Object target = this.target;
        Object payload = this.payload;
        // Values 13 to 18 have their own cases; any other value falls to default and expects a
        // CommentSheetFragment.
        switch (taskType) {
            case 13:
                CQSDetailActivity activity = (CQSDetailActivity) target;
                ArrayList<Note> cqsComments = activity.comments;
                String target2 = (String) payload;
                Question pendingDoc = CQSDetailActivity.pendingDoc;
                // Leaves the list alone when the activity cannot show UI.
                if (!activity.canShowUi()) return;
                // Only the first comment whose docId equals the payload is removed; the break
                // stops the loop at once, since removal shifts later indices and the adapter was
                // told of index f. With ids [a, b, b] and payload b, index 1 goes and the second b
                // stays.
                for (int f=0; f<cqsComments.size(); f++) {
                    if (cqsComments.get(f).docId != null && cqsComments.get(f).docId.equals(target2)) {
                        cqsComments.remove(f);
                        if (activity.commentAdapter != null) activity.commentAdapter.notifyItemRemoved(f);
                        break;
                    }
                }
                return;
            case 14:
                CoupleDatabase db = (CoupleDatabase) target;
                SQLiteDatabase db2 = null;
                Cursor cur2 = null;
                boolean flag = true;

                try {
                    db2 = db.getWritableDatabase();
                    // A null or closed database skips the migration and reports failure.
                    if (db2 != null && db2.isOpen()) {
                        db2.beginTransaction();
                        ArrayList<String[]> res2 = new ArrayList<>();
                        // Rows are collected first and updated only after the cursor is closed, so
                        // the loop never writes while reading.
                        cur2 = db2.rawQuery("SELECT _id, date FROM Diary WHERE length(date) != 8", null);
                        while (cur2.moveToNext()) {
                            String[] tmp = new String[2];
                            Calendar c2 = Calendar.getInstance();
                            int id = cur2.getInt(cur2.getColumnIndexOrThrow("_id"));
                            CoupleDatabase.parseDateInto(cur2.getString(cur2.getColumnIndexOrThrow("date")), c2);
                            tmp[0] = "" + AppUtils.formatDate(c2);
                            tmp[1] = String.valueOf(id);
                            res2.add(tmp);
                        }
                        cur2.close();
                        // already closed, so the error path must not close it again
                        cur2 = null;
                        for (String[] row : res2) {
                            ContentValues cv = new ContentValues();
                            cv.put("date", row[0]);
                            // An update touching no row stops the loop; the transaction then ends
                            // without being marked successful, which rolls back every earlier
                            // update in it.
                            if (!(db2.update("Diary", cv, "_id=?", new String[]{row[1]}) > 0)) {
                                flag = false;
                                break;
                            }
                        }
                        if (flag) {
                            db2.setTransactionSuccessful();
                            db2.endTransaction();
                        } else if (db2.isOpen() && db2.inTransaction()) {
                            db2.endTransaction();
                        }
                    } else {
                        flag = false;
                    }
                } catch (Exception e2) {
                    if (db2 != null) {
                        try {
                            if (db2.isOpen() && db2.inTransaction()) {
                                db2.endTransaction();
                            }
                        } catch (Exception e3) {
                        }
                    }
                    if (cur2 != null) {
                        try {
                            if (!cur2.isClosed()) {
                                cur2.close();
                            }
                        } catch (Exception e3) {
                        }
                    }
                    flag = false;
                }
                // The outcome, true only if every update matched a row, is posted to the main
                // looper with this task in a DelayedNetworkTask of type 5; an empty result set
                // counts as success.
                new Handler(Looper.getMainLooper()).post(new DelayedNetworkTask(5, this, flag));
                return;
            // Here payload must be the CoupleDatabase and target an ActionDispatcher whose target
            // is another ActionDispatcher wrapping a CloudBackupRestorer; flags 48, 47 and 46 are
            // set before the callback runs.
            case 15:
                String[] columnNames = CoupleDatabase.columnNames;
                ((CoupleDatabase) payload).setFlag(48, AppUtils.currentDate());
                ((CoupleDatabase) payload).setFlag(47, 1);
                ((CoupleDatabase) payload).setFlag(46, 1);

                OperationCallback mCallback = ((CloudBackupRestorer) ((ActionDispatcher) ((ActionDispatcher) target).target).target).callback;
                // A null callback is skipped, so the flags are still written without notice.
                if (mCallback != null) {
                    mCallback.onSuccess();
                    return;
                }
                return;
            case 16:
                CommentBottomSheet sheet1 = (CommentBottomSheet) target;
                ArrayList<Note> cqsComments1 = sheet1.comments;
                String target3 = (String) payload;
                // Same removal as case 13, for a bottom sheet, skipped unless its view is alive.
                if (!sheet1.isViewAlive()) return;
                for (int f=0; f<cqsComments1.size(); f++) {
                    if (cqsComments1.get(f).docId != null && cqsComments1.get(f).docId.equals(target3)) {
                        cqsComments1.remove(f);
                        if (sheet1.commentAdapter != null) sheet1.commentAdapter.notifyItemRemoved(f);
                        break;
                    }
                }

                return;
            case 17:
                SLoginActivity login = (SLoginActivity) target;
                // If the activity is gone, only isRedirecting is cleared; otherwise the next step
                // is handed a new ActionDispatcher of type 17 wrapping this task.
                if (!SLoginActivity.isActivityAlive(login)) {
                    login.isRedirecting = false;
                } else {
                    new io.bidmachine.media3.extractor.l(login).o(new ActionDispatcher(this, 17));
                }
                return;
            case 18:
                LoginCallbackHandler loginHandler = (LoginCallbackHandler) target;
                // Routing with the payload CoupleData happens only while the handler's activity is
                // alive.
                if (SLoginActivity.isActivityAlive(loginHandler.activity)) {
                    loginHandler.activity.routeByCoupleState((CoupleData) payload);
                }
                return;
            default:
                CommentSheetFragment sheet12 = (CommentSheetFragment) target;
                ArrayList<Note> cqsComments12 = sheet12.comments;
                String target32 = (String) payload;
                // Same removal again for a CommentSheetFragment, guarded by isReady.
                if (!sheet12.isReady()) return;
                for (int f=0; f<cqsComments12.size(); f++) {
                    if (cqsComments12.get(f).docId != null && cqsComments12.get(f).docId.equals(target32)) {
                        cqsComments12.remove(f);
                        if (sheet12.commentAdapter != null) sheet12.commentAdapter.notifyItemRemoved(f);
                        break;
                    }
                }

                return;
        }
    }
}
