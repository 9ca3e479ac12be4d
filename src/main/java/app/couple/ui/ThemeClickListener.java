/*
 * Click listener for ThemeShopActivity that carries one int value. Mode 0 treats the value as a
 * tab index and calls selectTab. Any other mode stores it as the selected group of the current tab
 * and refreshes the group list.
 */
package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.ThemeShopActivity;

public final class ThemeClickListener implements View.OnClickListener {
    public final int mode;
    public final ThemeShopActivity activity;
    public final int value;

    public ThemeClickListener(ThemeShopActivity activity, int value, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.value = value;
    }

    private final void onItemClick(int groupIndex, View view) {
        ThemeShopActivity shopActivity = this.activity;
        // selectedTab must be a valid index into selectedGroups, or this store throws
        // ArrayIndexOutOfBoundsException.
        shopActivity.selectedGroups[shopActivity.selectedTab] = groupIndex;
        shopActivity.refreshGroupList();
    }

    private final void onItemClick2(int tabIndex, View view) {
        ThemeShopActivity shopActivity = this.activity;
        shopActivity.selectTab(tabIndex);
    }

    @Override
    public void onClick(View view) {
        if (this.mode != 0) {
            this.onItemClick(this.value, view);
        } else {
            this.onItemClick2(this.value, view);
        }

    }
}
