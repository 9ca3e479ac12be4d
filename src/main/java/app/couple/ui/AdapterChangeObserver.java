/*
 * Forwards the change, insert and remove callbacks of a RecyclerView adapter to the owning
 * CommentBottomSheet, so its empty-state display is recomputed whenever the adapter's item set
 * changes.
 */
package app.couple.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {

    public final CommentBottomSheet owner;

    public AdapterChangeObserver(CommentBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        owner.updateEmptyState();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        owner.updateEmptyState();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        owner.updateEmptyState();
    }
}
