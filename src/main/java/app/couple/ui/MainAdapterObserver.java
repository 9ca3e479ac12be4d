/*
 * Watches an adapter and, only while the activity's currentTab is 2, refreshes its empty state
 * after any change, insertion or removal. An insertion starting at position 1 also scrolls
 * loveStoryRecycler smoothly to position 1.
 */
package app.couple.ui;

import androidx.recyclerview.widget.RecyclerView;

import princ.lifestyle.CoupleWidget.SMainActivity;

public final class MainAdapterObserver extends RecyclerView.AdapterDataObserver {
    public final SMainActivity activity;

    public MainAdapterObserver(SMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        if (activity.currentTab == 2) {
            activity.refreshCqEmptyState();
        }
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        if (activity.currentTab != 2) {
            return;
        }
        activity.refreshCqEmptyState();
        // Only position 1 triggers the scroll; e.g. inserting 3 items at 1 scrolls there, while an
        // insertion at 0 or at 5 does not.
        if (positionStart == 1 && itemCount > 0) {
            activity.loveStoryRecycler.smoothScrollToPosition(1);
        }
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        if (activity.currentTab != 2) {
            return;
        }
        activity.refreshCqEmptyState();
    }
}
