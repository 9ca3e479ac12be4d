package io.bidmachine.ads.networks.gam;

import android.content.Context;
import android.widget.Toast;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

import app.couple.ui.AppUtils;
import app.couple.ui.CQSDetailCallback;
import app.couple.ui.Callback3;
import app.couple.ui.CoupleFailureListener;
import app.couple.ui.EventDraft;
import app.couple.ui.IntTriple;
import app.couple.ui.Note;
import app.couple.ui.SuccessCallback;
import princ.lifestyle.CoupleWidget.CQSDetailActivity;
import princ.lifestyle.CoupleWidget.CoupleBreakActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SDataMgr;
import app.couple.ui.CommentBottomSheet;
import app.couple.ui.DeleteReplyPresenter;
import app.couple.ui.PositionCallback;
import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;

/**
 * The app's confirm action of this name; kind picks the role. Kind 20: a break of the couple's
 * history is deleted. Kind 29: the writer of a love story
 * comment confirmed its deletion in the comment sheet (CommentBottomSheet); the comment leaves the
 * story's comments map and the count goes down. Kind 16 only holds the balance
 * archive's pending extra item while its rewarded ad runs (target the ArchiveFragment, item the
 * BalanceActivity; RewardedAdCallback case 0 reads them). Kind 19: the writer of a comment under a
 * shared couple question confirmed its deletion (CQSDetailActivity); the comment leaves the
 * question's comments map, the count goes down and the screen's live document updates the list.
 * Kind 24, as a choice: an anniversary of MainActivity's list (item) is edited (0) or deleted (1).
 */
public final class h_2 implements Callback3, PositionCallback {
    public final int kind;
    public final Object target;
    public final Object item;

    public h_2(int kind, Object target, Object item) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    @Override
    public void onDone() {
        switch (kind) {
            case 20: {
                // A break of CoupleBreakActivity's history is deleted (after its long press).
                CoupleBreakActivity activity = (CoupleBreakActivity) target;
                if (activity.breakRepository.deleteCoupleBreak(((IntTriple) item).first)) {
                    activity.commitChanges();
                }
                break;
            }
            case 19: {
                CQSDetailActivity activity = (CQSDetailActivity) target;
                Note note = (Note) item;
                // isUpdating marks a deletion in flight; the failure and success paths clear it.
                if (activity.isUpdating || !activity.canShowUi()) return;
                Context context = activity;
                if (AppUtils.getDailyUploadCount(context) >= 100) {
                    Toast.makeText(context, R.string.day_upload_max, Toast.LENGTH_SHORT).show();
                    return;
                }
                AppUtils.addDailyUploadCount(context);
                activity.isUpdating = true;
                CQSDetailCallback callback = new CQSDetailCallback(activity);
                if (AppUtils.getCurrentUser() == null || !AppUtils.isNetworkConnected(false) || AppUtils.currentCouple == null) {
                    callback.onDetailFailed(context.getString(R.string.not_connected), null);
                    return;
                }
                DocumentReference docRef = FirebaseFirestore.getInstance().collection("Couples")
                        .document(AppUtils.currentCouple.id).collection("CQ").document(activity.docId);
                HashMap<String, Object> updates = new HashMap<>();
                updates.put("comments." + note.key, FieldValue.delete());
                updates.put("commentCount", FieldValue.increment(-1L));
                updates.put("lastCommentAt", FieldValue.serverTimestamp());
                SDataMgr.deleteCommentOnce(docRef, note.key, updates)
                        .addOnSuccessListener(new SuccessCallback(callback, 2))
                        .addOnFailureListener(new CoupleFailureListener(callback, false, context, 8));
                break;
            }
            case 29: {
                CommentBottomSheet sheet = (CommentBottomSheet) target;
                Note note = (Note) item;
                // initialized marks a deletion in flight; the failure and success paths clear it.
                if (sheet.initialized) {
                    return;
                }
                Context context = sheet.getContext();
                if (AppUtils.getDailyUploadCount(context) >= 100) {
                    Toast.makeText(context, R.string.day_upload_max, Toast.LENGTH_SHORT).show();
                    return;
                }
                AppUtils.addDailyUploadCount(context);
                sheet.initialized = true;
                DeleteReplyPresenter presenter = new DeleteReplyPresenter(sheet);
                if (AppUtils.getCurrentUser() == null || !AppUtils.isNetworkConnected(false) || AppUtils.currentCouple == null) {
                    presenter.onDeleteFailed(context.getString(R.string.not_connected), null);
                    return;
                }
                DocumentReference docRef = FirebaseFirestore.getInstance().collection("Couples")
                        .document(AppUtils.currentCouple.id).collection("LoveStory").document(sheet.docId);
                HashMap<String, Object> updates = new HashMap<>();
                updates.put("comments." + note.key, FieldValue.delete());
                updates.put("commentCount", FieldValue.increment(-1L));
                updates.put("lastCommentAt", FieldValue.serverTimestamp());
                SDataMgr.deleteCommentOnce(docRef, note.key, updates)
                        .addOnSuccessListener(new SuccessCallback(sheet.docId, 4, presenter))
                        .addOnFailureListener(new CoupleFailureListener(presenter, false, context, 10));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(int position) {
        if (kind != 24) {
            return;
        }
        MainActivity activity = (MainActivity) target;
        EventDraft anniversary = (EventDraft) item;
        if (position == 0) {
            activity.showAnniversaryEditor(anniversary);
        } else if (position == 1) {
            activity.database.deleteAnniversary(AppUtils.coupleId, anniversary);
            activity.refreshHome();
            AppUtils.scheduleNotifications(activity);
            AppUtils.updateAllWidgets(activity, activity.database);
        }
    }
}
