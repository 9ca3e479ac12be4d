/*
 * Long-click handler for a LoveCardAdapter row. It consumes the event only when the row is bound
 * to a position and the adapter's iconLoader is set. Otherwise it returns false so normal handling
 * continues.
 */
package app.couple.ui;

import android.view.View;

import app.measurement.ActionCallback;

public final class ItemLongClickListener5
        implements View.OnLongClickListener {

    public final LoveCardAdapter owner;
    public final TextHolder holder;

    public ItemLongClickListener5(LoveCardAdapter owner, TextHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        // -1 is RecyclerView.NO_POSITION, meaning the holder is not currently bound, for example
        // during removal.
        if (holder.getBindingAdapterPosition() != -1) {
            ActionCallback actionCallback = owner.iconLoader;
            if (actionCallback != null) {

                actionCallback.getClass();

                return true;
            }
        }
        return false;
    }
}
