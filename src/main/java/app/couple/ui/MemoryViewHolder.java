/*
 * Binds one memory row of a timeline list: a title, an optional count suffix and a thin line under
 * it. The constructor finds the row views, prepares the Lottie view and applies the activity's
 * ColorTheme when there is one. It also wires row taps and more-button taps to
 * MemoriesClickListener. bind() counts locked EmojiIcons in activity.cacheMap for the memory's
 * index. Depending on activity.savedIndexB, it appends the count to the title and turns the line
 * into a progress bar of filled over total.
 */
package app.couple.ui;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Iterator;
import java.util.List;

import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;
import princ.lifestyle.CoupleWidget.R;

import app.ui.DpUtil;
import app.ui.RoundedBarDrawable;
import app.ui.UiUtils;

public final class MemoryViewHolder extends RecyclerView.ViewHolder {
    public FortuneProfile item;
    public final MemoryTimelineAdapter adapter;
    public final OurFirstMemoriesActivity activity;
    public final ImageView moreButton;
    public final TextView titleView;
    public boolean highlighted;
    public final TextView lineView;
    public final LottieAnimationView animationView;

    public MemoryViewHolder(final MemoryTimelineAdapter adapter, final OurFirstMemoriesActivity activity, final View itemView, final boolean highlighted) {
        super(itemView);
        this.adapter = adapter;
        this.highlighted = false;
        this.activity = activity;
        this.titleView = (TextView) itemView.findViewById(R.id.tvTitle);
        // This is a one-element array because AppUtils.prepareLottieViews takes an array of views.
        LottieAnimationView[] animationViews = new LottieAnimationView[1];
        this.animationView = (LottieAnimationView) itemView.findViewById(R.id.lottieView);
        animationViews[0] = animationView;
        this.moreButton = (ImageView) itemView.findViewById(R.id.btnMore);
        this.lineView = (TextView) itemView.findViewById(R.id.textViewLine);
        AppUtils.prepareLottieViews(animationViews);
        this.highlighted = highlighted;
        // The white tint is applied before the theme colouring below, which runs afterwards
        // whenever a theme exists.
        if (highlighted) {
            AppUtils.tintIcon(moreButton, "#ffffff");
        }
        ColorTheme theme = activity.theme;
        if (theme != null) {
            int color;
            color = theme.endColor;
            titleView.setTextColor(color);
            lineView.setTextColor(color);
            // The constructor starts the line at 30% alpha, and bind() then sets the alpha again
            // for each item.
            lineView.setAlpha(0.3f);
            AppUtils.colorIcon(moreButton, theme.midColor);
        }
        // Both listeners share this holder, with action 0 for a row tap and 1 for the more button.
        itemView.setOnClickListener(new MemoriesClickListener(this, 0));
        moreButton.setOnClickListener(new MemoriesClickListener(this, 1));
    }

    public final void bind(final OurFirstMemoriesActivity activity, final FortuneProfile memory) {
        // A null activity or memory returns early, so a recycled row keeps whatever its previous
        // binding showed.
        if (activity == null || memory == null) {
            return;
        }
        final int savedIndexB = activity.savedIndexB;
        List entryList = activity.cacheMap.get(memory.index);
        int filled = 0;
        if (entryList != null) {
            Iterator entryListIterator = entryList.iterator();
            // Counts only the entries whose locked flag is true, and a null list leaves filled at
            // 0.
            for (filled = 0; entryListIterator.hasNext(); ) {
                if (((EmojiIcons) entryListIterator.next()).locked)
                    filled += 1;
            }
        }
        // The list is looked up again for the total, and a missing key gives memories 0, which
        // turns off both the suffix and the bar.
        entryList = activity.cacheMap.get(memory.index);
        int memories = entryList != null ? entryList.size() : 0;
        // The theme comes from the holder's own activity, while the counts and savedIndexB come
        // from the activity passed in.
        final OurFirstMemoriesActivity act = this.activity;
        final int themed = AppUtils.resolveThemeValue(act.theme);
        CharSequence title = memory.label != null ? memory.label : "";
        
        // Example: with 2 of 5 entries locked and savedIndexB 1, the string that f_2.h builds from
        // 2, 5, "  " and "/" is appended. The bar stays plain because savedIndexB is below 2.
        if (savedIndexB > 0 && memories > 0) {
            String fraction = android.support.v4.media.session.f_2.h(filled, memories, "  ", "/");
            int start = title.length();
            SpannableStringBuilder spannable = new SpannableStringBuilder(title);
            spannable.append(fraction);
            // 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE, and both spans cover only the appended part,
            // from the old title length to the end.
            spannable.setSpan(new AbsoluteSizeSpan(DpUtil.instance.dpToPx(12f)), start, spannable.length(), 33);
            spannable.setSpan(new ForegroundColorSpan(UiUtils.colorWithAlphaCopy(0.6f, themed)), start, spannable.length(), 33);
            title = spannable;
        }
        titleView.setText((CharSequence) title);
        View lineTextView = lineView;
        if (lineTextView != null) {
            // The line is fully opaque when the bar will be drawn or when there is no theme, and
            // 0.3 otherwise.
            float alpha = (savedIndexB >= 2 && memories > 0) || act.theme == null ? 1.0f : 0.3f;
            lineTextView.setAlpha(alpha);
        }
        final boolean isDark = activity.isDarkTheme;
        final int defaultFallbackColor = activity.getColor(R.color.dividerColor);
        if (lineTextView != null) {
            int height;
            if (savedIndexB >= 2 && memories > 0) {
                height = DpUtil.instance.dpToPx(2f);
                ViewGroup.LayoutParams layoutparams = lineTextView.getLayoutParams();
                if (layoutparams != null) {
                    // The height is written back only when it differs, which avoids a relayout on
                    // every rebind.
                    if (layoutparams.height != height) {
                        layoutparams.height = height;
                        lineTextView.setLayoutParams(layoutparams);
                    }
                }
                // Example: 2 of 5 gives 0.4. memories is at least 1 here, so the division is safe,
                // and the clamp keeps the fraction in 0..1.
                float dif = ((float) filled) / ((float) memories);
                
                lineTextView.setBackground(new RoundedBarDrawable(Math.max(0f, Math.min(1f, dif)), themed, isDark));
                // Returns early so the plain divider styling below can't overwrite the bar.
                return;
            }
            // In the fallback the line is a divider 1 raw pixel high, not 1dp, filled with
            // dividerColor.
            height = 1;
            ViewGroup.LayoutParams layoutparams = lineTextView.getLayoutParams();
            if (layoutparams != null && layoutparams.height != height) {
                layoutparams.height = height;
                lineTextView.setLayoutParams(layoutparams);
            }
            
            lineTextView.setBackgroundColor(defaultFallbackColor);
        }
    }
}
