/*
 * Row holder that looks up the category icon, texts, poke and write buttons, done icon and share
 * icon once, in the constructor. Binding code then reuses the views it found instead of searching
 * the row each time.
 */
package app.couple.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import princ.lifestyle.CoupleWidget.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final ImageView categoryIcon;
    public final TextView categoryText;
    public final TextView questionText;
    public final TextView subInfoText;
    public final ImageView shareIcon;
    public final TextView pokeButton;
    public final TextView writeButton;
    public final ImageView doneIcon;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null if the inflated row lacks that id, and the final field then
        // stays null for the holder's life.
        categoryIcon = itemView.findViewById(R.id.ivCategoryIcon);
        categoryText = itemView.findViewById(R.id.tvCategory);
        subInfoText = itemView.findViewById(R.id.tvSubInfo);
        questionText = itemView.findViewById(R.id.tvQuestion);
        pokeButton = itemView.findViewById(R.id.btnPoke);
        writeButton = itemView.findViewById(R.id.btnWrite);
        LinearLayout container = itemView.findViewById(R.id.layoutOpen);
        doneIcon = itemView.findViewById(R.id.ivDone);
        shareIcon = itemView.findViewById(R.id.ivCoupleShare);
    }
}
