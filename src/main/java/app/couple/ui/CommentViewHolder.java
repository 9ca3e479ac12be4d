/*
 * Row holder for a comment list; the constructor leaves its three text fields null, so whoever
 * creates it must assign them.
 */
package app.couple.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CommentViewHolder extends RecyclerView.ViewHolder {

    public TextView bodyText;
    public TextView dateText;
    public TextView nameText;

    public CommentViewHolder(View view) {
        super(view);
    }
}
