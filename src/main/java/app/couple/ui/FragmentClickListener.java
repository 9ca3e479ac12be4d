package app.couple.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import princ.lifestyle.CoupleWidget.CQAnswerActivity;
import princ.lifestyle.CoupleWidget.CQIntroActivity;
import princ.lifestyle.CoupleWidget.CQMainActivity;

/**
 * One listener class serves several buttons of the daily-question screen; the action code given at
 * construction decides what a click does.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final int action;
    public final DailyQuestionFragment fragment;

    public FragmentClickListener(DailyQuestionFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 closes the host activity, 1 opens the intro, 2 opens the answer screen for the
        // answered question, and any other value switches to the archive tab.
        switch (this.action) {
            case 0: {
                Fragment f0 = this.fragment;
                // Each branch checks the activity first, because getActivity() returns null once
                // the fragment is detached.
                if (f0.getActivity() != null) {
                    f0.getActivity().finish();
                    // Called right after finish() so the close fades instead of using the default
                    // transition.
                    f0.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            }
            case 1: {
                Fragment f1 = this.fragment;
                if (f1.getActivity() != null) {
                    Intent intent1 = new Intent(f1.getActivity(), CQIntroActivity.class);
                    intent1.putExtra("FROM_INFO_BTN", true);
                    AppUtils.launchActivity(f1.getActivity(), intent1);
                }
                break;
            }
            case 2: {
                DailyQuestionFragment f2 = this.fragment;
                BackupInfo question = f2.answeredQuestion;
                // With no answered question there is no id to pass, so the click does nothing.
                if (question != null) {
                    int questionId = question.backupType;
                    if (f2.getActivity() != null) {
                        Intent intent2 = new Intent(f2.getActivity(), CQAnswerActivity.class);
                        intent2.putExtra("cq_question_id", questionId);
                        AppUtils.launchActivity(f2.getActivity(), intent2);
                    }
                }
                break;
            }
            default: {
                Fragment f3 = this.fragment;
                // The instanceof test also rejects null; under any other host activity the click
                // is ignored.
                if (f3.getActivity() instanceof CQMainActivity) {
                    CQMainActivity activity = (CQMainActivity) f3.getActivity();
                    activity.showTab("cq_archive");
                    activity.updateTabColors(false);
                }
                break;
            }
        }
    }
}
