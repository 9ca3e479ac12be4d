/*
 * Holder with a single title TextView field, left null until its creator assigns it.
 */
package app.couple.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 只含一个标题文本的 ViewHolder
 */
public final class TitleViewHolder3 extends RecyclerView.ViewHolder {
    public TextView titleView;

    public TitleViewHolder3(View v) {
        super(v);
    }
}
