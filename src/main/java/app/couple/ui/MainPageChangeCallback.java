package app.couple.ui;

import androidx.viewpager2.widget.ViewPager2;

import princ.lifestyle.CoupleWidget.MainActivity;

public final class MainPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final MainActivity activity;

    @Override
    public void b(float offset, int position, int offsetPixels) {
        int defaultIndex = MainActivity.DEFAULT_INDEX;
        this.activity.updateTabIndicatorPosition(offset, position);
    }

    public MainPageChangeCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the page, refreshes it and updates the tab icons, then toggles the floating button
     * depending on the page.
     */
    @Override
    public void c(int page) {
        MainActivity mainActivity = this.activity;
        mainActivity.pageIndex = page;
        mainActivity.refreshPage();
        this.activity.updateTabIcons(page);
        page = this.activity.pageIndex;
        // Page 2 always toggles.
        if (page == 2) {
            this.activity.toggleFloatingButton();
        } else if (page == 1) {
            // The first arrival on page 1 only clears initialFlag and does not toggle.
            if (this.activity.initialFlag) {
                this.activity.initialFlag = false;
                return;
            }

            // Visibility 4 is INVISIBLE and 0 is VISIBLE. At position 0 a hidden button is shown.
            // Otherwise a visible one is hidden.
            if (this.activity.menuPosition == 0 && this.activity.floatingButton.getVisibility() == 4) {
                this.activity.toggleFloatingButton();
                return;
            }

            if (this.activity.floatingButton.getVisibility() == 0) {
                this.activity.toggleFloatingButton();
            }
        } else if (page == 0) {
            if (this.activity.lovePosition == 0 && this.activity.floatingButton.getVisibility() == 4) {
                this.activity.toggleFloatingButton();
                return;
            }

            if (this.activity.floatingButton.getVisibility() == 0) {
                this.activity.toggleFloatingButton();
            }
        }

    }
}
