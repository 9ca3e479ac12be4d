/*
 * Cached views and state for one story card in a RecyclerView: avatar, badge, texts, icons, a
 * Lottie animation, a background drawable, a placeholder, a theme and a selected flag. The
 * constructor only passes the item view up, so every field stays null or false until assigned.
 */
package app.couple.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public final class StoryViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatar;
    public ImageView badge;
    public TextView bodyText;
    public GradientDrawable background;
    public TextView dateText;
    public LottieAnimationView animation;
    public ImageView icon;
    public TextView likeCount;
    public TextView nameText;
    public ImageView menuIcon;
    public Drawable placeholder;
    public TextView replyCount;
    public TextView reportText;
    public boolean selected;
    public ColorTheme theme;

    public StoryViewHolder(View itemView) {
        super(itemView);
    }
}
