/*
 * Binds each TierSpec in the list to a card row. The tier's selected flag chooses between per-tier
 * colours from ColorHelper, indexed by the tier's resource value, and a muted grey look. That
 * choice sets the card gradient, the image frame's stroke, the grade badge's border and text
 * colour, and whether the character image is desaturated. Images are loaded with Glide at one
 * fixed square size given to the constructor. The grayscale filter is built on the first locked
 * row and reused for every later one.
 */
package app.couple.ui;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import app.ui.DpUtil;
import princ.lifestyle.CoupleWidget.CharacterBookActivity;
import princ.lifestyle.CoupleWidget.R;

public final class CharacterBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Card background for entries that are still locked.
    public static final int[] GRADIENT_COLORS = new int[]{-12895934, -15461607};
    public static final int[] VISIBLE_TIERS = new int[]{0, 1, 3};
    public final ArrayList items;
    public final CharacterBookActivity activity;
    /**
     * Square edge passed to Glide's override, so every character image is requested at the same
     * width and height whatever its source size.
     */
    public final int imageSize;
    /**
     * Null until the first locked row is bound, then shared by all locked rows instead of building
     * a new filter per bind.
     */
    public ColorMatrixColorFilter grayFilter;
    public CharacterBookListener onSelectListener;

    public CharacterBookAdapter(CharacterBookActivity activity, ArrayList items, int imageSize) {
        this.activity = activity;
        this.items = items;
        this.imageSize = imageSize;
    }

    @Override
    public final int getItemCount() { return items.size(); }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardViewHolder vh = (CardViewHolder) viewHolder;
        // Every element of items is cast to TierSpec, so the list must hold only TierSpec objects
        // or binding throws ClassCastException.
        TierSpec tier = (TierSpec) items.get(position);
        viewHolder.itemView.setOnClickListener(new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.g0_2(3, this, tier));
        boolean unlocked = tier.selected;
        // resource is the index into ColorHelper's tier colour, gradient and label arrays, so it
        // must be in range for them. Locked rows still use it for the label lookup.
        int tierIndex = tier.resource;
        int tierColor = unlocked ? ColorHelper.TIER_COLORS[tierIndex] : -7698284;
        int[] bgColors = unlocked ? ColorHelper.TIER_GRADIENTS[tierIndex] : GRADIENT_COLORS;
        // Only the first two entries of the chosen colour array are used, so each gradient array
        // needs at least two colours.
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{bgColors[0], bgColors[1]});
        bg.setShape(GradientDrawable.RECTANGLE);
        DpUtil dp = DpUtil.instance;
        bg.setCornerRadius(dp.dpToPx(14.0f));
        vh.cardLayout.setBackground(bg);
        vh.cardLayout.setClipToOutline(true);

        GradientDrawable imgBg = new GradientDrawable();
        imgBg.setShape(GradientDrawable.RECTANGLE);
        imgBg.setCornerRadius(dp.dpToPx(14.0f));
        imgBg.setColor(0);
        imgBg.setStroke(dp.dpToPx(2.0f), tierColor);
        vh.frameView.setBackground(imgBg);

        RequestBuilder<Drawable> req = Glide.with(this.activity).load(ColorHelper.characterImage(tier.level, tier.tier));
        int sz = this.imageSize;
        req.override(sz, sz).into(vh.characterImage);

        // Both branches set the filter and the alpha because recycled holders keep whatever the
        // previous row left on the image view.
        if (unlocked) {
            vh.characterImage.clearColorFilter();
            vh.characterImage.setAlpha(1.0f);
        } else {
            if (grayFilter == null) {
                ColorMatrix cm = new ColorMatrix();
                // Saturation 0 removes all colour. Combined with alpha 0.55 below, this marks a
                // locked entry.
                cm.setSaturation(0.0f);
                grayFilter = new ColorMatrixColorFilter(cm);
            }
            vh.characterImage.setColorFilter(grayFilter);
            vh.characterImage.setAlpha(0.55f);
        }

        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setShape(GradientDrawable.RECTANGLE);
        badgeBg.setCornerRadius(dp.dpToPx(6.0f));
        badgeBg.setColor(-871362536);
        badgeBg.setStroke(dp.dpToPx(1.0f), tierColor);
        vh.gradeText.setBackground(badgeBg);

        vh.gradeText.setText(ColorHelper.TIER_LABELS[tierIndex]);
        vh.gradeText.setTextColor(tierColor);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        return new CardViewHolder(this, inflater.inflate(R.layout.item_character_book, viewGroup, false));
    }
}
