/*
 * Handles the main screen's menu buttons, with mode choosing the action: 0 opens the drawer, 1
 * shows the menu bottom sheet, and any other value opens the shared space.
 */
package app.couple.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import princ.lifestyle.CoupleWidget.MainActivity;

public final class MenuClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MenuClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                try {
                    DrawerLayout drawerLayout = activity.drawerLayout;
                    // Any exception from opening the drawer is swallowed, so a failure leaves the
                    // screen unchanged.
                    drawerLayout.openDrawer(3);
                } catch (Exception e) {
                }
                return;
            case 1:
                // Nothing is shown while the plusMenu key is throttled.
                if (!AppUtils.isThrottled("plusMenu")) {
                    MenuBottomSheet bottomSheet = new MenuBottomSheet();
                    bottomSheet.callback = new DispatchListener(this, 22);
                    bottomSheet.show(activity.getSupportFragmentManager(), "menu1");
                }
                return;
            default:
                activity.openSharedSpace();
                return;
        }
    }
}
