/*
 * Routes clicks on the Today screen by the action code given at construction. Code 0 closes the
 * host activity with a fade, and 1 opens the answer or result screen for the current item. Codes 2
 * and 3 open the archive in mode 0 and MODE_SINGLE, and any other code opens it in MODE_DUAL.
 */
package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.BGAnswerActivity;
import princ.lifestyle.CoupleWidget.BGResultActivity;

public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    public final TodayFragment fragment;

    public NavigationClickListener(TodayFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        TodayFragment todayFragment = this.fragment;
        switch (action) {
            case 0:
                if (todayFragment.getActivity() != null) {
                    todayFragment.getActivity().finish();
                    // The fade pair is applied right after finish so the closing activity fades
                    // instead of using the default transition.
                    todayFragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
                }
                break;
            case 1:
                // With no current item the click does nothing. An answered item opens its result
                // screen, and an unanswered one opens the answer screen with 0 and false as the
                // extra arguments.
                if (todayFragment.currentItem != null) {
                    if (todayFragment.currentItem.isAnswered()) {
                        BGResultActivity.start(todayFragment.getActivity(), todayFragment.currentItem.itemId);
                    } else {
                        BGAnswerActivity.startActivity(todayFragment.getActivity(), todayFragment.currentItem.itemId, 0, false);
                    }
                }
                break;
            case 2:
                String[] strArr = CoupleDatabase.LANGUAGE_CODES;
                todayFragment.openArchive(0);
                break;
            case 3:
                todayFragment.openArchive(CoupleDatabase.MODE_SINGLE);
                break;
            default:
                todayFragment.openArchive(CoupleDatabase.MODE_DUAL);
                break;
        }
    }
}
