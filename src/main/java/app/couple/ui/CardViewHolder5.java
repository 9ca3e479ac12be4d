/*
 * Row holder whose view fields all start null; the constructor binds nothing, so whoever creates
 * it must assign the views before binding.
 */
package app.couple.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder5 extends RecyclerView.ViewHolder {
    public View cardRoot;
    public TextView titleView;
    public TextView dateView;
    public TextView badgeView;
    public View divider;
    public View actionBar;
    public ImageView iconView;
    public TextView subtitleView;

    public CardViewHolder5(View itemView) {
        super(itemView);
    }
}
