/*
 * Handles clicks for the daily-question fragment, choosing behaviour by the action code given at
 * construction. Code 0 closes the host activity with a fade, and 1 opens CQIntroActivity with
 * FROM_INFO_BTN set. Code 2 opens CQAnswerActivity for the answered question, and any other code
 * switches a CQMainActivity host to its archive tab.
 */
package app.couple.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import princ.lifestyle.CoupleWidget.CQAnswerActivity;
import princ.lifestyle.CoupleWidget.CQIntroActivity;
import princ.lifestyle.CoupleWidget.CQMainActivity;

public final class FragmentClickListener implements View.OnClickListener {
    public final int action;
    public final DailyQuestionFragment fragment;

    public FragmentClickListener(DailyQuestionFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Each branch checks getActivity() first, because it returns null while the fragment is
        // not attached, and a late click would otherwise fail.
        switch (this.action) {
            case 0: {
                Fragment fragment = this.fragment;
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                    fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            }
            case 1: {
                Fragment fragment = this.fragment;
                if (fragment.getActivity() != null) {
                    Intent intent = new Intent(fragment.getActivity(), CQIntroActivity.class);
                    intent.putExtra("FROM_INFO_BTN", true);
                    AppUtils.launchActivity(fragment.getActivity(), intent);
                }
                break;
            }
            case 2: {
                DailyQuestionFragment fragment = this.fragment;
                BackupInfo question = fragment.answeredQuestion;
                // Nothing opens until the fragment holds an answered question; that question's
                // backupType is passed as cq_question_id.
                if (question != null) {
                    int questionId = question.backupType;
                    if (fragment.getActivity() != null) {
                        Intent intent = new Intent(fragment.getActivity(), CQAnswerActivity.class);
                        intent.putExtra("cq_question_id", questionId);
                        AppUtils.launchActivity(fragment.getActivity(), intent);
                    }
                }
                break;
            }
            default: {
                Fragment fragment = this.fragment;
                // The instanceof check makes the click do nothing when the fragment sits in any
                // other activity.
                if (fragment.getActivity() instanceof CQMainActivity) {
                    CQMainActivity activity = (CQMainActivity) fragment.getActivity();
                    activity.showTab("cq_archive");
                    activity.updateTabColors(false);
                }
                break;
            }
        }
    }
}
