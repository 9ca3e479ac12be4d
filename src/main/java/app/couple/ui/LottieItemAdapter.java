/*
 * Shows StringPair entries as cards with a title, a body and a Lottie animation that plays only
 * while the card is attached to the window. Each bind sets the texts, gives the animation the
 * cached IconXmas.lottie composition or starts loading it from assets, and leaves it paused.
 * Attach and detach then play and pause it.
 */
package app.couple.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;

import java.util.ArrayList;
import java.util.HashMap;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.TestRecyclerViewActivity;

public final class LottieItemAdapter extends RecyclerView.Adapter {
    public final TestRecyclerViewActivity activity;
    /**
     * Read under the key IconXmas.lottie; nothing in this class stores a value in it.
     */
    public final HashMap compositionCache = new HashMap();
    public final ArrayList items;

    public LottieItemAdapter(TestRecyclerViewActivity testRecyclerViewActivity, ArrayList arrayList) {
        this.activity = testRecyclerViewActivity;
        this.items = arrayList;
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        AnimatedItemHolder lottieCardHolder = (AnimatedItemHolder) holder;
        StringPair item = (StringPair) items.get(index);
        TextView textView = lottieCardHolder.titleView;
        LottieAnimationView lottieAnimationView = lottieCardHolder.animView;
        textView.setText(item.key);
        lottieCardHolder.subtitleView.setText(item.value);
        LottieComposition composition = (LottieComposition) compositionCache.get("IconXmas.lottie");
        if (composition != null) {
            lottieAnimationView.setComposition(composition);
        } else {
            // While the cache has no entry, every bind starts a new load task. A result goes to a
            // CompositionResultHandler holding this adapter and this holder, and a failure goes to
            // a LottieErrorLogger built with 1.
            LottieTask<LottieComposition> task = LottieCompositionFactory.fromAsset(this.activity, "IconXmas.lottie");
            task.addListener(new CompositionResultHandler(this, lottieCardHolder));
            task.addFailureListener(new LottieErrorLogger(1));
        }
        // A repeat count of 2 plays the animation three times in all. The animation is paused here
        // and started by onViewAttachedToWindow.
        lottieAnimationView.setRepeatCount(2);
        lottieAnimationView.pauseAnimation();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.test_recycle_item, viewGroup, false);
        AnimatedItemHolder lottieCardHolder = new AnimatedItemHolder(itemView);
        lottieCardHolder.titleView = (TextView) itemView.findViewById(R.id.lbTitle);
        lottieCardHolder.subtitleView = (TextView) itemView.findViewById(R.id.lbBody);
        lottieCardHolder.animView = (LottieAnimationView) itemView.findViewById(R.id.animationView);
        return lottieCardHolder;
    }

    @Override public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        ((AnimatedItemHolder) viewHolder).animView.playAnimation();
    }

    @Override public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        ((AnimatedItemHolder) viewHolder).animView.pauseAnimation();
    }
}
