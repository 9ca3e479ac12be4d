/*
 * Fills a RecyclerView with one image per entry of imageIds and reports taps through
 * SelectionCallback. onCreateViewHolder builds each cell in code as an AppCompatImageView whose
 * height and padding follow imageSize. onBindViewHolder resolves the entry to a drawable through
 * CardImageUtils, loads it with Glide into an imageSize square and wires the tap to report that
 * entry's id.
 */
package app.couple.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;

public final class ImageGridAdapter extends RecyclerView.Adapter {
    
    public final AppCompatActivity activity;
    public final int[] imageIds;
    /**
     * Size in pixels used three ways: as the cell height, as Glide's target size and as the basis
     * for the padding.
     */
    public final int imageSize;
    public final SelectionCallback clickListener;

    public ImageGridAdapter(AppCompatActivity activity, int[] imageIds, int imageSize, SelectionCallback clickListener) {
        this.activity = activity;
        this.imageIds = imageIds;
        this.imageSize = imageSize;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder ivHolder = (ImageViewHolder) holder;
        // Positions map one-to-one onto imageIds, because getItemCount returns the array's length.
        final int imageId = imageIds[position];
        
        // Load image
        Glide.with(activity.getApplicationContext())
                .load(CardImageUtils.getCardDrawableId(activity, imageId))
                .override(imageSize, imageSize)
                .fitCenter()
                .into(ivHolder.imageView);

        // The lambda captures this position's id. Rebinding a recycled view replaces the earlier
        // listener, so a tap reports the id currently shown.
        ivHolder.imageView.setOnClickListener(v -> clickListener.onSelected(imageId));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppCompatImageView imageView = new AppCompatImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageSize));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // One fourteenth of imageSize, never below 1. A size of 140 gives 10, while 10 gives 0 by
        // integer division and is raised to 1.
        final int padding = Math.max(1, imageSize / 14);
        imageView.setPadding(padding, padding, padding, padding);
        
        // Add click effect
        TypedValue outValue = new TypedValue();
        // The borderless ripple is set only when the theme resolves the attribute; otherwise the
        // cell gets no background.
        if (parent.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)) {
            imageView.setBackgroundResource(outValue.resourceId);
        }

        ImageViewHolder holder = new ImageViewHolder(imageView);
        return holder;
    }

    
}
