/*
 * RecyclerView holder whose Lottie view field the constructor leaves null for callers to assign.
 */
package app.couple.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public final class AnimatedViewHolder extends RecyclerView.ViewHolder {
    public LottieAnimationView animationView;

    public AnimatedViewHolder(View v) {
        super(v);
    }
}
