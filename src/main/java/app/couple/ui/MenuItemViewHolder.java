/*
 * Menu row holder whose icon, badge, title, label and selected fields start unset and are filled
 * by binding code.
 */
package app.couple.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MenuItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView badge;
    public String label;
    public boolean selected;
    public TextView title;
    public ImageView icon;
    public MenuItemViewHolder(View view) {
        super(view);
    }
}
