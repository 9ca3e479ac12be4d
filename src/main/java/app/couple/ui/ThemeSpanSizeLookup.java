/*
 * Tells the theme shop grid how many columns each position spans: 2 when the product adapter's
 * entry at that position is 905, otherwise 1.
 */
package app.couple.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import princ.lifestyle.CoupleWidget.ThemeShopActivity;

public final class ThemeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ThemeShopActivity activity;

    public ThemeSpanSizeLookup(ThemeShopActivity themeShopActivity) {
        this.activity = themeShopActivity;
    }

    @Override
    public final int getSpanSize(int position) {
        ThemeShopActivity themeShopActivity = this.activity;
        ShopAdapter shopAdapter = themeShopActivity.productAdapter;
        // Returns 1 while no product adapter exists, while the recycler shows another adapter, or
        // for a position outside the list, so it never reads a list that does not back the grid.
        if (shopAdapter == null) {
            return 1;
        }
        RecyclerView recyclerView = themeShopActivity.themeRecycler;
        ShopAdapter shopAdapter2 = themeShopActivity.productAdapter;
        if (recyclerView.getAdapter() != shopAdapter2) {
            return 1;
        }
        if (position < 0 || position >= shopAdapter2.items.size()) {
            return 1;
        }
        // Entries must be Integers for this cast to succeed.
        return ((Integer) shopAdapter2.items.get(position)).intValue() != 905 ? 1 : 2;
    }
}
