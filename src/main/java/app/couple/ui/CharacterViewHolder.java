/*
 * Keeps references to the views of one list row for a RecyclerView. The constructor only passes
 * the item view to the base class and binds none of these fields, so each one stays null until
 * code outside this holder assigns it.
 */
package app.couple.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CharacterViewHolder extends RecyclerView.ViewHolder {

    public View container;
    public ImageView frameImage;
    public ImageView iconImage;
    public TextView nameText;
    public TextView titleText;
    public TextView descText;
    public TextView priceText;
    public View lockedOverlay;
    public View badgeView;
    public TextView levelText;
    public View selectedBorder;
    public TextView statusText;
    public TextView countText;
    public View divider;

    public TextView footerText;
    public TextView subtitleText;
    public ImageView avatarImage;

    public CharacterViewHolder(View itemView) {
        super(itemView);
    }
}
