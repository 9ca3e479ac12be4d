/*
 * RecyclerView row holder with a Lottie animation view field; the constructor leaves that field
 * null, so it must be assigned before use.
 */
package app.couple.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public final class AnimationViewHolder extends RecyclerView.ViewHolder {
    public LottieAnimationView animationView;

    public AnimationViewHolder(View view) {
        super(view);
    }
}
