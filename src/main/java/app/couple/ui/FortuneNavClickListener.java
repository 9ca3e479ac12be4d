/*
 * Handles the buttons of the fortune screen, one action per mode. Modes 0 and 6 open today's
 * detail, 1 closes, 2 refreshes, 3 opens settings with IsBio false, 4 and 5 open the saju and
 * history screens, and any other mode opens the intro in edit mode. Most launches go through
 * startActivityLogged, while mode 3 uses AppUtils.launchActivity.
 */
package app.couple.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.safedk.android.utils.Logger;

import princ.lifestyle.CoupleWidget.BioSettingActivity;
import princ.lifestyle.CoupleWidget.FortuneActivity;
import princ.lifestyle.CoupleWidget.FortuneDetailActivity;
import princ.lifestyle.CoupleWidget.FortuneHistoryActivity;
import princ.lifestyle.CoupleWidget.FortuneIntroActivity;
import princ.lifestyle.CoupleWidget.FortuneSajuActivity;

public final class FortuneNavClickListener implements View.OnClickListener {
    public final int mode;
    public final FortuneActivity activity;

    public FortuneNavClickListener(FortuneActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // Logs the call before starting the activity; a null intent is ignored
    public static void startActivityLogged(Context context, Intent intent) {
        // The log line is written before the null check, so a null intent is still logged.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public final void onClick(View v) {
        FortuneActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                Intent intent = new Intent(activity, FortuneDetailActivity.class);
                // The detail screen receives today's date under the "date" extra, the same as in
                // mode 6.
                intent.putExtra("date", ColorHelper.getTodayDate());
                startActivityLogged(activity, intent);
                break;
            case 1:
                activity.finish();
                break;
            case 2:
                activity.refreshFortune();
                break;
            case 3:
                Intent intent1 = new Intent(activity, BioSettingActivity.class);
                // Only this launch goes through AppUtils.launchActivity rather than
                // startActivityLogged.
                intent1.putExtra("IsBio", false);
                AppUtils.launchActivity(activity, intent1);
                break;
            case 4:
                startActivityLogged(activity, new Intent(activity, FortuneSajuActivity.class));
                break;
            case 5:
                startActivityLogged(activity, new Intent(activity, FortuneHistoryActivity.class));
                break;
            case 6:
                Intent intent2 = new Intent(activity, FortuneDetailActivity.class);
                intent2.putExtra("date", ColorHelper.getTodayDate());
                startActivityLogged(activity, intent2);
                break;
            default:
                Intent intent3 = new Intent(activity, FortuneIntroActivity.class);
                intent3.putExtra("EDIT", true);
                startActivityLogged(activity, intent3);
        }
    }
}
