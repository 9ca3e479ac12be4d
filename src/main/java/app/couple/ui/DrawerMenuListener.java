/*
 * Connects MainActivity's navigation drawer to its menu. Opening the drawer blocks the activity's
 * effect playback, and closing it unblocks playback before acting on the pending menu index. That
 * index can open a screen through AppUtils helpers or activity methods, or start a launch that
 * returns a result. It can also show a display mode dialog or a bottom sheet. Slide and
 * state-change events are ignored.
 */
package app.couple.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dialogs.ChoiceClickListener;

import com.safedk.android.utils.Logger;

import princ.lifestyle.CoupleWidget.BackUpActivity;
import princ.lifestyle.CoupleWidget.BioSettingActivity;
import princ.lifestyle.CoupleWidget.CommunicationActivity;
import princ.lifestyle.CoupleWidget.LoveCardListActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SettingActivity;
import princ.lifestyle.CoupleWidget.ThemeShopActivity;

/**
 * Opening the drawer marks it open. Closing it clears that flag and runs the entry stored in
 * selectedIndex.
 */
public final class DrawerMenuListener implements DrawerLayout.DrawerListener {
    public final MainActivity activity;

    public DrawerMenuListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Logs a fixed SafeDK message and then starts the activity for a result, doing nothing when
     * the intent is null.
     */
    public static void safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824(ComponentActivity componentActivity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        componentActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }

    // Runs the menu entry that was picked before the drawer closed.
    @Override
    public final void onDrawerClosed(View drawerView) {
        MainActivity mainActivity = this.activity;
        // The flag is cleared before updateEffectPlayback runs, so that call sees the new value;
        // onDrawerOpened does the same with true.
        mainActivity.effectBlocked = false;
        mainActivity.updateEffectPlayback();
        int i = mainActivity.selectedIndex;
        // A selectedIndex of -1 means no entry is pending. It is reset before dispatch so a later
        // close does not repeat the action.
        if (i > -1) {
            mainActivity.selectedIndex = -1;
            if (i == 0) {
                AppUtils.openActivity(mainActivity, ThemeShopActivity.class);
                return;
            }
            if (i == 1) {
                AppUtils.launch(mainActivity, new Intent(mainActivity, OurFirstMemoriesActivity.class));
                return;
            }
            if (i == 2) {
                mainActivity.openSharedSpace();
                return;
            }
            if (i == 3) {
                AppUtils.launch(mainActivity, new Intent(mainActivity, LoveCardListActivity.class));
                return;
            }
            if (i == 4) {
                // Request code 11 identifies this launch when the settings screen returns a result
                // to MainActivity, and the fade transition must follow the start call to apply to
                // it.
                safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824(mainActivity,new Intent(mainActivity, SettingActivity.class), 11);
                mainActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            }
            if (i == 5) {
                Intent intent = new Intent(mainActivity, BioSettingActivity.class);
                intent.putExtra("IsBio", false);
                AppUtils.launch(mainActivity, intent);
                return;
            }
            // Values 11 and any value above 13 match no branch; selectedIndex is still cleared.
            if (i == 7) {
                AppUtils.launch(mainActivity, new Intent(mainActivity, CommunicationActivity.class));
                return;
            }
            if (i == 8) {
                AppUtils.launch(mainActivity, new Intent(mainActivity, BackUpActivity.class));
                return;
            }
            if (i == 9) {
                boolean flag = AppUtils.initialized;
                // The saved darkMode value, or 1 when never stored, is the pre-checked row among
                // the four choices: 0 auto, 1 light, 2 dark, 3 true black.
                int darkMode = mainActivity.getSharedPreferences("couplewidget", 0).getInt("darkMode", 1);
                String[] strArr = {mainActivity.getString(R.string.auto), mainActivity.getString(R.string.light), mainActivity.getString(R.string.dark), mainActivity.getString(R.string.true_black)};
                // The dialog's own theme follows the current dark or light state, not the saved
                // choice.
                int resId = AppUtils.isDarkTheme(mainActivity) ? android.R.style.Theme_DeviceDefault_Dialog_Alert : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mainActivity, resId));
                builder.setTitle(mainActivity.getString(R.string.display_mode));
                builder.setSingleChoiceItems(strArr, darkMode, new ChoiceClickListener(mainActivity, 1));
                builder.show();
                return;
            }
            if (i == 10) {
                // The tag check keeps a second sheet from being shown while one with this tag is
                // up; the same tag is used when showing it.
                if (!AppUtils.isDialogShowing("ProfileListBottomSheetFragment")) {
                    FortuneDetailSheetFragment profileListBottomSheetFragment = new FortuneDetailSheetFragment();
                    // The activity is placed in a static field of FortuneDetailSheetFragment
                    // before show, so it is shared by every instance of the sheet.
                    FortuneDetailSheetFragment.activity = mainActivity;
                    profileListBottomSheetFragment.show(mainActivity.getSupportFragmentManager(), "ProfileListBottomSheetFragment");
                    return;
                }
                return;
            }
            // The order of these checks does not matter, since each index matches at most one
            // branch.
            if (i == 6) {
                mainActivity.openBio();
                return;
            }
            if (i == 12) {
                mainActivity.openTarot();
                return;
            }
            if (i == 13) {
                mainActivity.openFortune();
            }
        }
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        MainActivity mainActivity = this.activity;
        // Effects stay blocked for as long as the drawer is open.
        mainActivity.effectBlocked = true;
        mainActivity.updateEffectPlayback();
    }
}
