/*
 * Click listener for SAccountInfoActivity. The int mode is fixed at construction and picks what
 * onClick does: 0 closes the screen with a fade, 1 asks through ConfirmDialog2 whether to
 * disconnect the couple, and any other value moves to SAccountManageActivity. The listener keeps
 * only the activity and the mode, so each button gets its own instance.
 */
package app.couple.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SAccountInfoActivity;
import princ.lifestyle.CoupleWidget.SAccountManageActivity;

public final class AccountInfoClickListener implements View.OnClickListener {
    public final int mode;
    public final SAccountInfoActivity activity;

    public AccountInfoClickListener(SAccountInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void finishActivity(View view) {
        int defaultCode = SAccountInfoActivity.DEFAULT_CODE;

        SAccountInfoActivity infoActivity = this.activity;
        infoActivity.finish();
        // Called right after finish() so the fade is used in place of the default closing
        // animation.
        infoActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private final void onDisconnectClick(View view) {
        int defaultCode = SAccountInfoActivity.DEFAULT_CODE;

        Context context = this.activity;
        AppUtils.isDarkMode(context);
        // The title, message and both button labels come from string resources, and the dialog's
        // result goes to the DispatchListener built on the same context.
        ConfirmDialog2.show(
                context,
                context.getString(R.string.disconnect_couple),
                context.getString(R.string.disconnect_couple_confirm),
                context.getString(R.string.yes),
                context.getString(R.string.no), new DispatchListener(context, 29),
                null
        );
    }

    private final void onDeleteAccountClick(View view) {
        int defaultCode = SAccountInfoActivity.DEFAULT_CODE;
        Activity accountActivity = this.activity;
        AppUtils.openActivity(accountActivity, SAccountManageActivity.class);
        AppUtils.closeActivity(accountActivity);
    }

    @Override
    public void onClick(View view) {
        int currentMode = this.mode;
        // Any mode other than 0 and 1 takes the delete-account path, so an unexpected mode value
        // opens the management screen rather than failing.
        if (currentMode == 0) {
            this.finishActivity(view);
            return;
        } else if (currentMode == 1) {
            this.onDisconnectClick(view);
            return;
        } else {
            this.onDeleteAccountClick(view);
            return;
        }
    }
}
