/*
 * Holds a list row with three circular avatar slots and three badge images. The constructor leaves
 * all six fields null, so the creating code must find and assign the views before binding.
 */
package app.couple.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import princ.lifestyle.CoupleWidget.CircleImageView;

public final class AvatarViewHolder extends RecyclerView.ViewHolder {
    
    public CircleImageView avatarOne;
    public CircleImageView avatarTwo;
    public CircleImageView avatarThree;
    public ImageView badgeOne;
    public ImageView badgeTwo;
    public ImageView badgeThree;
    
    public AvatarViewHolder(@NonNull View view) {
        super(view);
    }
}
