/*
 * View holder with one TextView slot, label, which the constructor leaves null until it is
 * assigned.
 */
package app.couple.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public TextView label;
    
    public TextViewHolder(final View itemView) {
        super(itemView);
    }
}
