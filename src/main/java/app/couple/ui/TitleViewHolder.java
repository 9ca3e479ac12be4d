/*
 * Cached title, subtitle and Lottie animation views for one list row. The constructor only passes
 * the item view up, leaving them null.
 */
package app.couple.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public final class TitleViewHolder extends RecyclerView.ViewHolder {
    public LottieAnimationView animation;
    public TextView subtitleText;
    public TextView titleText;

    public TitleViewHolder(View itemView) {
        super(itemView);
    }
}
