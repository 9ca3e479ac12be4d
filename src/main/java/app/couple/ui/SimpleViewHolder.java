/*
 * Minimal row holder whose one extra field, cardRoot, starts null and is set by whoever creates
 * it.
 */
package app.couple.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {
    public View cardRoot;

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
