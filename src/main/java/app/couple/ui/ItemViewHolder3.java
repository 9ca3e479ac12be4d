/*
 * RecyclerView holder with title, memo, container and thumbnail view fields; the constructor only
 * passes the item view up, so the fields stay null until something assigns them.
 */
package app.couple.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder3 extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView memoView;
    public View container;
    public ImageView thumbView;

    public ItemViewHolder3(View itemView) { super(itemView); }
}
