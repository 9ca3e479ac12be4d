/*
 * Keeps SMainActivity's empty state in step with a RecyclerView adapter, but only while currentTab
 * is 1; on any other tab every callback returns at once. Insertions that start at position 1 also
 * scroll loveStoryRecycler to that position.
 */
package app.couple.ui;

import androidx.recyclerview.widget.RecyclerView;

import princ.lifestyle.CoupleWidget.SMainActivity;

// 탭 1이 선택된 동안 어댑터 변경에 맞춰 SMainActivity 화면 상태를 갱신한다.
public final class AdapterChangeObserver4 extends RecyclerView.AdapterDataObserver {
    public final SMainActivity activity;

    public AdapterChangeObserver4(SMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        if (activity.currentTab != 1) return;
        activity.refreshOfmEmptyState();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        if (activity.currentTab != 1) return;
        activity.refreshOfmEmptyState();
        // The scroll needs both conditions. Inserting 3 items at position 0 or 2 only refreshes
        // the empty state, and so does an empty insert at position 1.
        if (positionStart == 1 && itemCount > 0) {
            activity.loveStoryRecycler.smoothScrollToPosition(1);
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        if (activity.currentTab != 1) return;
        activity.refreshOfmEmptyState();
    }
}
