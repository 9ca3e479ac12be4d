/*
 * RecyclerView row holder; title starts null and must be assigned before use.
 */
package app.couple.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder2 extends RecyclerView.ViewHolder {
    public TextView title;

    public ItemViewHolder2(View itemView) {
        super(itemView);
    }
}
