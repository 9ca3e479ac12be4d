/*
 * Every case in onSuccess hands the result to one of eleven handlers. Three comment-submit
 * handlers re-enable a screen's input and post a delayed MeasurementTask. Five couple-account
 * handlers log a message, load a string resource and call their callback's onSuccess. One handler
 * checks a Firestore document, and two cleanups delete an image and then notify an
 * ActionDispatcher.
 */
package app.couple.tasks;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.datepicker.k;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.CQSDetailActivity;
import princ.lifestyle.CoupleWidget.R;

import com.google.firebase.firestore.DocumentSnapshot;

import app.display.target.MultiplexCallback;

import app.measurement.MeasurementTask;

import app.couple.ui.AccountDeleteCallback;
import app.couple.ui.ActionDispatcher;
import app.couple.ui.AppUtils;
import app.couple.ui.ColorHelper;
import app.couple.ui.CommentBottomSheet;
import app.couple.ui.CommentSheetFragment;
import app.couple.ui.CommentSubmitListener;
import app.couple.ui.CommentSubmitListener2;
import app.couple.ui.CoupleRequestCallback;
import app.couple.ui.PostData;
import app.couple.ui.Question;
import app.couple.ui.ReconnectCallback;
import app.couple.ui.ResultListener2;
import app.couple.ui.StoryComment;

/**
 * One success listener that routes to a handler chosen by kind. The payload and extra are cast to
 * whatever that kind's handler expects, so a mismatched pair throws ClassCastException when the
 * task succeeds. (The Firebase instance-id token role R8 merged into this class is left out: its
 * types are in no library or stand-in.)
 */
public final class SuccessDispatcher<T> implements OnSuccessListener<T> {

    /**
     * Values 1–10 pick specific handlers; any other value, including 0, runs the
     * CommentSheetFragment comment-submit handler.
     */
    public final int kind;
    public final Object payload;
    public final Object extra;

