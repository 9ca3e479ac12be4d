/*
 * Builds a shop screen where a row of category tabs and, under it, a row of group chips decide
 * what one RecyclerView lists. onCreate opens the store, refreshes unlocks, loads the base theme,
 * creates the theme, effect and product adapters, and restores the saved tab and per-tab group
 * choices. It then builds one column per tab title and calls selectTab and applyThemeColors.
 * selectTab rebuilds the chips and calls refreshGroupList, which swaps the recycler's adapter and
 * calls updateTabColors to restyle both rows. selectedTab and selectedGroups are the state all
 * three read, and onSaveInstanceState saves them; initAds checks an ad gate, shows a loading
 * overlay and starts AppLovin SDK initialization.
 */
package princ.lifestyle.CoupleWidget;

import static app.couple.ui.ShopAdapter.dpToPx;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.b_2;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import ads.AdGate;

import app.tasks.TaskDispatcher;

import loading.LoadingDialog;

import app.couple.ui.ShopAdapter;
import app.couple.ui.ThemeShopResultListener;
import app.couple.ui.EffectCardAdapter;
import app.couple.ui.ThemeClickListener;
import app.couple.ui.BackgroundEffect;
import app.couple.ui.ScrollToViewRunnable;
import app.couple.ui.ThemeSpanSizeLookup;
import app.couple.ui.AppUtils;
import app.couple.ui.AdInitListener;
import app.couple.ui.BooleanTask;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.ShopUnlocks;
import app.couple.ui.ThemeCardAdapter;
import app.couple.ui.ColorTheme;

/**
 * Shop screen with two-level navigation. A top tab row selects the category; a thin
 * divider separates it from a second row that subdivides the selected tab into
 * groups; the content below is filtered by the selected group.
 */
public class ThemeShopActivity extends AppCompatActivity {

    /**
     * Opened in onCreate, handed to every adapter and closed in onDestroy.
     */
    public CoupleDatabase shopStore;
    public RecyclerView themeRecycler;
    public ThemeCardAdapter themeAdapter;
    public EffectCardAdapter effectAdapter;
    public ShopAdapter productAdapter;
    /**
     * Effect cards followed by the product list; refreshGroupList sets it on the recycler only for
     * the GROUP_EFFECTS group.
     */
    public ConcatAdapter concatAdapter;

    // Two-level navigation: top category tabs and the sub-group row.
    public LinearLayout tabsLayout;
    /**
     * Holds only TextView chips, rebuilt by selectTab; updateTabColors casts each child straight
     * to TextView.
     */
    public LinearLayout groupsLayout;
    public HorizontalScrollView tabScroll;
    public HorizontalScrollView groupScroll;
    public View tabDivider;

    public ImageView backButton;
    public View rootView;
    /**
     * Created on the first initAds call that gets past the ad gate, then reused; released and
     * cleared in onDestroy.
     */
    public LoadingDialog loadingOverlay;

    // Currently selected category tab and, per tab, the selected group inside it.
    public int selectedTab = 0;
    public static final int DEFAULT_INDEX = 0;
    /**
     * One remembered group index per tab, all zero at start; selectTab clamps the entry for the
     * shown tab to that tab's group count before using it.
     */
    public final int[] selectedGroups = new int[ShopUnlocks.filteredGroups.length];

    // Ad state.
    public MaxRewardedAd rewardedAd;
    public final AdGate adGate = new AdGate();
    /**
     * Any nonzero value makes initAds use the "shop_product" id; resetSelection sets it back to
     * zero.
     */
    public int shopMode = 0;
    /**
     * Set by initAds once the gate passes; while it is true, further initAds calls return at once.
     */
    public boolean adInProgress = false;
    public ColorTheme selectedTheme = null;
    public BackgroundEffect selectedProduct = null;

    /**
     * May be null; the colour code then falls back to the text colour resource, and
     * applyThemeColors does nothing.
     */
    public ColorTheme baseTheme = null;

    // Group that lists the theme cards instead of the product list.
    private static final int GROUP_THEMES = -1;

