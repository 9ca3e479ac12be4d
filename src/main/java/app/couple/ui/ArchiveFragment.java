/*
 * Shows acquired Balance rows in a RecyclerView, with three filter tabs and an empty-state view.
 * onCreateView inflates the layout and opens a CoupleDatabase. It also loads the color theme,
 * wires the back button and tabs to FragmentActionClickListener with actions 0 to 3, and hands the
 * entries list to a CardAdapter2. reloadEntries runs from onResume and whenever the fragment is
 * shown again. It refills that same list from the database according to filterMode, sets the
 * adapter's hasAd flag and swaps the list with the empty view. updateFilterTabs restyles the tabs
 * from filterMode.
 */
package app.couple.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.BalanceActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * Archived balance list fragment.
 * Lists acquired balance entries (acquireDate > 0), optionally filtered by seal state.
 */
public class ArchiveFragment extends Fragment {


    // -----------------------------------------------------------------------
    // Views
    // -----------------------------------------------------------------------

    public RecyclerView listView;
    public View emptyView;
    public ImageView emptyIcon;
    public TextView emptyText;
    public TextView titleText;
    public ImageView backButton;

    public TextView filterAllTab;
    public TextView filterBeforeTab;
    public TextView filterCompletedTab;

    // -----------------------------------------------------------------------
    // Data
    // -----------------------------------------------------------------------

    public CoupleDatabase dbHelper = null;
    public CardAdapter2 adapter = null;
    /**
     * Filled in place by reloadEntries rather than replaced, so the instance given to CardAdapter2
     * in onCreateView stays the one being updated.
     */
    public final ArrayList entries = new ArrayList();
    /**
     * In reloadEntries, 0 selects every acquired row, CoupleDatabase.filterDeprioritized adds seal
     * = 0 and CoupleDatabase.filterFinished adds seal = 1. Any other value gets the unfiltered
     * query.
     */
    public int filterMode = 0;

    // -----------------------------------------------------------------------
    // Theme
    // -----------------------------------------------------------------------

    public ColorTheme themeConfig = null;
    public boolean useDarkTheme = false;

