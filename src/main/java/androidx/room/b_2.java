package androidx.room;

import app.couple.ui.AppUtils;
import princ.lifestyle.CoupleWidget.MainActivity;
import app.couple.ui.AnniversaryDialog;
import app.ui.UiUtils;
import android.content.Intent;
import java.util.Calendar;
import app.couple.ui.CommentsBottomSheet;
import princ.lifestyle.CoupleWidget.AddLoveStoryActivity;

/**
 * The app's steps run on a screen's thread; the role picks the step. Roles 17 to 21: the theme shop
 * changed the theme, a product or the effect, so the open home screen is drawn again with them.
 * Role 14: posted when the fortune intro opens, it builds the cached time-zone list
 * (UiUtils.getTimeZones) ahead of the custom birth-country search, so that list opens without the wait.
 * Role 15: a new love tree was planted (MultiClickListener 1), so the home screen's tree is drawn again.
 */
public final class b_2 implements Runnable {
    public final Object target;
    public final int role;

    public b_2(int role) {
        this(null, role);
    }

    public b_2(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public void run() {
        switch (role) {
            case 15:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21: {
                MainActivity mainActivity = AppUtils.mainActivity;
                if (mainActivity != null && !mainActivity.isFinishing()) {
                    mainActivity.refreshHome();
                }
                return;
            }
            case 9: {
                // An anniversary was saved (DialogActionClickListener): the home list is built again
                // with its D-day, the day's notifications are posted and the alarms armed again.
                MainActivity mainActivity = AnniversaryDialog.mainActivity;
                if (mainActivity == null) {
                    return;
                }
                mainActivity.refreshHome();
                AppUtils.scheduleNotifications(mainActivity);
                AppUtils.scheduleAlarms(mainActivity);
                return;
            }
            case 14:
                UiUtils.getTimeZones();
                return;
            case 10: {
                MainActivity mainActivity = CommentsBottomSheet.mainActivity;
                Calendar day = CommentsBottomSheet.calendar;
                if (mainActivity == null || day == null || mainActivity.isFinishing()) return;
                Intent intent = new Intent(mainActivity, AddLoveStoryActivity.class);
                intent.putExtra("Year", day.get(Calendar.YEAR));
                // Month is zero-based, as AddLoveStoryActivity reads it.
                intent.putExtra("Month", day.get(Calendar.MONTH));
                intent.putExtra("Day", day.get(Calendar.DAY_OF_MONTH));
                intent.putExtra("ID", 0);
                AppUtils.launchActivity(mainActivity, intent);
                return;
            }
            case 11:
                if (CommentsBottomSheet.mainActivity != null && CommentsBottomSheet.calendar != null) {
                    CommentsBottomSheet.openAddMemory(null);
                }
                return;
            case 13: {
                MainActivity mainActivity = CommentsBottomSheet.mainActivity;
                Calendar day = CommentsBottomSheet.calendar;
                if (mainActivity != null && day != null && !mainActivity.isFinishing()) {
                    mainActivity.addAnniversary((Calendar) day.clone());
                }
                return;
            }
            default:
        }
    }
}