    // Group that lists the effect cards followed by the product list.
    private static final int GROUP_EFFECTS = 3;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_shop);

        rootView = findViewById(R.id.rootView);
        AppUtils.applyWindowStyle(this, rootView, Color.WHITE);

        shopStore = new CoupleDatabase(this);
        shopStore.updateDayCounter();
        ShopUnlocks.refreshUnlocks(shopStore);
        baseTheme = AppUtils.loadBaseTheme(this, shopStore);

        backButton = findViewById(R.id.btnBack);
        AppUtils.tintIcon(backButton, getColor(R.color.black));
        backButton.setOnClickListener(v -> finish());

        float density = getResources().getDisplayMetrics().density;
        // Card width for the two-column grid; with density 3 and a 1080 px screen, spacing is 36
        // and padding 72, so (1080 - 72) / 2 - 36 = 468 px.
        int gridSpacingPx = (int) (12 * density);
        int screenWidthPx = getResources().getDisplayMetrics().widthPixels;
        int totalPadding = (int) (24 * density);
        int cardWidth = (screenWidthPx - totalPadding) / 2 - gridSpacingPx;

        themeRecycler = findViewById(R.id.themeRecycler);
        GridLayoutManager gridManager = new GridLayoutManager(this, 2);
        gridManager.setSpanSizeLookup(new ThemeSpanSizeLookup(this));
        themeRecycler.setLayoutManager(gridManager);
        themeRecycler.setHasFixedSize(true);

        themeAdapter = new ThemeCardAdapter(this, shopStore, cardWidth, this);
        themeRecycler.setAdapter(themeAdapter);

        effectAdapter = new EffectCardAdapter(this, shopStore, cardWidth, this);
        productAdapter = new ShopAdapter(shopStore, new ThemeShopResultListener(this));
        // The product adapter and the "shop" fragment result each get their own
        // ThemeShopResultListener for this activity.
        getSupportFragmentManager().setFragmentResultListener("shop", this, new ThemeShopResultListener(this));

        concatAdapter = new ConcatAdapter(effectAdapter, productAdapter);

        tabsLayout = findViewById(R.id.shopTabs);
        groupsLayout = findViewById(R.id.shopGroups);
        tabScroll = findViewById(R.id.tabLayout);
        groupScroll = findViewById(R.id.groupScroll);
        tabDivider = findViewById(R.id.tabDivider);

        if (savedInstanceState != null) {
            // The restored tab is clamped to 0 .. selectedGroups.length - 1, so a saved 7 with
            // three group arrays becomes 2.
            selectedTab = Math.max(0, Math.min(
                    selectedGroups.length - 1, savedInstanceState.getInt(KEY_SHOP_TAB, DEFAULT_INDEX)));
            int[] savedGroups = savedInstanceState.getIntArray(KEY_SHOP_GROUPS);
            // The saved groups are copied only when the array length matches; otherwise the zero
            // defaults stay.
            if (savedGroups != null && savedGroups.length == selectedGroups.length) {
                System.arraycopy(savedGroups, 0, selectedGroups, 0, selectedGroups.length);
            }
        }

        // Each tab column holds the label TextView at index 0 and the indicator bar at index 1;
        // updateTabColors reads both by those positions.
        for (int i = 0; i < ShopUnlocks.filteredTabTitles.length; i++) {
            String label = getString(ShopUnlocks.filteredTabTitles[i]);
            LinearLayout tabColumn = new LinearLayout(this);
            tabColumn.setOrientation(LinearLayout.VERTICAL);
            tabColumn.setGravity(Gravity.CENTER_HORIZONTAL);
            GradientDrawable tabRipMask = new GradientDrawable();
            tabRipMask.setCornerRadius(dpToPx(this, 12));
            tabRipMask.setColor(Color.WHITE);
            int accentColor = AppUtils.getAccentColor(baseTheme);
            // A fully transparent accent falls back to the theme's end colour, or to the text
            // colour resource when there is no theme, the same rule updateTabColors uses.
            if (Color.alpha(accentColor) == 0)
                accentColor = baseTheme != null ? baseTheme.endColor : getColor(R.color.text_2222);
            ColorStateList tabRipple = android.content.res.ColorStateList
                    .valueOf(ThemeShopActivity.withAlpha(accentColor, 60));
            tabColumn.setBackground(new RippleDrawable(tabRipple, null, tabRipMask));

            TextView tv = new TextView(this);
            tv.setText(label);
            tv.setTextSize(16);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(dpToPx(this, 14), dpToPx(this, 12), dpToPx(this, 14), dpToPx(this, 10));
            tabColumn.addView(tv, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            View bar = new View(this);
            LinearLayout.LayoutParams barLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(this, 3));
            barLp.setMargins(dpToPx(this, 14), 0, dpToPx(this, 14), 0);
            tabColumn.addView(bar, barLp);

            LinearLayout.LayoutParams colLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tabColumn.setLayoutParams(colLp);
            // The listener gets the tab index and 0; group chips use 1 as this third argument.
            tabColumn.setOnClickListener(new ThemeClickListener(this, i, 0));
            tabsLayout.addView(tabColumn);
        }

        // Must run after every tab column is added, because selectTab reads
        // tabsLayout.getChildAt(tab) and updateTabColors walks all columns.
        selectTab(selectedTab);

        applyThemeColors();
    }

    private static final java.lang.String KEY_SHOP_TAB = "shopTab";

    private static final java.lang.String KEY_SHOP_GROUPS = "shopGroups";

    private static final int AD_PRELOAD_DELAY = 500;

    private static final int ALPHA_OPAQUE = 255;

    private static final int ALPHA_MUTED = 120;

    private static final int ALPHA_TEXT = 105;

    private static final int ALPHA_OUTLINE = 140;

    private static final int ALPHA_GROUP_HOVER = 60;

    private static final int ALPHA_SURFACE_TINT = 15;

    private static final int ALPHA_DIVIDER = 28;

    private static final int ALPHA_GROUP_FILL = 46;

    private static final int TAB_INDICATOR_CORNER_DP = 2;

    private static final int GROUP_CHIP_CORNER_DP = 17;

    private static final int GROUP_CHIP_PADDING_H_DP = 15;

    private static final int GROUP_CHIP_PADDING_V_DP = 8;

    private static final int GROUP_CHIP_HEIGHT_DP = 34;

    private static final int GROUP_CHIP_GAP_DP = 7;

    private static final float GROUP_TEXT_SP = 13f;

    private static final int ACTION_DISPATCHED = 26;

    private static final java.lang.String APPLOVIN_SDK_KEY = "YOUR_APPLOVIN_SDK_KEY";

    /**
     * Drops the pending theme or product choice and the shop mode; initAds calls it when the gate
     * refuses.
     */
    public final void resetSelection() {
        selectedTheme = null;
        selectedProduct = null;
        shopMode = 0;
    }

    /**
     * When the task returns true nothing more happens; otherwise a TaskDispatcher with action 26
     * is posted to the main looper after 500 ms.
     */
    public final void runDelayed(BooleanTask callable) {
        if (callable.run()) return;
        new Handler(Looper.getMainLooper()).postDelayed(new TaskDispatcher(ACTION_DISPATCHED, this, callable),
                AD_PRELOAD_DELAY);
    }

    public final void initAds() {
        // Skipped while an ad flow is running or the activity is closing, so no overlay is shown
        // on a dead window.
        if (adInProgress || isFinishing() || isDestroyed()) return;
        // The gate id comes from the current selection: a nonzero shopMode gives "shop_product",
        // otherwise a selected theme gives "theme_shop", and anything else gives "effect_shop".
        String productId = shopMode != 0 ? "shop_product"
                : selectedTheme != null ? "theme_shop" : "effect_shop";
        // On refusal the selection is cleared and a toast shown; adInProgress stays false, so a
        // later call can try again.
        if (!adGate.canShow(this, productId)) {
            resetSelection();
            Toast.makeText(this, R.string.adver_trans4, Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the overlay and SDK start, so a second tap during initialization hits the
        // guard above.
        adInProgress = true;

        if (!isFinishing() && !isDestroyed()) {
            if (loadingOverlay == null) loadingOverlay = new LoadingDialog(this, getWindow(), false);
            loadingOverlay.show();
        }

        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(
                        APPLOVIN_SDK_KEY)
                .setMediationProvider("max")
                .setTestDeviceAdvertisingIds(AppUtils.getTestDeviceIds())
                .build();

        // What happens after initialization is left to AdInitListener, which gets this activity.
        AppLovinSdk.getInstance(this).initialize(initConfig, new AdInitListener(this));
    }

    /**
     * Keeps the low 24 RGB bits and puts alpha in the top byte; 0xFF112233 with alpha 60 (0x3C)
     * gives 0x3C112233. Alpha should be 0..255, because higher bits shift out of the int.
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /**
     * Restyles both rows from scratch on every call, with new drawables, so it can follow any
     * change of tab or group.
     */
    public final void updateTabColors() {
        int textColor = baseTheme != null ? baseTheme.endColor : getColor(R.color.text_2222);
        int accentColor = AppUtils.getAccentColor(baseTheme);
        if (Color.alpha(accentColor) == 0)
            accentColor = baseTheme != null ? baseTheme.endColor : getColor(R.color.text_2222);

        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            boolean selected = (i == selectedTab);

            LinearLayout tabColumn = (LinearLayout) tabsLayout.getChildAt(i);
            TextView tv = (TextView) tabColumn.getChildAt(0);

            // The selected tab label is opaque and bold; the others use alpha 105 and normal
            // weight.
            tv.setTextColor(withAlpha(textColor, selected ? ALPHA_OPAQUE : ALPHA_TEXT));
            tv.setTypeface(null, selected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);

            View indicator = tabColumn.getChildAt(1);
            GradientDrawable indicatorShape = new GradientDrawable();
            indicatorShape.setCornerRadius(dpToPx(this, TAB_INDICATOR_CORNER_DP));
            // Only the selected tab's bar gets the accent colour; the rest get transparent shapes,
            // so every bar keeps its space.
            indicatorShape.setColor(selected ? accentColor : Color.TRANSPARENT);
            indicator.setBackground(indicatorShape);

            tabColumn.setSelected(selected);
        }

        if (tabDivider != null) tabDivider.setBackgroundColor(withAlpha(textColor, ALPHA_DIVIDER));

        for (int i = 0; i < groupsLayout.getChildCount(); i++) {
            // A chip counts as selected when its position equals the remembered group of the
            // current tab.
            boolean selected = (i == selectedGroups[selectedTab]);

            TextView tv = (TextView) groupsLayout.getChildAt(i);
            tv.setTextColor(withAlpha(textColor, selected ? ALPHA_OPAQUE : ALPHA_MUTED));
            tv.setTypeface(null, selected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);

            GradientDrawable selectedShape = new GradientDrawable();
            selectedShape.setCornerRadius(dpToPx(this, GROUP_CHIP_CORNER_DP));
            // A selected chip is filled with the accent at alpha 46 and given a 1 dp accent
            // outline at alpha 140; the others get only a faint text-colour fill at alpha 15.
            selectedShape.setColor(
                    selected ? withAlpha(accentColor, ALPHA_GROUP_FILL) : withAlpha(textColor, ALPHA_SURFACE_TINT));
            if (selected) selectedShape.setStroke(dpToPx(this, 1), withAlpha(accentColor, ALPHA_OUTLINE));

            GradientDrawable mask = new GradientDrawable();
            mask.setCornerRadius(dpToPx(this, GROUP_CHIP_CORNER_DP));
            mask.setColor(Color.WHITE);

            ColorStateList groupRipple = android.content.res.ColorStateList
                    .valueOf(withAlpha(accentColor, ALPHA_GROUP_HOVER));
            // The shape is the ripple's content and the white rounded mask bounds the ripple to
            // the chip corners.
            tv.setBackground(new RippleDrawable(groupRipple, selectedShape, mask));

            tv.setSelected(selected);
        }
    }

    /**
     * Reloads the product list and the effect cards, then flags the change and, when
     * an activity is registered, posts a follow-up to its UI thread.
     */
    public final void refreshAdapters() {
        productAdapter.reloadItems();
        effectAdapter.notifyDataSetChanged();
        AppUtils.shopChanged = true;
        Activity mainActivity = AppUtils.mainActivity;
        if (mainActivity != null) {
            mainActivity.runOnUiThread(new b_2(18));
        }
    }

    /** Rebuild the sub-group row for the selected category tab and show that group. */
    public final void selectTab(int tab) {
        // Clears the old chips first; the tab index must be valid for ShopUnlocks.filteredGroups.
        selectedTab = tab;
        groupsLayout.removeAllViews();
        int[] groups = ShopUnlocks.filteredGroups[tab];
        // Restore the group remembered for this tab, clamped to the available groups.
        // A tab with a single group hides the row.
        selectedGroups[tab] = Math.min(groups.length - 1, selectedGroups[tab]);
        // Catches a negative result, which the line above yields for an empty group list or a
        // negative stored value.
        if (selectedGroups[tab] < 0) selectedGroups[tab] = 0;

        for (int j = 0; j < groups.length; j++) {
            String label = getString(ShopUnlocks.groupTitleRes(groups[j]));
            TextView chip = new TextView(this);
            chip.setText(label);
            chip.setTextSize(GROUP_TEXT_SP);
            chip.setSingleLine(true);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(dpToPx(this, GROUP_CHIP_PADDING_H_DP), dpToPx(this, GROUP_CHIP_PADDING_V_DP), dpToPx(this, GROUP_CHIP_PADDING_H_DP), dpToPx(this, GROUP_CHIP_PADDING_V_DP));
            chip.setMinHeight(dpToPx(this, GROUP_CHIP_HEIGHT_DP));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMarginEnd(dpToPx(this, GROUP_CHIP_GAP_DP));
            chip.setLayoutParams(lp);
            // Chip listeners carry the group index and 1, which separates them from tab listeners.
            chip.setOnClickListener(new ThemeClickListener(this, j, 1));
            groupsLayout.addView(chip);
        }
        groupScroll.setVisibility(groups.length == 1 ? View.GONE : View.VISIBLE);
        // Runs after the chips exist, because refreshGroupList reads the chip at the selected
        // index.
        refreshGroupList();

        View active = tabsLayout.getChildAt(tab);
        // Posted instead of run at once, so it runs on a later main-thread pass after the rebuilt
        // rows.
        active.post(new ScrollToViewRunnable(this, active, 0));
    }

    /** Apply the active tab+group: pick the adapter and scroll its listing to the top. */
    public final void refreshGroupList() {
        // Turns the tab's remembered position into a group id; for example, with groups {-1, 3}
        // and position 1 the id is 3.
        int group = ShopUnlocks.filteredGroups[selectedTab][selectedGroups[selectedTab]];
        // The themes group shows the theme cards; every other id becomes the product filter, and
        // the effects group adds the effect cards ahead of the products.
        if (group == GROUP_THEMES) {
            themeRecycler.setAdapter(themeAdapter);
        } else {
            productAdapter.filter = group;
            productAdapter.reloadItems();
            themeRecycler.setAdapter(group == GROUP_EFFECTS ? concatAdapter : productAdapter);
        }
        // Each switch starts the new listing at its first item instead of keeping the old scroll
        // offset.
        themeRecycler.scrollToPosition(0);
        updateTabColors();
        View active = groupsLayout.getChildAt(selectedGroups[selectedTab]);
        // Scrolls the selected chip into view on a later pass, like the tab in selectTab.
        active.post(new ScrollToViewRunnable(this, active, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Recomputes unlocks from the store and reloads the products each time the screen comes to
        // the foreground.
        ShopUnlocks.refreshUnlocks(shopStore);
        if (productAdapter != null) productAdapter.reloadItems();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // onCreate reads both values back and clamps them.
        outState.putInt(KEY_SHOP_TAB, selectedTab);
        outState.putIntArray(KEY_SHOP_GROUPS, selectedGroups);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroy() {
        // The overlay is released, then the rewarded ad is detached and destroyed; exceptions
        // there are swallowed so the store close and super.onDestroy still run.
        if (loadingOverlay != null) loadingOverlay.release();
        loadingOverlay = null;
        if (rewardedAd != null) {
            try {
                rewardedAd.setListener(null);
                rewardedAd.destroy();
            } catch (Exception e) {
            }
            rewardedAd = null;
        }
        if (shopStore != null) shopStore.close();
        super.onDestroy();
    }

    /**
     * Background takes the theme's start colour, the back icon its mid colour and the title its
     * end colour.
     */
    public final void applyThemeColors() {
        ColorTheme theme = baseTheme;
        if (theme == null) return;
        rootView.setBackgroundColor(theme.startColor);
        AppUtils.tintIcon(backButton, baseTheme.midColor);
        ((TextView) findViewById(R.id.titleText)).setTextColor(baseTheme.endColor);
    }

}
