/*
 * RecyclerView holder whose whole item view is one AppCompatImageView, kept in imageView for
 * binding.
 */
package app.couple.ui;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatImageView imageView;

    public ImageViewHolder(AppCompatImageView imageView) {
        super(imageView);
        this.imageView = imageView;
    }
}
