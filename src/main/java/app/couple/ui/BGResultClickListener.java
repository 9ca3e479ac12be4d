/*
 * Handles two clicks on the background result screen, chosen by action: 0 closes the activity with
 * a fade, and any other value opens a memo dialog that starts from the balance's saved memo.
 */
package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.BGResultActivity;
import princ.lifestyle.CoupleWidget.R;

public final class BGResultClickListener implements View.OnClickListener {
  public final int action;
  public final BGResultActivity activity;

  public BGResultClickListener(BGResultActivity bGResultActivity, int action) {
    this.action = action;
    this.activity = bGResultActivity;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (this.action) {
      case 0:
        BGResultActivity bGResultActivity = this.activity;
        int i = BGResultActivity.DEFAULT_ITEM_ID;
        bGResultActivity.finish();
        // Must run right after finish() so that this exit uses the fade animations instead of the
        // default transition.
        bGResultActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        break;
      default:
        BGResultActivity resultActivity = this.activity;
        int none = BGResultActivity.DEFAULT_ITEM_ID;
        String title = resultActivity.getString(R.string.bg_memo_title);
        String hint = resultActivity.getString(R.string.bg_memo_hint);
        String memo = resultActivity.balance.memo;
        StatsListener statsListener = new StatsListener(resultActivity);
        // The saved memo from balance is passed in so the dialog opens with it, and a
        // StatsListener bound to the same activity is handed to the dialog as its callback.
        MemoDialog memoDialog = new MemoDialog(resultActivity, title, "", hint, memo, 40, 1842206, statsListener);
        try {
          // Any exception from show() is caught and ignored, so a failed show leaves the screen as
          // it was.
          memoDialog.show();
        } catch (Exception e) {
        }
        break;
    }
  }
}
