/*
 * Holds the share card row of CardAdapter and styles it once in the constructor. The card
 * background, title, description and the share icon's tint all follow the adapter's colorTheme and
 * darkMode.
 */
package app.couple.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import princ.lifestyle.CoupleWidget.R;

public final class ShareCardViewHolder extends RecyclerView.ViewHolder {
    public final CardAdapter cardData;

    public ShareCardViewHolder(CardAdapter cardAdapter, View view) {
        super(view);
        this.cardData = cardAdapter;
        ImageView[] imageViewArr = new ImageView[1];
        View findViewById = view.findViewById(R.id.ivCoupleShare);
        this.shareButton = findViewById;
        View findViewById2 = view.findViewById(R.id.cardBg);
        ColorTheme themeColors = cardAdapter.colorTheme;
        boolean z = cardAdapter.darkMode;
        ColorHelper.applyCardBackground(findViewById2, themeColors, z);
        TextView textView = (TextView) view.findViewById(R.id.tvAdTitle);
        TextView textView2 = (TextView) view.findViewById(R.id.tvAdDesc);
        ColorHelper.applyTitleColor(themeColors, z, textView);
        ColorHelper.applyDescriptionColor(themeColors, z, textView2);
        // The view with id ivCoupleShare must be an ImageView, or this cast throws.
        imageViewArr[0] = (ImageView) findViewById;
        ColorHelper.applyIconTint(themeColors, z, imageViewArr);
        findViewById.setOnClickListener(new com.google.android.material.datepicker.k(this, 5));
    }

    /**
     * Final, so it is assigned exactly once, in the constructor, even though the declaration comes
     * after it.
     */
    public final View shareButton;
}
