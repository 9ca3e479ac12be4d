/*
 * Serves several callbacks from one class, with kind choosing the branch. onDone either reposts
 * adapter work after 100 ms (kinds 0 and 1) or deletes a comment from the couple's post in
 * Firestore. run advances the unlock progress of a theme (kind 3) or a background effect in the
 * theme shop. first and second are cast by kind, so a mismatched pair throws ClassCastException.
 */
package app.couple.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SDataMgr;
import princ.lifestyle.CoupleWidget.ThemeShopActivity;

public final class ShopTask implements Callback3, BooleanTask {

    /**
     * Both switches fall to default, so any kind other than 0 or 1 in onDone means delete, and any
     * other than 3 in run means effect.
     */
    public final int kind;
    public final Object first, second;

    public ShopTask(int kind, Object first, Object second) {
        this.kind = kind; this.first = first; this.second = second;
    }

    @Override public void onDone() {
        switch (kind) {
            case 0: {
                StoryListAdapter self = (StoryListAdapter) first;
                StoryComment com = (StoryComment) second;
                self.mainHandler.postDelayed(
                        new app.tasks.TaskDispatcher(20, self, com), 100);
                break;
            }
            case 1: {
                LoveStoryAdapter self = (LoveStoryAdapter) first;
                PostData task = (PostData) second;
                self.mainHandler.postDelayed(
                        new app.tasks.TaskDispatcher(23, self, task), 100);
                break;
            }
            default: { // 댓글 삭제
                CommentSheetFragment self = (CommentSheetFragment) first;
                Note item = (Note) second;
                // dismissed is set before the request starts, so a second delete from the same
                // sheet stops here.
                if (self.dismissed) break;
                // At 100 counted today the delete is refused with a toast; otherwise the counter
                // is increased before the login, network and couple checks below.
                if (AppUtils.getDailyUploadCount(self.getContext()) >= 100) {
                    Toast.makeText(self.getContext(), R.string.day_upload_max,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                AppUtils.addDailyUploadCount(self.getContext());
                self.dismissed = true;
                final Context ctx = self.getContext();
                final String docId = self.docId;
                var FailureCallback = new ReplyDeleteListener(self);
                // Each failed precondition reports through the same listener's onDeleteFailure and
                // returns without touching Firestore.
                if (AppUtils.getCurrentUser() == null) {
                    FailureCallback.onDeleteFailure(ctx.getString(R.string.error_login_required), null);
                    return;
                }
                if (!AppUtils.isNetworkConnected(false)) {
                    FailureCallback.onDeleteFailure(ctx.getString(R.string.not_connected), null);
                    return;
                }
                if (TextUtils.isEmpty(AppUtils.currentCouple.id)) {
                    FailureCallback.onDeleteFailure(ctx.getString(R.string.not_connected), null);
                    return;
                }

                // Path is Couples/{couple id}/OFM/{docId}.
                DocumentReference docRef = FirebaseFirestore.getInstance().collection("Couples")
                        .document(AppUtils.currentCouple.id).collection("OFM").document(docId);
                HashMap<String, Object> updates = new HashMap<>();
                // Removes the comment's key from the comments map, lowers commentCount by 1 and
                // sets lastCommentAt to server time, all passed together to deleteCommentOnce.
                updates.put("comments." + item.key, FieldValue.delete());
                updates.put("commentCount", FieldValue.increment(-1L));
                updates.put("lastCommentAt", FieldValue.serverTimestamp());
                SDataMgr.deleteCommentOnce(docRef, item.key, updates)
                        .addOnSuccessListener(new SuccessCallback(docId, 1, FailureCallback))
                        .addOnFailureListener(new CoupleFailureListener(FailureCallback, false, ctx,  7));
            }
        }
    }

    @Override public boolean run() {
        switch (kind) {
            case 3: { // 테마 진행 +1
                ThemeShopActivity self = (ThemeShopActivity) first;
                ColorTheme item = (ColorTheme) second;
                CoupleDatabase store = self.shopStore;
                int id = item.id;
                int n = -1;
                // Read, increment and write run under the store's lock, so two concurrent taps
                // can't both read the same count.
                synchronized (store) {
                    // Theme progress lives at flag 2100 + id, e.g. theme 5 uses 2105.
                    int key = 2100 + id;
                    int next = store.getFlag(key, 0) + 1;
                    if (store.setFlag(key, next)) n = next;
                }
                // A failed setFlag leaves n at -1 and returns false with no UI feedback.
                if (n < 0) return false;
                // The count is stored and true returned even if the activity is finishing or
                // destroyed; only the UI update is skipped.
                if (!self.isFinishing() && !self.isDestroyed()) {
                    self.themeAdapter.notifyDataSetChanged();
                    // variant is the target: with variant 3, n=2 shows the progress text plus
                    // "2/3", and n reaching 3 shows the opened message.
                    String msg = n >= item.variant
                            ? self.getString(R.string.theme_opened)
                            : self.getString(R.string.progress_cnt) + " " + n + "/" + item.variant;
                    Toast.makeText(self, msg, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            default: { // 이펙트 진행 +1
                ThemeShopActivity self = (ThemeShopActivity) first;
                BackgroundEffect item = (BackgroundEffect) second;
                CoupleDatabase store = self.shopStore;
                int id = item.id;
                int n = -1;
                synchronized (store) {
                    // Ids 100–107 map to id + 3154 (100 → 3254); all others map to 3000 + id (5 →
                    // 3005).
                    int key = id >= 100 && id < 108 ? id + 3154 : 3000 + id;
                    int next = store.getFlag(key, 0) + 1;
                    if (store.setFlag(key, next)) n = next;
                }
                if (n < 0) return false;
                if (!self.isFinishing() && !self.isDestroyed()) {
                    self.effectAdapter.notifyDataSetChanged();
                    // productAdapter may be null and is reloaded only when present.
                    if (self.productAdapter != null) self.productAdapter.reloadItems();
                    // Here ordinal is the unlock target, e.g. ordinal 4 with n 4 shows the
                    // effect-opened message.
                    String msg = n >= item.ordinal
                            ? self.getString(R.string.effect_opened)
                            : self.getString(R.string.progress_cnt) + " " + n + "/" + item.ordinal;
                    Toast.makeText(self, msg, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        }
    }
}
