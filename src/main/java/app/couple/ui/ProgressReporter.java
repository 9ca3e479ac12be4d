/*
 * Callback that works through a ThemeApplier and its activity. onDone always refreshes the empty
 * state; outside mode 2 it also zeroes storyScroll and can bring the floating menu back.
 * getProgressPercent turns the priority of an OrderedEntry in the pager adapter into a
 * whole-number value by position.
 */
package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.MainActivity;

/**
 * 回调：刷新列表状态，并按位置读取进度值。
 */
public final class ProgressReporter implements ActionCallback2 {
    /**
     * Mode 2 only refreshes the empty state. Any other value also resets storyScroll.
     */
    public final int mode; // 2: 仅刷新；其他: 刷新并重置位置
    public final ThemeApplier applier;

    public ProgressReporter(ThemeApplier applier, int mode) {
        this.mode = mode;
        this.applier = applier;
    }

    @Override
    public void onDone() {
        switch (mode) {
            case 2:
                applier.updateEmptyState();
                break;

            default:
                applier.updateEmptyState();
                MainActivity activity = applier.activity;
                activity.storyScroll = 0;
                // 悬浮按钮处于隐藏状态且在第一页时重新显示
                View floatingButton = activity.floatingButton;
                // The menu is toggled only when the button exists, is INVISIBLE rather than GONE,
                // and page 0 is showing.
                if (floatingButton != null && floatingButton.getVisibility() == View.INVISIBLE && activity.currentPage == 0) {
                    activity.toggleFloatingMenu();
                }
                break;
        }
    }

    public int getProgressPercent(int position) {
        if (applier.pagerAdapter != null && position >= 0 && position < applier.pagerAdapter.items.size()) {
            OrderedEntry entry = (OrderedEntry) applier.pagerAdapter.items.get(position);
            if (entry != null) {
                int priority = entry.priority;
                // Integer division drops the remainder: priority 250 gives 2, and zero or negative
                // priority gives 0, as do out-of-range positions and null entries.
                return priority > 0 ? priority / 100 : 0;
            }
        }
        return 0;
    }
}
