/*
 * RecyclerView holder with title, memo and date text fields; the constructor leaves them null for
 * the caller to fill.
 */
package app.couple.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView memoView;
    public TextView dateView;

    public TextHolder(View itemView) { super(itemView); }
}
