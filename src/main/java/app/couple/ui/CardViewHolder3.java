/*
 * RecyclerView holder whose contentView is left for the adapter to assign after construction.
 */
package app.couple.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/* CardViewHolder - 홀더 */
public final class CardViewHolder3 extends RecyclerView.ViewHolder {
    public View contentView; public CardViewHolder3(View itemView) { super(itemView); }
}
