/*
 * A view holder with slots for a container, an icon and a badge with its own icon. The constructor
 * sets none of them, so they are null until assigned.
 */
package app.couple.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class PaneViewHolder extends RecyclerView.ViewHolder {
    public View badge;
    public ImageView badgeIcon;
    public View container;
    public ImageView icon;

    public PaneViewHolder(View view) {
        super(view);
    }
}
