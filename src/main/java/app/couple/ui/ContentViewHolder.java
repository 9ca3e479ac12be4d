/*
 * RecyclerView holder exposing a title TextView and a CardView. The constructor only stores
 * itemView, so whoever binds must assign both fields before use.
 */
package app.couple.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class ContentViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public CardView cardView;

    public ContentViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
