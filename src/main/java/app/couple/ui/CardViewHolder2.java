/*
 * Plain RecyclerView row holder that exposes badge, icon, text and share views as public fields;
 * the constructor only hands the row view to the superclass, so every field stays null until a
 * caller assigns it.
 */
package app.couple.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder2 extends RecyclerView.ViewHolder {
    public View badge;
    public ImageView checkmark;
    public ImageView arrow;
    public TextView title;
    public TextView subtitle;
    public View root;
    public ImageView icon;
    public ImageView shareIcon;

    public CardViewHolder2(View view) {
        super(view);
    }
}
