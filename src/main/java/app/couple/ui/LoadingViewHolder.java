/*
 * Row holder for a loading indicator; it finds the Lottie view and prepares it through AppUtils
 * when the holder is built.
 */
package app.couple.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import princ.lifestyle.CoupleWidget.R;

public final class LoadingViewHolder extends RecyclerView.ViewHolder {
	public final LottieAnimationView loadingView;

	public LoadingViewHolder(View view) {
		super(view);
		loadingView = view.findViewById(R.id.loadingLottie);
		AppUtils.prepareLottieViews(new LottieAnimationView[]{loadingView});
	}
}
