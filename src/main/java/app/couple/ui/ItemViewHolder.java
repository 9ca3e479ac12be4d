/*
 * Caches the views of one list row so an adapter can bind title, subtitle and container without
 * looking them up again.
 */
package app.couple.ui;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final FrameLayout container;
    public final TextView titleView;
    public final TextView subtitleView;

    public ItemViewHolder(@NonNull LinearLayout parent,
                          @NonNull FrameLayout container,
                          @NonNull TextView titleView,
                          @NonNull TextView subtitleView) {
        // parent becomes the row's itemView, the view RecyclerView recycles and positions; the
        // other three views are only kept for binding.
        super(parent);
        this.container = container;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
