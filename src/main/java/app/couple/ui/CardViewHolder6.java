/*
 * Holds the views of one card row plus an activity reference and a string key; the constructor
 * only hands the root view to RecyclerView.ViewHolder, so every field stays null until the code
 * that creates the holder assigns it.
 */
package app.couple.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import princ.lifestyle.CoupleWidget.MainActivity;

/**
 * # 卡片 ViewHolder
 * 持有卡片条目所需的所有 UI 引用。
 */
public final class CardViewHolder6 extends RecyclerView.ViewHolder {

    public RelativeLayout background;
    public TextView titleView;
    public TextView descView;
    public TextView statusView;
    public ImageView iconView;
    public LottieAnimationView animationView;
    public TextView versusView;

    public MainActivity activity;

    public String key;

    public CardViewHolder6(View v) {
        super(v);
    }
}
