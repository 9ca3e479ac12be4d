/*
 * RecyclerView holder for a card row that keeps a title, a subtitle and a Lottie view as public
 * fields; the constructor does not look them up, so whoever creates it must assign them.
 */
package app.couple.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public final class CardViewHolder4 extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public LottieAnimationView animationView;
    public CardViewHolder4(@NonNull View itemView) { super(itemView); }
}