    // -----------------------------------------------------------------------
    // Lifecycle
    // -----------------------------------------------------------------------

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.bg_fragment_archive, container, false);

        // The theme below is loaded through this helper, so it has to exist before loadColorTheme
        // runs.
        dbHelper = new CoupleDatabase(getContext());
        useDarkTheme = AppUtils.isDarkMode(getContext());
        themeConfig = AppUtils.loadColorTheme(getActivity(), dbHelper);

        listView = root.findViewById(R.id.balanceArchiveRecyclerView);
        emptyView = root.findViewById(R.id.emptyView);
        emptyIcon = root.findViewById(R.id.ivEmpty);
        emptyText = root.findViewById(R.id.tvEmpty);
        titleText = root.findViewById(R.id.tvScreenTitle);
        backButton = root.findViewById(R.id.backBtn);

        filterAllTab = root.findViewById(R.id.tabFilterAll);
        filterBeforeTab = root.findViewById(R.id.tabFilterBefore);
        filterCompletedTab = root.findViewById(R.id.tabFilterCompleted);

        backButton.setOnClickListener(new FragmentActionClickListener(this, 0));
        filterAllTab.setOnClickListener(new FragmentActionClickListener(this, 1));
        filterBeforeTab.setOnClickListener(new FragmentActionClickListener(this, 2));
        filterCompletedTab.setOnClickListener(new FragmentActionClickListener(this, 3));

        RecyclerView recyclerView = listView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The same themeConfig and useDarkTheme pair given to the adapter also decides the styling
        // here and in styleFilterTab.
        adapter = new CardAdapter2(getContext(), entries, themeConfig, useDarkTheme, this);
        listView.setAdapter(adapter);

        // Without a theme, the title, empty text and back icon keep the styles from the layout.
        if (ColorHelper.isThemed(themeConfig, useDarkTheme)) {
            ColorHelper.applyTitleStyle(themeConfig, useDarkTheme, titleText);
            ColorHelper.applyTextStyle(themeConfig, useDarkTheme, emptyText);
            ColorHelper.applyIconStyle(themeConfig, useDarkTheme, backButton);
            if (emptyIcon != null) {
                // Example: in dark mode the empty icon is tinted white, otherwise with the theme's
                // endColor; either way it is drawn at 40% opacity.
                int color = useDarkTheme ? Color.WHITE : themeConfig.endColor;
                AppUtils.applyTint(emptyIcon, color);
                emptyIcon.setAlpha(0.4f);
            }
        }

        // Styles the tabs for the current filterMode, which is 0 on a fresh fragment and so marks
        // the all tab active.
        updateFilterTabs();
        return root;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments toggled with show/hide get no onResume, so this reload covers the fragment
        // becoming visible again.
        if (!hidden) reloadEntries();
    }

    @Override
    public final void onResume() {
        super.onResume();
        reloadEntries();
    }

    // -----------------------------------------------------------------------
    // Data loading
    // -----------------------------------------------------------------------

    public final void reloadEntries() {
        // dbHelper and adapter are assigned only in onCreateView, so calls made before the view
        // exists do nothing.
        if (dbHelper == null || adapter == null) return;

        DateFormatter.refresh(getContext());

        // Rows are collected into the local fetched list under the lock and appended afterwards,
        // so the shared list is only touched outside the synchronized block.
        entries.clear();
        ArrayList fetched;
        // Holds the helper's monitor for the whole query, which serializes it with any other code
        // that synchronizes on the same CoupleDatabase instance.
        synchronized (dbHelper) {
            fetched = new ArrayList();
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            // Example: with filterMode equal to CoupleDatabase.filterFinished the query reads
            // WHERE acquireDate > 0 AND seal = 1. Rows with acquireDate 0 never appear under any
            // filter.
            String where = "acquireDate > 0";
            if (filterMode == CoupleDatabase.filterDeprioritized) {
                where = "acquireDate > 0 AND seal = 0";
            } else if (filterMode == CoupleDatabase.filterFinished) {
                where = "acquireDate > 0 AND seal = 1";
            }
            // Sorts by newest seq first, with acquireDate and then day breaking ties. The cursor
            // is read to the end and closed before the lock is released.
            Cursor cursor = database.rawQuery("SELECT * FROM Balance WHERE " + where
                    + " ORDER BY seq DESC, acquireDate DESC, day DESC", null);
            while (cursor.moveToNext()) {
                fetched.add(CoupleDatabase.readBalance(cursor));
            }
            cursor.close();
        }
        entries.addAll(fetched);

        // In the "all" filter, show pending entries when flag 5142 differs from the current key
        // and unacquired balances exist.
        boolean showPending = false;
        // Unacquired rows are only considered in mode 0 with a BalanceActivity host; under the
        // other filters showPending stays false.
        if (filterMode == 0 && getActivity() instanceof BalanceActivity) {
            BalanceActivity balanceActivity = (BalanceActivity) getActivity();
            CoupleDatabase db = balanceActivity.dbHelper;
            // The flag is read through the activity's helper, while the count uses this fragment's
            // helper under its lock. When the stored flag equals today's key, no count is run.
            if (db.getFlag(5142, 0) != AppUtils.getTodayKey()) {
                synchronized (dbHelper) {
                    showPending = dbHelper.queryCount("SELECT COUNT(*) FROM Balance WHERE acquireDate = 0") > 0;
                }
            }
        }
        if (adapter.hasAd != showPending) {
            adapter.hasAd = showPending;
            adapter.notifyDataSetChanged();
        }
        adapter.notifyDataSetChanged();


        // Example: in mode 0, with no acquired rows and one row with acquireDate 0 on a day the
        // flag differs, showPending is true and the list stays visible instead of the empty view.
        boolean isEmpty = entries.isEmpty() && !showPending;
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    // -----------------------------------------------------------------------
    // Filter tab styling
    // -----------------------------------------------------------------------

    public final void styleFilterTab(TextView tab, boolean active) {
        // A theme takes over tab styling completely; the drawables and colors below apply only
        // without one.
        if (ColorHelper.isThemed(themeConfig, useDarkTheme)) {
            ColorHelper.applyTabStyle(tab, active, themeConfig, useDarkTheme);
            return;
        }
        tab.setBackgroundResource(
                active ? R.drawable.bg_ba_tap_selected : R.drawable.bg_cq_tap_unselected);
        // Active tabs get opaque white text, and inactive ones get the text_2222 color resource.
        tab.setTextColor(active
                ? 0xFFFFFFFF
                : getResources().getColor(R.color.text_2222));
    }

    public final void updateFilterTabs() {
        // filterAllTab is null until onCreateView has run, so earlier calls return without styling
        // anything.
        if (filterAllTab == null) return;
        int mode = filterMode;
        String[] array6 = CoupleDatabase.LANGUAGE_CODES;
        styleFilterTab(filterAllTab, mode == 0);
        // The all tab is active only for mode 0, and each of the other two only for its matching
        // CoupleDatabase constant.
        styleFilterTab(filterBeforeTab, filterMode == CoupleDatabase.filterDeprioritized);
        styleFilterTab(filterCompletedTab, filterMode == CoupleDatabase.filterFinished);
    }

}
