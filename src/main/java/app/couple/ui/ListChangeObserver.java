/*
 * Watches adapter changes and, only while the activity's currentTab is 4, refreshes the balance
 * empty state after any full change, insert or removal.
 */
package app.couple.ui;

import androidx.recyclerview.widget.RecyclerView;

import princ.lifestyle.CoupleWidget.SMainActivity;

/**
 * 列表数据变化观察者：当前标签为 4 时刷新空状态，首项后插入数据时滚动到该位置。
 */
public final class ListChangeObserver extends RecyclerView.AdapterDataObserver {
    public final SMainActivity activity;

    public ListChangeObserver(SMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        if (activity.currentTab == 4) activity.refreshBalanceEmptyState();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        if (activity.currentTab == 4) {
            activity.refreshBalanceEmptyState();
            // Only an insert starting at position 1 scrolls loveStoryRecycler, and then to that
            // position.
            if (positionStart == 1 && itemCount > 0) {
                activity.loveStoryRecycler.smoothScrollToPosition(1);
            }
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        if (activity.currentTab == 4) activity.refreshBalanceEmptyState();
    }
}
