/*
 * Holds a RecyclerView item view that needs no binding beyond the view itself.
 */
package app.couple.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View v) { super(v); }
}
