/*
 * Holds the views, drawables and per-row state for one memory card in a RecyclerView list. The
 * constructor only passes the item view up, so the code that creates or binds the holder must fill
 * every field before use.
 */
package app.couple.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;

public final class MemoryViewHolder2 extends RecyclerView.ViewHolder {
    /**
     * Kept separately from the adapter position that RecyclerView tracks; nothing here keeps the
     * two in step.
     */
    public int position;
    public long timestamp;
    public boolean loaded;
    public ColorTheme dataHolder;
    public GradientDrawable borderDrawable;
    public GradientDrawable backgroundDrawable;
    public Drawable placeholder;
    public ImageView photoView;
    public LottieAnimationView heartAnimation;
    public LottieAnimationView sparkAnimation;
    public TextView dateView;
    public TextView titleView;
    public TextView subtitleView;
    public OurFirstMemoriesActivity activity;
    public EmojiIcons model;

    public MemoryViewHolder2(@NonNull View itemView) {
        super(itemView);
    }
}
