/*
 * Holds a RecyclerView card item's image, title, overlay, container, badge and four icon views;
 * the constructor only passes the item view on, so every field is null until something assigns it.
 */
package app.couple.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CardHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView title;
    public View overlay;
    public View container;
    public ImageView badge;
    public ImageView icon1;
    public ImageView icon2;
    public ImageView icon3;
    public ImageView icon4;

    public CardHolder(View itemView) {
        super(itemView);
    }
}
