package io.bidmachine.ads.networks.gam;

import android.content.Context;
import android.widget.Toast;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

import app.couple.ui.AppUtils;
import app.couple.ui.Callback3;
import app.couple.ui.CommentBottomSheet;
import app.couple.ui.CoupleFailureListener;
import app.couple.ui.DeleteReplyPresenter;
import app.couple.ui.IntTriple;
import app.couple.ui.Note;
import app.couple.ui.SuccessCallback;
import princ.lifestyle.CoupleWidget.CoupleBreakActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * The app's confirm action of this name; kind picks the role. Kind 20: a break is deleted. Kind 29: the writer of a love story
 * comment confirmed its deletion in the comment sheet (CommentBottomSheet). Like the first memory
 * comments (ShopTask), the comment leaves the story's comments map and the count goes down; the
 * sheet's live document brings the list up to date.
 */
public final class h_2 implements Callback3 {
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
        if (kind == 20) {
            // Kind 20: a break of CoupleBreakActivity's history is deleted (after its long press).
            CoupleBreakActivity activity = (CoupleBreakActivity) target;
            if (activity.breakRepository.deleteCoupleBreak(((IntTriple) item).first)) {
                activity.commitChanges();
            }
            return;
        }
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
        docRef.update(updates)
                .addOnSuccessListener(new SuccessCallback(sheet.docId, 4, presenter))
                .addOnFailureListener(new CoupleFailureListener(presenter, false, context, 10));
    }
}
