/*
 * Keeps MainActivity in step with its ViewPager2. Scrolling moves the tab indicator. Selecting a
 * page stores it, refreshes it and updates the tab icons, then may call toggleFloatingMenu
 * depending on the page, its scroll position and floatingButton's visibility.
 */
package app.couple.ui;

import androidx.viewpager2.widget.ViewPager2;

import princ.lifestyle.CoupleWidget.MainActivity;

public final class MainPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final MainActivity activity;

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        this.activity.moveTabIndicator(offset, position);
    }

    public MainPageChangeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int page) {
        MainActivity mainActivity = this.activity;
        mainActivity.currentPage = page;
        mainActivity.refreshPage(page);
        this.activity.updateTabIcons(page);
        page = this.activity.currentPage;
        // Page 2 always toggles. Pages 1 and 0 toggle when their scroll is 0 and the button is
        // INVISIBLE (4), or when it is VISIBLE (0). Page 1 skips this once while showIntro is set,
        // clearing the flag.
        if (page == 2) {
            this.activity.toggleFloatingMenu();
        } else if (page == 1) {
            if (this.activity.showIntro) {
                this.activity.showIntro = false;
                return;
            }

            if (this.activity.scrollOffset == 0 && this.activity.floatingButton.getVisibility() == 4) {
                this.activity.toggleFloatingMenu();
                return;
            }

            if (this.activity.floatingButton.getVisibility() == 0) {
                this.activity.toggleFloatingMenu();
            }
        } else if (page == 0) {
            if (this.activity.storyScroll == 0 && this.activity.floatingButton.getVisibility() == 4) {
                this.activity.toggleFloatingMenu();
                return;
            }

            if (this.activity.floatingButton.getVisibility() == 0) {
                this.activity.toggleFloatingMenu();
            }
        }

    }
}
