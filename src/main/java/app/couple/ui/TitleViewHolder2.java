/*
 * Holds a list row with one title TextView, which the constructor leaves null for the creating
 * code to assign.
 */
package app.couple.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder2 extends RecyclerView.ViewHolder {
    
    public TextView title;
    
    public TitleViewHolder2(@NonNull View itemView) {
        super(itemView);
    }
}
