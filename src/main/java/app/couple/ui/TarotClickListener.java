/*
 * Handles clicks on TarotActivity, and the action code picks the behaviour. Action 0 closes the
 * screen with a fade unless a pick is done, and 1 opens the history screen. Action 2 shows the
 * redraw dialog with a SettingsHandler of role 0 attached. Action 3 shows one info dialog at a
 * time, tracked in shareDialog. Any other value counts as a card tap: it is ignored while a pick
 * is in progress, warns when offline, and otherwise calls onCardPicked.
 */
package app.couple.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.TarotActivity;
import princ.lifestyle.CoupleWidget.TarotHistoryActivity;

public final class TarotClickListener implements View.OnClickListener {

    public final int action;
    public final TarotActivity activity;

    public TarotClickListener(TarotActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        switch (action) {

            case 0:
                // After pickDone is set, this click does nothing.
                if (!activity.pickDone) {
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;

            case 1:
                AppUtils.startActivitySafely(activity, new Intent(activity, TarotHistoryActivity.class));
                break;

            case 2:
                if (activity.isFinishing() || activity.isDestroyed())
                    return;
                // Any failure while building or showing the redraw dialog is ignored.
                try {
                    AnimationItem redrawItem = new AnimationItem(activity.getString(R.string.tarot_redraw_ad_des),
                            0);
                    redrawItem.name = activity.getString(R.string.tarot_redraw);

                    AnimationCache dialog = AnimationCache.newInstance(redrawItem);
                    dialog.pendingHolder = new SettingsHandler(activity, 0);
                    dialog.show(activity.getSupportFragmentManager(), "LoveCardDialog");
                } catch (Exception ignored) {
                }
                break;

            case 3:
                if (activity.isActivityGone())
                    break;
                // This stops a second info dialog from stacking on the first. The reference is
                // stored only when show succeeds.
                if (activity.shareDialog != null && activity.shareDialog.isShowing())
                    break;
                String tarotInfoTitle = activity.getString(R.string.tarot_match_info_title);
                String tarotInfoDes = activity.getString(R.string.tarot_match_info_des);
                TarotInfoDialog seeRatioDialog = new TarotInfoDialog(activity, tarotInfoTitle,
                        tarotInfoDes);
                try {
                    seeRatioDialog.show();
                    activity.shareDialog = seeRatioDialog;
                } catch (Exception ignored) {
                    activity.shareDialog = null;
                }
                break;

            default:
                if (activity.picking)
                    break;
                // Warn before picking a card while offline
                if (ColorHelper.isOfflineCheckEnabled() && !AppUtils.isNetworkAvailable(activity)) {
                    boolean isDarkTheme = AppUtils.isDarkMode(activity);
                    int themeResId = isDarkTheme
                            ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                            : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;

                    // The alert theme follows dark mode. The OK handler receives the activity and
                    // the tapped card view with role 1, and Cancel only closes the alert.
                    new AlertDialog.Builder(
                            new ContextThemeWrapper(activity, themeResId))
                            .setTitle(R.string.tarot_offline_title)
                            .setMessage(R.string.tarot_offline_desc)
                            .setPositiveButton(R.string.ok,
                                    new com.google.android.exoplayer2.ui.j0_2(activity, v, 1))
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                } else {
                    // A pick happens directly when the offline check is off or a network is
                    // available.
                    activity.onCardPicked(v);
                }
                break;
        }
    }
}
