/*
 * RecyclerView holder with three TextViews for a day cell. The constructor leaves them null, so
 * they must be assigned before binding.
 */
package app.couple.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class DayViewHolder extends RecyclerView.ViewHolder {
    public TextView dateText, countText, eventText;

    public DayViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
