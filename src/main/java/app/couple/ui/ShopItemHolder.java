/*
 * Plain view holder for one shop row, with public mutable slots for text and image views, Lottie
 * animations, drawables and the ColorTheme item shown. The constructor only passes itemView to
 * RecyclerView.ViewHolder, so every reference starts null and position starts at 0 until other
 * code assigns them.
 */
package app.couple.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public final class ShopItemHolder extends RecyclerView.ViewHolder {

    /**
     * Separate from RecyclerView's own adapter position; it changes only when code assigns it.
     */
    public int position;
    public ImageView icon;
    public ImageView avatar;
    public TextView title;
    public TextView subtitle;
    public TextView description;
    public TextView count;
    public TextView status;
    public TextView date;
    public TextView time;
    public ColorTheme item;
    public LottieAnimationView heartAnimation;
    public LottieAnimationView sparkAnimation;
    public Drawable placeholder;
    public GradientDrawable background;
    public GradientDrawable border;

    public ShopItemHolder(View itemView) {
        super(itemView);
    }
}
