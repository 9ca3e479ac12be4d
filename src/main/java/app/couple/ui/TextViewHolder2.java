/*
 * Row holder for a RecyclerView; titleText is left null here for the calling code to assign.
 */
package app.couple.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder2 extends RecyclerView.ViewHolder {
    public TextView titleText;

    public TextViewHolder2(View view) {
        super(view);
    }
}
