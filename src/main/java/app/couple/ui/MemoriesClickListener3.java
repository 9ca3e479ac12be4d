/*
 * Click handler for the memories screen: type 0 closes it with a fade, and any other type either
 * saves the category order and leaves edit mode or opens the plus menu.
 */
package app.couple.ui;

import android.view.View;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;

public final class MemoriesClickListener3 implements View.OnClickListener {

    public final int type;

    public final OurFirstMemoriesActivity activity;

    public MemoriesClickListener3(OurFirstMemoriesActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.type) {
            case 0:
                ArrayList list = OurFirstMemoriesActivity.categories;
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            default:
                // In edit mode the category order is saved for the current view mode before
                // toggleEditMode is called; otherwise the bottom menu, which reports back through
                // DispatchListener type 24, appears only while the fmPlusMenu flag is not yet
                // seen.
                if (activity.editMode) {
                    activity.prefs.updateCategoryOrder(AppUtils.viewMode, OurFirstMemoriesActivity.categories);
                    activity.toggleEditMode();
                } else if (!AppUtils.hasSeenFlag("fmPlusMenu")) {
                    BottomMenuSheet sheet = new BottomMenuSheet();
                    sheet.cohortCallback = new DispatchListener(activity, 24);
                    sheet.show(activity.getSupportFragmentManager(), "menu1");
                }
                return;
        }
    }
}
