/*
 * Forwards data changes in the comment list to the comment sheet so it can refresh its empty
 * state. A full change, an insertion and a removal all trigger the same updateEmptyState call.
 * Range changes and moves are not overridden.
 */
package app.couple.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class AdapterChangeObserver2 extends RecyclerView.AdapterDataObserver {

    public final CommentSheetFragment listener;

    public AdapterChangeObserver2(@NonNull final CommentSheetFragment listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged() {
        listener.updateEmptyState();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        listener.updateEmptyState();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        listener.updateEmptyState();
    }
}
