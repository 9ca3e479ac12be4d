/*
 * Shows a list of LoveCard items as cards, each with a title, a message and a Lottie animation
 * read from an asset file. Binding fills in the text. It then either reuses a composition from
 * this adapter's cache or loads the asset asynchronously, and applies the result only if the
 * holder still shows the same file. Playback follows attachment: binding pauses the animation,
 * attaching to the window plays it, and detaching pauses it again.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class LoveCardAdapter extends RecyclerView.Adapter<LoveCardAdapter.LoveCardViewHolder> {
    private final Context context;
    private final List<LoveCard> items;
    /**
     * Keyed by asset file name. It is filled only by successful loads and never cleared, so later
     * binds of an already loaded file skip the asynchronous load while this adapter lives.
     */
    private Map<String, LottieComposition> lottieCache = new HashMap<>();

    public LoveCardAdapter(Context context, List<LoveCard> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public LoveCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.test_recycle_item, parent, false);
        return new LoveCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull LoveCardViewHolder holder, int position) {
        LoveCard item = items.get(position);

        holder.titleText.setText(item.title);
        holder.bodyText.setText(item.message);

        // 异步加载 Lottie 动画
        final String lottieFile = item.lottieFile;
        // The tag records which file this holder currently wants. A recycled holder rebound to
        // another card gets a new tag, so a load that finishes late for the old card is not
        // applied to it.
        holder.lottieView.setTag(lottieFile);
        LottieComposition cached = lottieCache.get(lottieFile);
        if (cached != null) {
            holder.lottieView.setComposition(cached);
        } else {
            // On failure nothing is cached, so the next bind of this card tries the asset again.
            LottieCompositionFactory.fromAsset(context, lottieFile)
                    .addListener(new LottieListener<LottieComposition>() {
                        @Override
                        public void onResult(LottieComposition composition) {
                            lottieCache.put(lottieFile, composition);
                            // Example: a holder is bound to a.json, scrolled off and rebound to
                            // b.json before a.json finishes loading. The tag is now b.json, so
                            // a.json is only cached, not shown.
                            if (Objects.equals(holder.lottieView.getTag(), lottieFile)) {
                                holder.lottieView.setComposition(composition);
                            }
                        }
                    })
                    .addFailureListener(new LottieListener<Throwable>() {
                        @Override
                        public void onResult(Throwable throwable) {
                            Log.e("Lottie", "Failed to load Lottie", throwable);
                        }
                    });
        }

        // 设置动画参数
        holder.lottieView.setRepeatCount(2); // 重复2次
        // Binding happens before the view is attached, so pausing here leaves the start of
        // playback to onViewAttachedToWindow.
        holder.lottieView.pauseAnimation(); // 初始暂停
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull LoveCardViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Starts the animation each time the card comes onto the screen.
        holder.lottieView.playAnimation();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull LoveCardViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops playback while the card is off screen or waiting to be reused.
        holder.lottieView.pauseAnimation();
    }

    /**
     * Holds the three views, looked up once per inflated item, so binding does not search the
     * layout again.
     */
    static class LoveCardViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView bodyText;
        LottieAnimationView lottieView;

        LoveCardViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.lbTitle);
            bodyText = itemView.findViewById(R.id.lbBody);
            lottieView = itemView.findViewById(R.id.animationView);
        }
    }
}
