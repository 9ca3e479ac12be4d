/*
 * Closes the account-management screen with a fade transition when an action fires. Kind 0 first
 * sets the shared current couple's state to 2 and clears the connected flag, so code that reads
 * AppUtils afterwards sees the couple as disconnected.
 */
package app.couple.ui;

import princ.lifestyle.CoupleWidget.SAccountManageActivity;

/* ActivityFinishAction - 엑티비티 */
public final class ActivityFinishAction implements ActionCallback {
    public final int kind;
    public final AccountDeleteCallback owner;
    public ActivityFinishAction(AccountDeleteCallback s, int t) { this.kind = t; this.owner = s; }
    @Override public void onAction() { switch(kind){
        case 0:
                {
                    // The current couple may be null when none was loaded, but the connected flag
                    // is cleared in either case.
                    CoupleData couple = AppUtils.currentCouple;
                    if (couple != null) couple.state = 2L;
                    AppUtils.coupleConnected = false;
                    ((SAccountManageActivity) owner.source).finish();
                    ((SAccountManageActivity) owner.source).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } return;

            // Any kind other than 0 only closes the screen. owner.source must be an
            // SAccountManageActivity or the cast throws.
            default: { ((SAccountManageActivity) owner.source).finish(); ((SAccountManageActivity) owner.source).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); } return; } } }
