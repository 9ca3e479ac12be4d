/*
 * Holds the views of one character-book card, looked up once by id, and sizes the card from the
 * adapter's shared imageSize so every row built by the same adapter gets the same dimensions.
 */
package app.couple.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import princ.lifestyle.CoupleWidget.R;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final FrameLayout cardLayout;
    public final ImageView characterImage;
    public final View frameView;
    public final TextView gradeText;

    public CardViewHolder(CharacterBookAdapter adapter, View row) {
        super(row);
        this.cardLayout = (FrameLayout) row.findViewById(R.id.cardBox);
        this.characterImage = (ImageView) row.findViewById(R.id.charIv);
        this.frameView = row.findViewById(R.id.frameView);
        this.gradeText = (TextView) row.findViewById(R.id.gradeTv);
        // The row's width and the card box's height both take this value; for example, an
        // imageSize of 240 gives a row 240 wide over a box 240 high.
        int h = adapter.imageSize;
        row.getLayoutParams().width = h;
        ViewGroup.LayoutParams clp = this.cardLayout.getLayoutParams();
        clp.height = h;
        this.cardLayout.setLayoutParams(clp);
    }
}
