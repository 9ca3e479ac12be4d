/*
 * Keeps a CommentsBottomSheet's empty state current by calling updateEmptyState on a full change,
 * an insertion or a removal in the observed adapter. Moves and in-place item changes are not
 * forwarded.
 */
package app.couple.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterChangeObserver3 extends RecyclerView.AdapterDataObserver {
    public final CommentsBottomSheet sheet;

    public AdapterChangeObserver3(CommentsBottomSheet commentsBottomSheet) {
        this.sheet = commentsBottomSheet;
    }

    @Override
    public final void onChanged() {
        this.sheet.updateEmptyState();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        this.sheet.updateEmptyState();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        this.sheet.updateEmptyState();
    }
}