    public SuccessDispatcher(int kind, Object payload, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Stores listener as extra and text as payload, the reverse of the parameter order; the
     * handler casts depend on this placement.
     */
    public SuccessDispatcher(View.OnClickListener listener, String text, int kind) {
        this.kind = kind;
        this.extra = listener;
        this.payload = text;
    }

    @Override
    public void onSuccess(T result) {
        switch (kind) {
            // Kind 1 and the default pass extra before payload, so in those handlers the second
            // parameter is extra.
            case 1: run_complete_comment_check_and_update(result, extra, payload); return;
            case 2: run_account_delete_success_callback(result, payload, extra); return;
            case 3: run_pair_delete_success_callback(result, payload, extra); return;
            case 4: run_reconnect_request_success_callback(result, payload, extra); return;
            case 5: run_reconnect_approve_success_callback(result, payload, extra); return;
            case 6: run_reconnect_reject_success_callback(result, payload, extra); return;

            case 7:
                run_dispatch_user_actions(result, payload, extra);
                return;

            case 8:
                run_delete_cached_doc_and_files_legacy(result, payload, extra);
                return;

            case 9:
                run_validate_admob_doc_and_notify(result, payload, extra);
                return;

            case 10: run_delete_cached_doc_and_files(result, payload, extra); return;

            default:
                run_comment_submit_complete(result, extra, payload);
        }
    }

    /**
     * Kind 1 takes the activity from the target field of the typeWrapper argument and stops if the
     * activity cannot show UI. Otherwise it clears submitting, schedules MeasurementTask kind 13
     * with the type string after 200 ms, and re-enables the comment input if it exists.
     */
    void run_complete_comment_check_and_update(Object task, Object typeWrapper, Object postIdObj) {
        k ref = (k) typeWrapper;
        String type = (String) postIdObj;
        CQSDetailActivity activity = (CQSDetailActivity) ref.target;
        Question doc = CQSDetailActivity.pendingDoc;
        if (!activity.canShowUi()) return;
        activity.submitting = false;

        // The no-argument Handler binds to the current thread's Looper, so this needs a Looper
        // thread, such as the main thread where task listeners run by default.
        new Handler().postDelayed(new MeasurementTask(13, activity, type), 200);
        if (activity.commentInput != null) activity.commentInput.setEnabled(true);
    }

    /**
     * Kind 7 reaches the bottom sheet through the CommentSubmitListener. It returns early if the
     * view is gone; otherwise it posts MeasurementTask kind 16 after 200 ms and re-enables input.
     */
    void run_dispatch_user_actions(Object error, Object successListener, Object context) {
        CommentBottomSheet fragment = ((CommentSubmitListener) context).fragment;
        if (!fragment.isViewAlive()) return;

        new Handler().postDelayed(new MeasurementTask(16, fragment, (String) successListener), 200);
        if (fragment.commentInput != null) fragment.commentInput.setEnabled(true);
    }

    /**
     * Only when the panel is ready does this clear loading, post MeasurementTask kind 19 after 200
     * ms, and re-enable input.
     */
    void run_comment_submit_complete(Object result, Object callback2, Object successListener) {
        CommentSheetFragment fragment = ((CommentSubmitListener2) callback2).panel;

        if (fragment.isReady()) {
            fragment.loading = false;
            new Handler().postDelayed(new MeasurementTask(19, fragment, (String) successListener), 200);
            if (fragment.commentInput != null) fragment.commentInput.setEnabled(true);
        }
    }

    /**
     * Kinds 2–6 share one pattern: log, read a string resource from the Context, then call the
     * callback's onSuccess; the task result is not read.
     */
    void run_account_delete_success_callback(Object task, Object callback, Object context) {
        Log.d("CoupleFunctions", "계정 삭제 요청 성공");
        AccountDeleteCallback cb = (AccountDeleteCallback) callback;
        Context c = (Context) context;
        String msg = c.getString(R.string.account_deleted);
        cb.onSuccess();
    }

    void run_pair_delete_success_callback(Object task, Object listener, Object fragmentContext) {
        Log.d("CoupleFunctions", "연결 해제 성공");
        io.bidmachine.media3.extractor.l callback = (io.bidmachine.media3.extractor.l) listener;
        Context fragment = (Context) fragmentContext;
        String msg = fragment.getString(R.string.couple_disconnected);
        callback.onSuccess();
    }

    void run_reconnect_request_success_callback(Object task, Object intValue, Object insetsStore) {
        Log.d("CoupleFunctions", "재연결 요청 성공");
        CoupleRequestCallback callback = (CoupleRequestCallback) intValue;
        Context context = (Context) insetsStore;
        String msg = context.getString(R.string.reconnect_request_sent);
        callback.onSuccess();
    }

    void run_reconnect_approve_success_callback(Object task, Object callback, Object context) {
        Log.d("CoupleFunctions", "재연결 승인 성공");
        ReconnectCallback cb = (ReconnectCallback) callback;
        Context c = (Context) context;
        String msg = c.getString(R.string.reconnect_approved);
        cb.onSuccess();
    }

    void run_reconnect_reject_success_callback(Object task, Object callback, Object context) {
        Log.d("CoupleFunctions", "재연결 거부/취소 성공");
        ResultListener2 cb = (ResultListener2) callback;
        Context c = (Context) context;
        String msg = c.getString(R.string.reconnect_rejected);
        cb.onSuccess();
    }

    /**
     * Kind 9 reports true only if the snapshot exists and the nested field answers.<key> is
     * non-null; for example, key "abc" reads "answers.abc". Nothing is reported when the callback
     * is null.
     */
    void run_validate_admob_doc_and_notify(Object uid, Object mediaDataSource, Object expectedMapKey) {
        DocumentSnapshot internal = (DocumentSnapshot) uid;
        MultiplexCallback callback = (MultiplexCallback) mediaDataSource;

        if (callback != null) callback.onResult(
                internal.exists() &&
                        internal.get("answers." + ((String) expectedMapKey)) != null
        );
    }

    /**
     * Kind 10 deletes the comment's image only when imgPath is non-empty, then signals success;
     * the Void cast accepts only a null result.
     */
    void run_delete_cached_doc_and_files(Object task, Object storyCommentObject, Object success) {
        Void v = (Void) task;
        StoryComment sc = (StoryComment) storyCommentObject;
        if (sc.imgPath != null && !sc.imgPath.isEmpty()) {
            ColorHelper.deleteImage(sc.uid, sc.imgPath);
        }
        ActionDispatcher actionDispatcher = (ActionDispatcher) success;
        actionDispatcher.onSuccess();
    }

    /**
     * Kind 8 works like kind 10 but for PostData, and first removes docId from the shared
     * cachedDocIds when both are non-null.
     */
    void run_delete_cached_doc_and_files_legacy(Object task, Object storyCommentObject, Object success) {
        Void v = (Void) task;
        PostData sc = (PostData) storyCommentObject;
        if (sc.docId != null && AppUtils.cachedDocIds != null) AppUtils.cachedDocIds.remove(sc.docId);
        if (sc.imgPath != null && !sc.imgPath.isEmpty()) {
            ColorHelper.deleteImage(sc.uid, sc.imgPath);
        }
        ActionDispatcher actionDispatcher = (ActionDispatcher) success;
        actionDispatcher.onSuccess();
    }
}
