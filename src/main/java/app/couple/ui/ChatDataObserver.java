/*
 * Keeps an activity's love-story empty state in step with its chat adapter. Every change,
 * insertion or removal calls refreshLoveStoryEmptyState, and some insertions also scroll the list.
 */
package app.couple.ui;

import androidx.recyclerview.widget.RecyclerView;

import princ.lifestyle.CoupleWidget.SMainActivity;

public final class ChatDataObserver extends RecyclerView.AdapterDataObserver {
        public final SMainActivity activity;

        public ChatDataObserver(SMainActivity activity) {
            this.activity = activity;
        }

        @Override public final void onChanged() {
            activity.refreshLoveStoryEmptyState();
        }

        @Override public final void onItemRangeInserted(int positionStart, int itemCount) {
            activity.refreshLoveStoryEmptyState();
            // Only an insertion that starts exactly at position 1 scrolls. Inserts at 0 or further
            // down leave the scroll position alone.
            if (positionStart == 1 && itemCount > 0) {
                // Items were inserted at position 1: scroll there to show them.
                activity.loveStoryRecycler.smoothScrollToPosition(1);
            }
        }

        @Override public final void onItemRangeRemoved(int positionStart, int itemCount) {
            activity.refreshLoveStoryEmptyState();
        }

}
