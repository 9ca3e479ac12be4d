/*
 * Holds one RecyclerView row's Lottie animation and two text views; the constructor leaves all
 * three null, so the adapter has to assign them.
 */
package app.couple.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public final class AnimatedItemHolder extends RecyclerView.ViewHolder {
   public LottieAnimationView animView;
   public TextView titleView;
   public TextView subtitleView;

   public AnimatedItemHolder(View itemView) {
      super(itemView);
   }
}
