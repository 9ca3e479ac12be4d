/*
 * Long-press handler for a CommentAdapter row that passes the row's Note to the adapter's
 * itemListener.
 */
package app.couple.ui;

import android.view.View;

public final class ItemLongClickListener2 implements View.OnLongClickListener {
    public final DayViewHolder holder;
    public final CommentAdapter owner;

    public ItemLongClickListener2(CommentAdapter owner, DayViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        CommentAdapter adapter = this.owner;
        ResultListener listener = adapter.itemListener;
        int position = this.holder.getBindingAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, meaning the holder is no longer bound; the press is
        // consumed either way.
        if (position != -1 && listener != null) {
            listener.onResult((Note)adapter.comments.get(position));
        }

        return true;
    }
}
