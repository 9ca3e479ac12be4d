/*
 * Handles taps on a question card's buttons, with action choosing what happens. 0 opens the
 * question detail screen. 1 pokes the partner through a callable cloud function. 2 opens the
 * answer screen in share mode, or asks first when a backup entry exists. Any other value shows a
 * rewarded ad before acquiring the question. Each path first checks that the adapter's activity is
 * alive, looks up the Question for the tapped holder, and stops if it is null.
 */
package app.couple.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.functions.FirebaseFunctions;

import java.util.HashMap;

import princ.lifestyle.CoupleWidget.CQAnswerActivity;
import princ.lifestyle.CoupleWidget.CQSDetailActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SMainActivity;
import core.Cancellable;

public final class CqItemClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; 0, 1 and 2 pick their own branch and every other value falls to the
     * default.
     */
    public final int action;
    public final QuestionCardAdapter presenter;
    public final CategoryViewHolder item;

    public CqItemClickListener(QuestionCardAdapter questionCardAdapter, CategoryViewHolder categoryViewHolder, int action) {
        this.action = action;
        this.presenter = questionCardAdapter;
        this.item = categoryViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                QuestionCardAdapter questionCardAdapter = this.presenter;
                // Cases 0 and 1 also stop when AppUtils.currentCouple is null. Cases 2 and default
                // need a network check instead.
                SMainActivity sMainActivity = questionCardAdapter.activity;
                if (questionCardAdapter.isActivityAlive()) {
                    if (AppUtils.currentCouple == null) {
                        return;
                    }
                    Question questionAt = questionCardAdapter.getQuestionAt(this.item);
                    if (questionAt == null) {
                        return;
                    }
                    // The Question object itself is handed over through the static
                    // CQSDetailActivity.pendingDoc, while the intent carries only its docId.
                    CQSDetailActivity.pendingDoc = questionAt;
                    sMainActivity.keepAliveOnStop = true;
                    Intent intent = new Intent(sMainActivity, (Class<?>) CQSDetailActivity.class);
                    intent.putExtra("cq_doc_id", questionAt.docId);
                    AppUtils.launchActivity(sMainActivity, intent);
                    return;
                }
                return;
            case 1:
                QuestionCardAdapter questionCardAdapter2 = this.presenter;
                SMainActivity sMainActivity2 = questionCardAdapter2.activity;
                if (questionCardAdapter2.isActivityAlive()) {
                    if (AppUtils.currentCouple == null) {
                        return;
                    }
                    if (AppUtils.checkNetwork(sMainActivity2)) {
                        CategoryViewHolder categoryViewHolder = this.item;
                        Question questionAt2 = questionCardAdapter2.getQuestionAt(categoryViewHolder);
                        if (questionAt2 == null) {
                            return;
                        }
                        // A positive cooldown means a poke is not allowed yet; zero or less lets
                        // it go on. For example, 61000 ms left shows (61000 + 59999) / 60000 = 2
                        // minutes, and 1 ms shows 1.
                        long remainingCooldown = questionAt2.getRemainingCooldown();
                        if (remainingCooldown > 0) {
                            // Remaining cooldown shown in whole minutes, rounded up, at least 1
                            Toast.makeText(sMainActivity2, sMainActivity2.getString(R.string.cq_poke_cooldown, Integer.valueOf((int) Math.max(1L, (remainingCooldown + 59999) / 60000))), 0).show();
                            return;
                        } else if (AppUtils.getDailyUploadCount(sMainActivity2) >= 100) {
                            Toast.makeText(sMainActivity2, R.string.day_upload_max, 0).show();
                            return;
                        } else {
                            // The count goes up before the call is made, so a poke whose call
                            // later fails still counts toward the daily 100.
                            AppUtils.increaseDailyUploadCount(sMainActivity2);
                            // The progress indicator is stored on the adapter, which both result
                            // listeners receive.
                            questionCardAdapter2.imageLoader = new Cancellable(sMainActivity2, 3);
                            questionCardAdapter2.imageLoader.show("");
                            String coupleId = AppUtils.currentCouple.id;
                            String docId = questionAt2.docId;
                            FirebaseFunctions functions = FirebaseFunctions.getInstance();
                            HashMap data = new HashMap();
                            data.put("coupleId", coupleId);
                            data.put("docId", docId);
                            // The callable "pokeCQ" gets the couple id and the question's docId.
                            // PokeSuccessListener receives the adapter, question and holder;
                            // ErrorToastListener receives only the adapter.
                            functions.getHttpsCallable("pokeCQ").call(data).addOnSuccessListener(new PokeSuccessListener(questionCardAdapter2, questionAt2, categoryViewHolder)).addOnFailureListener(new ErrorToastListener(questionCardAdapter2));
                            return;
                        }
                    }
                    return;
                }
                return;
            case 2:
                QuestionCardAdapter questionCardAdapter3 = this.presenter;
                SMainActivity sMainActivity3 = questionCardAdapter3.activity;
                if (questionCardAdapter3.isActivityAlive()) {
                    if (AppUtils.checkNetwork(sMainActivity3)) {
                        Question questionAt3 = questionCardAdapter3.getQuestionAt(this.item);
                        if (questionAt3 == null) {
                            return;
                        }
                        // Backup info is looked up by questionId narrowed to int; with no entry
                        // the tap does nothing.
                        BackupInfo backupInfo = questionCardAdapter3.database.findBackupInfo((int) questionAt3.questionId);
                        if (backupInfo == null) {
                            return;
                        }
                        // Status 1 asks for confirmation in a dialog instead of opening the answer
                        // screen; the confirm action receives the adapter and the backup info.
                        if (backupInfo.status == 1) {
                            ConfirmDialog2.show(sMainActivity3, sMainActivity3.getString(R.string.plus_menu_item3), sMainActivity3.getString(R.string.cq_share_existing_desc), sMainActivity3.getString(R.string.yes), sMainActivity3.getString(R.string.cancel), new io.bidmachine.ads.networks.gam.h_2(28, questionCardAdapter3, backupInfo), null);
                            return;
                        }
                        sMainActivity3.keepAliveOnStop = true;
                        Intent intent2 = new Intent(sMainActivity3, (Class<?>) CQAnswerActivity.class);
                        intent2.putExtra("cq_question_id", (int) questionAt3.questionId);
                        intent2.putExtra("cq_force_share", true);
                        AppUtils.launchActivity(sMainActivity3, intent2);
                        return;
                    }
                    return;
                }
                return;
            default:
                QuestionCardAdapter questionCardAdapter4 = this.presenter;
                SMainActivity sMainActivity4 = questionCardAdapter4.activity;
                if (questionCardAdapter4.isActivityAlive()) {
                    if (AppUtils.checkNetwork(sMainActivity4)) {
                        Question questionAt4 = questionCardAdapter4.getQuestionAt(this.item);
                        if (questionAt4 == null) {
                            return;
                        }
                        long questionId = questionAt4.questionId;
                        // The question is acquired only through QuestionAcquireTask, which
                        // showRewardedAd receives with the placement name "cq_share".
                        sMainActivity4.showRewardedAd("cq_share", new QuestionAcquireTask(questionCardAdapter4, questionId));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
