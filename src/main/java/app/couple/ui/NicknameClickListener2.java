/*
 * Click listener for the nickname screen whose action code picks the behaviour. Action 0 hides the
 * soft keyboard and clears focus; any other value validates the typed nickname and, if it passes,
 * stores it and moves on to the login screen.
 */
package app.couple.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SLoginActivity;
import princ.lifestyle.CoupleWidget.SNicknameActivity;

public final class NicknameClickListener2 implements View.OnClickListener {
    public final SNicknameActivity activity;
    public final int action;

    public NicknameClickListener2(SNicknameActivity sNicknameActivity, int action) {
        this.action = action;
        this.activity = sNicknameActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        SNicknameActivity sNicknameActivity = this.activity;
        switch (action) {
            case 0:
                // With nothing focused there is no window token to hide the keyboard from, so the
                // click does nothing.
                View currentFocus = sNicknameActivity.getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) sNicknameActivity.getSystemService("input_method"))
                            .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    currentFocus.clearFocus();
                    return;
                }
                return;
            default:
                // Trimming first means surrounding spaces do not count: "  ab " becomes "ab",
                // length 2, which passes. "a" fails the 2-character minimum, and a 16-character
                // name fails the 15-character maximum.
                String trim = sNicknameActivity.nicknameEt.getText().toString().trim();
                if (trim.length() < 2) {
                    Toast.makeText(sNicknameActivity, sNicknameActivity.getString(R.string.nickname_2word_over), 0).show();
                    return;
                }
                if (trim.length() > 15) {
                    Toast.makeText(sNicknameActivity, sNicknameActivity.getString(R.string.nickname_15word), 0).show();
                    return;
                } else {
                    // The nickname is saved before the login activity starts, and this screen is
                    // then finished so it leaves the back stack.
                    AppUtils.saveString(sNicknameActivity, "SHARED_STR_NICKNAME", trim);
                    AppUtils.launchActivity(sNicknameActivity, SLoginActivity.class);
                    AppUtils.finishWithTransition(sNicknameActivity);
                    return;
                }
        }
    }
}
