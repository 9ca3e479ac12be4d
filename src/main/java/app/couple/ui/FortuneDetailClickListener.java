/*
 * Click listener for FortuneDetailActivity. Action 0 finishes the activity; any other value opens
 * the rewarded ad flow.
 */
package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.FortuneDetailActivity;

/** Action 0 closes the screen; any other action goes through the activity's loader. */
public final class FortuneDetailClickListener implements View.OnClickListener {

    public final int                action;
    public final FortuneDetailActivity activity;

    public FortuneDetailClickListener(FortuneDetailActivity a, int action) {
        this.action   = action;
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                activity.finish();
                break;
            }
            default:
                // Uses the placement key "fortune_detail" and hands the result to DispatchListener
                // action 18 on the same activity.
                activity.adLoader.showRewardedAd("fortune_detail", new DispatchListener(activity, 18));
                break;
        }
    }
}
