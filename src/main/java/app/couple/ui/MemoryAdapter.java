/*
 * RecyclerView adapter for OurFirstMemoriesActivity. onCreateViewHolder inflates fm_category_item,
 * stores its lottieView in a LottieViewHolder and passes it to AppUtils.setupLottieViews.
 * onBindViewHolder loads the row's animation and scale from FortuneProfile.CATEGORY_DRAWABLES and
 * parks it on frame 20. It then passes it to the activity's startAnimation with the activity's
 * isDarkTheme flag.
 */
package app.couple.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * Shows a fixed set of Lottie items, one per row of FortuneProfile.CATEGORY_DRAWABLES.
 */
public final class MemoryAdapter extends RecyclerView.Adapter {
    public OurFirstMemoriesActivity activity;
    public io.bidmachine.ads.networks.gam.h_2 listener;

    @Override
    public int getItemCount() {
        // The count is fixed. CATEGORY_DRAWABLES must have at least 54 rows, or binding a late
        // position throws ArrayIndexOutOfBoundsException.
        return 54;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String[][] scales = FortuneProfile.CATEGORY_DRAWABLES;
        LottieViewHolder viewHolder = (LottieViewHolder) holder;
        // The asset name is column 0 plus ".lottie", and column 1 must parse as a float or
        // Float.parseFloat throws NumberFormatException. For example, a row {"x", "1.5"} loads
        // x.lottie at scale 1.5 on both axes.
        viewHolder.animationView.setAnimation(scales[position][0] + ".lottie");
        viewHolder.animationView.setScaleX(Float.parseFloat(scales[position][1]));
        viewHolder.animationView.setScaleY(Float.parseFloat(scales[position][1]));
        viewHolder.animationView.setFrame(20);

        StringBuilder builder = new StringBuilder();
        activity.startAnimation(activity.isDarkTheme, viewHolder.animationView,
                android.support.v4.media.session.f_2.o(scales[position][0], ".lottie", builder));
        viewHolder.itemView.setOnClickListener(new com.google.android.exoplayer2.ui.s_2(this, position, 5));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = com.explorestack.protobuf.n5_2.g(parent, R.layout.fm_category_item, parent, false);
        LottieViewHolder viewHolder = new LottieViewHolder(view);
        LottieAnimationView[] views = new LottieAnimationView[1];
        LottieAnimationView animationView = view.findViewById(R.id.lottieView);
        viewHolder.animationView = animationView;
        views[0] = animationView;
        AppUtils.setupLottieViews(views);
        return viewHolder;
    }
}
