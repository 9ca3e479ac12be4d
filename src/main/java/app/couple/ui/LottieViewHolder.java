/*
 * Row holder whose animationView is assigned by the adapter after construction and is null until
 * then.
 */
package app.couple.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieViewHolder extends RecyclerView.ViewHolder {
    public LottieAnimationView animationView;

    public LottieViewHolder(View view) {
        super(view);
    }
}
