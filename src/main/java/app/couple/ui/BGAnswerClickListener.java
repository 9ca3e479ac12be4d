/*
 * Handles clicks on the balance-game answer screen. The action given at construction picks one of
 * four jobs: close, select option 1, select option 2, or submit. When mode is not 1, submit stores
 * the answer through the repository. It then either switches the same screen into mode 1 or opens
 * the result screen. In mode 1, submit runs a chain of guards before writing the guess to
 * Firestore in a transaction. The shareFlag and windowHelper fields on the activity are shared
 * state between clicks and the async write.
 */
package app.couple.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import app.adapter.CallbackAdapter;
import handlers.SuccessHandler;
import princ.lifestyle.CoupleWidget.BGAnswerActivity;
import princ.lifestyle.CoupleWidget.BGResultActivity;
import princ.lifestyle.CoupleWidget.R;
import com.google.firebase.firestore.DocumentReference;

public final class BGAnswerClickListener implements View.OnClickListener {
    public final int action;
    public final BGAnswerActivity activity;

    public BGAnswerClickListener(BGAnswerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        BGAnswerActivity activity = this.activity;
        // The selection is captured before the switch, and the submit branch tests this snapshot.
        // Zero means no option has been picked yet.
        var selectedOption = activity.selectedOption;
        int DEFAULT_VALUE = BGAnswerActivity.DEFAULT_VALUE;
        switch (this.action) {
            case 0:
                activity.finish();
                // The fade transition is set right after finish so the screen fades out instead of
                // using the default animation.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            case 1:
                activity.setSelectedOption(1);
                return;
            case 2:
                activity.setSelectedOption(2);
                return;
            default:
                // With nothing picked, control falls through to the bg_pick_one toast at the end.
                if (selectedOption != 0) {
                    if (activity.mode != 1) {
                        // A false result from submitAnswer leaves the screen as it is and only
                        // shows a failure toast.
                        if (!activity.repository.submitAnswer(activity.itemId, selectedOption, AppUtils.getCurrentUserId())) {
                            Context context = activity;
                            Toast.makeText(context, R.string.bg_submit_failed, 0).show();
                            return;
                        }
                        // With forceShare set, the screen stays open and moves to mode 1. The
                        // selection is cleared and the item reloaded so refreshUi shows the stored
                        // state. The next submit click then takes the mode-1 path.
                        if (activity.forceShare) {
                            activity.mode = 1;
                            activity.selectedOption = 0;
                            activity.question = activity.repository.findItem(activity.itemId);
                            activity.refreshUi();
                            return;
                        } else {
                            BGResultActivity.start(activity, activity.itemId);
                            activity.finish();
                            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                        return;
                    }
                    // shareFlag is set further down, before the async transaction starts. While it
                    // is true, further submit clicks do nothing.
                    if (activity.shareFlag) {
                        return;
                    }
                    if (!QuizAnswer.isPartnerReady()) {
                        Toast.makeText(activity, R.string.not_connected, 0).show();
                        return;
                    }
                    // When canSubmitToday returns false, this click returns without any toast of
                    // its own.
                    if (!AppUtils.canSubmitToday(activity)) {
                        return;
                    }
                    // The daily cap is checked before the count is incremented. At a count of 99
                    // the click proceeds and the count becomes 100, so the next click is refused
                    // with day_upload_max.
                    if (AppUtils.getDailyCount(activity) >= 100) {
                        Toast.makeText(activity, R.string.day_upload_max, 0).show();
                        return;
                    }
                    AppUtils.incrementDailyCount(activity);
                    activity.shareFlag = true;
                    if (activity.windowHelper != null) {
                        activity.windowHelper.show();
                    }
                    BalanceItem item = activity.repository.findItem(activity.itemId);
                    if (item == null) {
                        // With no item to send, the in-flight flag is cleared and the window
                        // hidden, so the user can try again.
                        activity.shareFlag = false;
                        if (activity.windowHelper != null) {
                            activity.windowHelper.dismiss();
                            return;
                        }
                        return;
                    }
                    // The current selection is written into the item as its guess before the
                    // item's fields are copied for the transaction.
                    item.guess = activity.selectedOption;
                    // This one adapter receives both the early failures below and the
                    // transaction's own success or failure.
                    CallbackAdapter callbackAdapter = new CallbackAdapter(activity, 21);
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    if (user == null) {
                        callbackAdapter.onFailure(activity.getString(R.string.error_login_required), null);
                        return;
                    }
                    String uid = user.getUid();
                    FirebaseFirestore db = FirebaseFirestore.getInstance();
                    if (!AppUtils.isConnected(false)) {
                        callbackAdapter.onFailure(activity.getString(R.string.not_connected), null);
                        return;
                    }
                    CoupleData couple = AppUtils.currentCouple;
                    String coupleId = couple != null ? couple.id : null;
                    if (TextUtils.isEmpty(coupleId)) {
                        callbackAdapter.onFailure(activity.getString(R.string.not_connected), null);
                        return;
                    }
                    String docId = android.support.v4.media.session.f_2.j(item.itemId, "b");
                    // The guess is written under Couples/{coupleId}/Balance/{docId}, so it is
                    // scoped to the current couple.
                    DocumentReference docRef = db.collection("Couples").document(coupleId).collection("Balance").document(docId);
                    long itemId = item.itemId;
                    long categoryId = item.categoryId;
                    long choice = item.choice;
                    int guess = item.guess;
                    long answerDate = item.answerDate;
                    // The item's fields are copied into locals and passed by value, so the
                    // transaction works from the values as they are at this point. Success and
                    // failure both report back through callbackAdapter.
                    db.runTransaction(new CqAnswerTransaction(docRef, uid, choice, guess, answerDate, itemId, categoryId))
                            .addOnSuccessListener(new SuccessHandler(4, callbackAdapter, docId))
                            .addOnFailureListener(new FailureHandler(4, callbackAdapter, activity));
                    return;
                }

                // This is reached only when the captured selection is 0.
                Toast.makeText(activity, R.string.bg_pick_one, 0).show();
        }
    }
}
