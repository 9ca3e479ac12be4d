package app.couple.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;

/** Theme background color management */
public final class ThemeApplier {

    static {
        Locale.getDefault().getLanguage();
    }

    public DiaryListAdapter pagerAdapter;
    public View             rootView;
    public ColorTheme       themeConfig;
    public CoupleDatabase   dbHelper;
    public RecyclerView     recyclerView;
    public MainActivity activity;
    public boolean          initialized;
    // The story list's last scroll direction: true while scrolling up (RecyclerScrollListener).
    public boolean          premiumFlag;

    // Cached decoration state
    public int     lastDecorationKey;
    public boolean lastPremiumState;

    /**
     * Check and refresh item decoration
     * when the decoration key or the premium state changes
     */
    public void refreshDecorationsIfChanged() {
        // The previous values are read before the fields are overwritten, so the comparison below
        // still sees the old state.
        int  prevKey     = lastDecorationKey;
        boolean prevPremium = lastPremiumState;

        MainActivity pa = this.activity;
        CoupleDatabase db = new CoupleDatabase(pa);
        // The story style chosen in the shop (group 11) is the decoration key.
        int    newKey    = db.getStoryValue();
        // Premium needs flag 3267 equal to 1 and feature 1901 unlocked. && skips the unlock check
        // when the flag is off.
        boolean newPremium = db.getFlag(3267, 0) == 1 && ShopUnlocks.isAvailable(db, 1901);

        // The cache is updated even when recyclerView is null. A later call with the view set will
        // then not invalidate for this change. On the first call the fields are 0 and false.
        lastDecorationKey = newKey;
        lastPremiumState  = newPremium;

        if (prevKey != newKey || prevPremium != newPremium) {
            if (recyclerView != null) {
                recyclerView.invalidateItemDecorations();
            }
        }
    }

    /**
     * Check empty page and manage visibility:
     * show the center view when there are no love stories, the pager otherwise
     */
    public void updateEmptyState() {
        // Assumes rootView and pagerAdapter are set and both views exist in the layout.
        View root = rootView;
        View centerNoLove   = root.findViewById(R.id.textView39);
        View loveStoryPager = root.findViewById(R.id.lovestory_pager);

        if (pagerAdapter.items.size() > 0) {
            // If the Love story exists, hide the center view and show pagination
            centerNoLove.setVisibility(View.INVISIBLE);
            loveStoryPager.setVisibility(View.VISIBLE);
        } else {
            // If Love Story Zero shows Center View and hides pagination
            centerNoLove.setVisibility(View.VISIBLE);
            loveStoryPager.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Apply the color theme to the given view, or the default colors when there is no theme
     * Change background color and placeholder color by theme (including heart image filter)
     */
    public void applyTheme(View parentView) {
        Context context = this.activity;
        // Nothing is changed while activity is unset.
        if (parentView == null || context == null) return;

        View rootView     = parentView.findViewById(R.id.rootView);
        ImageView bgHeart = parentView.findViewById(R.id.imgBackHeart);
        TextView noStory  = parentView.findViewById(R.id.textViewHolder);

        // All three views must exist in parentView. If one is missing, no color is applied at all.
        if (rootView == null || bgHeart == null || noStory == null) return;

        if (this.themeConfig != null) {
            // Apply primary background color
            rootView.setBackgroundColor(this.themeConfig.startColor);

            // Apply secondary colors to heart/text
            AppUtils.applyTint(bgHeart, this.themeConfig.endColor);
            noStory.setTextColor(this.themeConfig.endColor);

            // Set slightly transparent to show the background
            bgHeart.setAlpha(0.6f);
            noStory.setAlpha(0.6f);
        } else {
            // Theme mode 3 uses a pure black background instead of colorBackground.
            if (AppUtils.getThemeMode(context) == 3) {
                rootView.setBackgroundColor(Color.parseColor("#000000"));
            } else {
                // Apply default background when no theme
                rootView.setBackgroundColor(context.getColor(R.color.colorBackground));
            }

            // Reset heart color filter
            bgHeart.clearColorFilter();
            // Alpha goes back to 1 because a themed pass sets 0.6. Without this, losing the theme
            // would leave the views faded.
            bgHeart.setAlpha(1.0f);
            noStory.setTextColor(Color.parseColor("#bbbbbb"));
            noStory.setAlpha(1.0f);
        }
    }
}
