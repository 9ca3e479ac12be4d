/*
 * Shows one couple's shared lists from Firestore in a single RecyclerView. The bottom tab icons
 * switch between four lists (LoveStory, OFM, CQ and Balance) and a settings list. Each of the four
 * lists pages through the couple's own subcollection in chunks of 20 documents, ordered by
 * createdAt, through snapshot listeners kept per page number. The last document of a page is the
 * cursor for the next page, and the prune methods keep live listeners only on the current page and
 * its two neighbours. onStart reloads the current tab when its listeners are gone, onStop drops
 * them, and onDestroy releases adapters, animators and listeners. The Balance tab also shows a
 * sync progress card, and a rewarded ad can be requested through AdGate and the AppLovin SDK.
 */
package princ.lifestyle.CoupleWidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.a_2;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.firebase.firestore.FirebaseFirestore;

import ads.AdGate;

import io.bidmachine.media3.exoplayer.source.chunk.c_2;
import io.bidmachine.media3.extractor.l;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeSet;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;

import loading.LoadingDialog;

import app.measurement.ActionCallback;

import app.couple.ui.SettingsAdapter;
import app.couple.ui.ProgressAnimationListener;
import app.couple.ui.LoveStoryAdapter;
import app.couple.ui.AppUtils;
import app.couple.ui.StoryListAdapter;
import app.couple.ui.PageLoadListener;
import app.couple.ui.TabClickListener;
import app.couple.ui.MainActivityTask;
import app.couple.ui.StoryAdapter;
import app.couple.ui.ScrollValueRunnable;
import app.couple.ui.RewardedAdInitListener6;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.MainLoadCallback;
import app.couple.ui.ScrollLockLayoutManager;
import app.couple.ui.ChatDataObserver;
import app.couple.ui.MainScrollListener2;
import app.couple.ui.MainAdapterObserver;
import app.couple.ui.AdapterChangeObserver4;
import app.couple.ui.ListChangeObserver;
import app.couple.ui.VoidCallback;
import app.couple.ui.ColorHelper;
import app.couple.ui.QuestionCardAdapter;
import app.couple.ui.ColorTheme;

import app.tasks.TaskDispatcher;

/**
 * Tab numbers used by loadTab, onResume and onStart: 0 LoveStory, 1 OFM, 2 CQ, 3 the settings
 * adapter, 4 Balance. highlightTab instead indexes the five icons in their own declared order.
 */
public class SMainActivity extends AppCompatActivity {
    public static final int FLAG_NONE = 0;
    public MaxRewardedAd rewardedAd;

    /**
     * highlightTab builds its icon array in this order, so its selectedTab index 0 to 4 maps to
     * these fields left to right.
     */
    public ImageView loveStoryTabIcon, plusTabIcon, cqTabIcon, ofmTabIcon, moreTabIcon;
    /**
     * Slides vertically; its translationY is mirrored in pullOffset and is reset to 0 on a tab
     * switch, on resume, and when the love story list becomes empty.
     */
    public RelativeLayout adBottomLayout;
    /**
     * Starts at 0, but onCreate sets it to 2 before the first load, so the CQ list is the first
     * tab shown.
     */
    public int currentTab = 0;

    public RelativeLayout emptyLayout;
    public TextView emptyText;
    public ImageView emptyIcon;
    public RelativeLayout initialLoadingLayout;
    public LottieAnimationView initialLoadingLottie;
    /**
     * The only list view on screen; every tab swaps its adapter in and out of it rather than using
     * separate views.
     */
    public RecyclerView loveStoryRecycler;

    public StoryListAdapter loveStoryAdapter;
    public LoveStoryAdapter ofmAdapter;
    public StoryAdapter balanceAdapter;
    public QuestionCardAdapter cqAdapter;
    /**
     * Created lazily the first time tab 3 is loaded, then only refreshed on later visits;
     * onDestroy tears it down and sets it back to null.
     */
    public SettingsAdapter historyAdapter = null;

    /**
     * The four blocks from here on share one shape: the shown items, per-page documents, ids, one
     * listener per page number, the last document of each page, the current page, the page count,
     * and the paging, hasMore and failure flags.
     */
    public final ArrayList loveStoryItems = new ArrayList<>();
    /**
     * The prune methods look this map up by page number; a page outside the listener map is
     * re-attached only when it has an entry here.
     */
    public final HashMap loveStoryPageDocs = new HashMap<>();
    public HashSet loveStoryIds = new HashSet<>();
    /**
     * At most one registration per page; a present key also makes loadLoveStoryPage return at
     * once, so a page is never listened to twice.
     */
    public final HashMap<Integer, ListenerRegistration> loveStoryListeners = new HashMap<>();
    /**
     * Holds the startAfter cursor for the page after each one; loading page n greater than 0 needs
     * the entry for n-1, or it logs an error and gives up.
     */
    public final HashMap<Integer, DocumentSnapshot> loveStoryLastDocs = new HashMap<>();
    /**
     * Current page and page count set the keep window in pruneLoveStoryPages, so pageCount bounds
     * how far forward a neighbour is kept.
     */
    public int loveStoryCurrentPage = 0;
    public int loveStoryPageCount = 0;
    /**
     * True while a footer spinner is shown for a later page, so the footer is switched on only
     * once; resetLoadingFlags and resetLoveStory clear it.
     */
    public boolean loveStoryPaging = false;
    public boolean loveStoryHasMore = false;
    /**
     * Picks the retry text in refreshLoveStoryEmptyState when the list is empty and the couple is
     * linked.
     */
    public boolean loveStoryLoadFailed = false;

    /**
     * Same layout as the love story block, for the OFM subcollection, shown on tab 1.
     */
    public final ArrayList ofmItems = new ArrayList<>();
    public final HashMap ofmDocs = new HashMap<>();
    public HashSet ofmIds = new HashSet<>();
    public final HashMap<Integer, ListenerRegistration> ofmListeners = new HashMap<>();
    public final HashMap<Integer, DocumentSnapshot> ofmLastDocs = new HashMap<>();
    public int ofmCurrentPage = 0;
    public int ofmPageCount = 0;
    public boolean ofmPaging = false;
    public boolean ofmHasMore = false;
    public boolean ofmLoadFailed = false;

    /**
     * Same layout for the CQ subcollection, shown on tab 2.
     */
    public final ArrayList cqItems = new ArrayList<>();
    public final HashMap cqDocs = new HashMap<>();
    public HashSet cqIds = new HashSet<>();
    public final HashMap<Integer, ListenerRegistration> cqListeners = new HashMap<>();
    public final HashMap<Integer, DocumentSnapshot> cqLastDocs = new HashMap<>();
    public int cqCurrentPage = 0;
    public int cqPageCount = 0;
    public boolean cqPaging = false;
    public boolean cqHasMore = false;
    public boolean cqLoadFailed = false;

    /**
     * Same layout for the Balance subcollection, shown on tab 4, which also drives the sync card.
     */
    public final ArrayList balanceItems = new ArrayList<>();
    public final HashMap balanceDocs = new HashMap<>();
    public HashSet balanceIds = new HashSet<>();
    public final HashMap<Integer, ListenerRegistration> balanceListeners = new HashMap<>();
    public final HashMap<Integer, DocumentSnapshot> balanceLastDocs = new HashMap<>();
    public int balanceCurrentPage = 0;
    public int balancePageCount = 0;
    public boolean balancePaging = false;
    public boolean balanceHasMore = false;
    public boolean balanceLoadFailed = false;
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * onStart calls H on this with a MainLoadCallback and onStop calls J, so the two calls stay
     * paired over each start and stop.
     */
    public final c_2 coupleStateWatcher = new c_2(27);
    /**
     * Starts true because the screen opens behind the loading overlay. Tab loads hide the overlay
     * only when this is set, so setLoading(false) is not called twice.
     */
    public boolean loadingOverlayShown = true;

    public float pullOffset = 0f;
    /**
     * Bottom padding restored to the list whenever the sync card is hidden; slideBottomPanel also
     * divides by it to scale its duration.
     */
    public int listBottomPadding = 0;
    public boolean refreshPending = false;
    public float lastTouchY = 0f;

    /**
     * Volatile, so a read on any thread sees the latest write. It is set in onCreate and onStart
     * and cleared in onDestroy; isAlive also checks finishing and destroyed.
     */
    public volatile boolean activityAlive = false;

    /**
     * Null means no custom theme; the tab, close-button and sync-card code then falls back to
     * fixed gray and black colours or skips theming.
     */
    public ColorTheme themeColors = null;
    /**
     * Built in onCreate with this window, shown just before the ad SDK starts, and released in
     * onDestroy.
     */
    public LoadingDialog edgeToEdgeHelper = null;

    public ValueAnimator syncAnimator = null;
    /**
     * Percent last set or animated to; -1 means nothing has been shown yet.
     */
    public int lastSyncPercent = -1;
    /**
     * Once true it is never reset here, so the 0-to-percent count-up runs at most once per
     * activity instance.
     */
    public boolean syncAnimated = false;

    /**
     * The callback for the current rewarded ad request; it is replaced on each call to
     * showRewardedAd, and adCompleted is cleared at the same time.
     */
    public VoidCallback pendingAdCallback = null;
    public boolean adCompleted = false;
    public final AdGate adGate = new AdGate();

    /**
     * Wires the close button in a header view: it returns quietly when the view or button is
     * missing, tints the button only when a custom theme is loaded, and sets a TabClickListener
     * with code 6 even when activity is null.
     */
    public static void setupHeaderCloseButton(SMainActivity activity, View view) {
        if (view == null) return;
        ImageView closeButton = view.findViewById(R.id.btnHeaderClose);
        if (closeButton == null) return;
        if(activity != null
                && activity.themeColors != null) {
            AppUtils.applyTint(closeButton, activity.themeColors.foregroundColor);
        }
        closeButton.setOnClickListener(new TabClickListener(activity,6));
    }

    /**
     * Resets all five icons to their plain drawables and a dimmed tint, then marks the chosen one.
     * With a theme the dimmed tint is a 50/50 blend of the background and foreground colours;
     * without one it is gray.
     */
    public final void highlightTab(int selectedTab) {
        ImageView[] icons = {loveStoryTabIcon, plusTabIcon, cqTabIcon, ofmTabIcon, moreTabIcon};
        loveStoryTabIcon.setImageResource(R.drawable.lovestory_icon);
        plusTabIcon.setImageResource(R.drawable.plus_menu_ofm);
        cqTabIcon.setImageResource(R.drawable.menu_cq);
        ofmTabIcon.setImageResource(R.drawable.menu_ba);
        moreTabIcon.setImageResource(R.drawable.pr_3dot_icon);
        for (int i = 0; i < icons.length; i++) {
            if(icons[i] != null) {
                if(themeColors != null) {
                    AppUtils.applyTint(icons[i],
                            ColorUtils.blendARGB(
                                    themeColors.backgroundColor, themeColors.foregroundColor, 0.5f));
                } else {
                    icons[i].setColorFilter(
                            getColor(R.color.gray),
                            PorterDuff.Mode.SRC_IN);
                }
            }
        }
        // Out-of-range values leave every icon in the unselected state.
        if (selectedTab < 0 || selectedTab >= icons.length) return;
        // Index 4 has no selected drawable and is marked only by the stronger tint below.
        switch (selectedTab) {
            case 0: loveStoryTabIcon.setImageResource(R.drawable.lovestory_icon_selected); break;
            case 1: plusTabIcon.setImageResource(R.drawable.plus_menu_ofm_selected); break;
            case 2: cqTabIcon.setImageResource(R.drawable.menu_cq_on); break;
            case 3: ofmTabIcon.setImageResource(R.drawable.menu_ba_on); break;
        }
        // The selected icon gets the full foreground colour, or black when no theme is set,
        // against the dimmed tint of the others.
        if(themeColors == null) {
            icons[selectedTab].setColorFilter(getColor(R.color.black),
                    PorterDuff.Mode.SRC_IN);
        } else {
            AppUtils.applyTint(icons[selectedTab],
                    themeColors.foregroundColor);
        }
    }

    /**
     * Puts the tab's adapter on the shared list, then either shows the loading overlay and starts
     * page 0, or shows the items or the empty message. A missing adapter, or any exception,
     * finishes the activity with a fade.
     */
    public final void loadTab(int tab) {
        ArrayList lsl = loveStoryItems;
        ArrayList ofl = ofmItems;
        ArrayList cql = cqItems;
        ArrayList bgl = balanceItems;
        // The list references are taken first, but nothing runs once the activity is finishing or
        // destroyed.
        if (!isAlive()) return;
        try {
            switch (tab) {
                case 0:
                    if (loveStoryAdapter != null) {
                        loveStoryRecycler.setAdapter(loveStoryAdapter);
                        // An empty list for a linked couple is treated as not loaded yet, so the
                        // overlay covers the first page load.
                        if (lsl.isEmpty() && AppUtils.isCoupled(true)) {
                            setLoading(true); loadingOverlayShown = true; loadLoveStoryPage(0, true);
                        } else {
                            // Hides the overlay only if it is still up, keeping the flag and the
                            // view in step.
                            if (loadingOverlayShown) {setLoading(false); loadingOverlayShown = false;}
                            emptyLayout.setVisibility(lsl.isEmpty() ? View.VISIBLE : View.GONE);
                            loveStoryRecycler.setVisibility(lsl.isEmpty() ? View.GONE : View.VISIBLE);
                            if (lsl.isEmpty()) {
                                emptyIcon.setImageResource(R.drawable.back_heart);
                                // An empty list with no linked couple asks the user to connect
                                // instead of showing the list's own placeholder.
                                if(!AppUtils.isCoupled(true)) {
                                    emptyText.setText(getString(R.string.need_couple_connect));
                                } else {
                                    emptyText.setText(getString(R.string.s_lovestory_holder));
                                }
                            } else if(AppUtils.isCoupled(true)){
                                loadLoveStoryPage(0, true);
                            }
                        }
                    } else { finish(); overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); return; }
                    break;
                case 1:
                    if (ofmAdapter != null) {
                        loveStoryRecycler.setAdapter(ofmAdapter);
                        if (ofl.isEmpty() && AppUtils.isCoupled(true)) {
                            setLoading(true); loadingOverlayShown = true; loadOfmPage(0, true);
                        } else {
                            if (loadingOverlayShown) {setLoading(false); loadingOverlayShown = false;}
                            emptyLayout.setVisibility(ofl.isEmpty() ? View.VISIBLE : View.GONE);
                            loveStoryRecycler.setVisibility(ofl.isEmpty() ? View.GONE : View.VISIBLE);
                            if (ofl.isEmpty()) {
                                emptyIcon.setImageResource(R.drawable.back_heart);
                                if(!AppUtils.isCoupled(true)) {
                                    emptyText.setText(getString(R.string.need_couple_connect));
                                } else {
                                    emptyText.setText(getString(R.string.s_ofm_holder));
                                }
                            } else if(AppUtils.isCoupled(true)){
                                loadOfmPage(0, true);
                            }
                        }
                    } else { finish(); overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); return; }
                    break;
                case 2:
                    if (cqAdapter != null) {
                        loveStoryRecycler.setAdapter(cqAdapter);
                        if (cql.isEmpty() && AppUtils.isCoupled(true)) {
                            setLoading(true); loadingOverlayShown=true; loadCqPage(0, true);
                        } else {
                            if (loadingOverlayShown) {setLoading(false); loadingOverlayShown = false;}
                            emptyLayout.setVisibility(cql.isEmpty() ? View.VISIBLE : View.GONE);
                            loveStoryRecycler.setVisibility(cql.isEmpty() ? View.GONE : View.VISIBLE);
                            if (cql.isEmpty()) {
                                emptyIcon.setImageResource(R.drawable.menu_cq);
                                if(!AppUtils.isCoupled(true)) {
                                    emptyText.setText(getString(R.string.need_couple_connect));
                                } else {
                                    emptyText.setText(getString(R.string.s_cq_holder));
                                }
                            } else if(AppUtils.isCoupled(true)){
                                loadCqPage(0, true);
                            }
                        }
                    } else { finish(); overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); return; }
                    break;
                // The settings tab has no paging or empty state; it only makes sure the overlay is
                // gone and the list is visible.
                case 3:
                    if (!isAlive()) return;
                    if (loadingOverlayShown) {
                        setLoading(false);
                        loadingOverlayShown = false;
                    }
                    // Built on the first visit and refreshed on later ones, so its state lasts
                    // across tab switches until onDestroy.
                    if (historyAdapter == null) {
                        historyAdapter = new SettingsAdapter(this);
                    } else {
                        historyAdapter.refresh();
                    }
                    loveStoryRecycler.setAdapter(historyAdapter);
                    emptyLayout.setVisibility(View.GONE);
                    loveStoryRecycler.setVisibility(View.VISIBLE);
                    break;
                // Same flow as tabs 0 to 2, for the Balance list and its own placeholder text.
                case 4:
                    if (balanceAdapter != null) {
                        loveStoryRecycler.setAdapter(balanceAdapter);
                        if (bgl.isEmpty() && AppUtils.isCoupled(true)) {
                            setLoading(true); loadingOverlayShown=true; loadBalancePage(0, true);
                        } else {
                            if (loadingOverlayShown) {setLoading(false); loadingOverlayShown = false;}
                            emptyLayout.setVisibility(bgl.isEmpty() ? View.VISIBLE : View.GONE);
                            loveStoryRecycler.setVisibility(bgl.isEmpty() ? View.GONE : View.VISIBLE);
                            if (bgl.isEmpty()) {
                                emptyIcon.setImageResource(R.drawable.menu_ba);
                                if(!AppUtils.isCoupled(true)) {
                                    emptyText.setText(getString(R.string.need_couple_connect));
                                } else {
                                    emptyText.setText(getString(R.string.s_bg_holder));
                                }
                            } else if(AppUtils.isCoupled(true)){
                                loadBalancePage(0, true);
                            }
                        }
                    } else { finish(); overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); return; }
                    break;
            }
        } catch (Exception e) {
            android.util.Log.e("SMainActivity", "어댑터 설정 중 오류 발생", e);
            if (isAlive()) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    /**
     * Showing hides the list and the empty view and plays the Lottie animation. Hiding fades the
     * overlay to alpha 0 over 300 ms, hands MainActivityTask code 8 the end action, and pauses the
     * animation. Nothing happens once the activity is no longer alive.
     */
    public final void setLoading(boolean show) {
        if (!isAlive()) return;
        if (show) {
            if (initialLoadingLayout != null) { initialLoadingLayout.setVisibility(View.VISIBLE); initialLoadingLayout.setAlpha(1f); }
            if (loveStoryRecycler != null) loveStoryRecycler.setVisibility(View.GONE);
            if (emptyLayout != null) emptyLayout.setVisibility(View.GONE);
            if (initialLoadingLottie != null) initialLoadingLottie.playAnimation();
        } else {
            if (initialLoadingLayout != null) {
                // The overlay is faded out rather than hidden at once; showing it again sets alpha
                // back to 1 so a half-finished fade does not leave it see-through.
                initialLoadingLayout.animate().alpha(0f).setDuration(300)
                        .withEndAction(new MainActivityTask(this, 8)).start();
            }
            if (initialLoadingLottie != null) initialLoadingLottie.pauseAnimation();
        }
    }

    /**
     * Records the new tab first so that updateSyncCard and later refreshes see it. It then
     * detaches every listener of all four lists, clears the paging flags and footers, and resets
     * the bottom panel before loading the tab.
     */
    public final void switchTab(int tab) {
        if (!isAlive()) return;
        currentTab = tab;
        // Listeners of all lists are removed, not only the one being left, so only the new tab can
        // be listening once it reloads.
        for (ListenerRegistration l : loveStoryListeners.values()) l.remove();
        loveStoryListeners.clear();
        for (ListenerRegistration l : ofmListeners.values()) l.remove();
        ofmListeners.clear();
        for (ListenerRegistration l : cqListeners.values()) l.remove();
        cqListeners.clear();
        for (ListenerRegistration l : balanceListeners.values()) l.remove();
        balanceListeners.clear();
        resetLoadingFlags();
        if (adBottomLayout != null) { adBottomLayout.setTranslationY(0f); pullOffset = 0f; }
        // Called after currentTab changes, so the card shows only when the new tab is 4 and the
        // Balance total is above 0.
        updateSyncCard(true);
        // With an adapter attached, the list is emptied first and the follow-up task is posted
        // rather than run inline; with none, the tab loads at once.
        if (loveStoryRecycler.getAdapter() != null) {
            loveStoryRecycler.setAdapter(null);
            loveStoryRecycler.post(new a_2(this, tab, 11));
        } else {
            loadTab(tab);
        }
    }

    /**
     * Keeps Balance listeners only for the current page and its neighbours. For example, with
     * current page 3 and pageCount 6 the keep set is {2, 3, 4}, so a page 0 listener is removed;
     * with page 0 of 1 it is just {0}.
     */
    public final void pruneBalancePages() {
        HashSet<Integer> keep = new HashSet<>();
        keep.add(balanceCurrentPage);
        if (balanceCurrentPage > 0) keep.add(balanceCurrentPage - 1);
        if (balanceCurrentPage < balancePageCount - 1) keep.add(balanceCurrentPage + 1);
        // Iterates over a copy of the keys because entries are removed from the map inside the
        // loop.
        for (Integer old : new HashSet<>(balanceListeners.keySet())) {
            if (!keep.contains(old)) {
                ListenerRegistration reg = balanceListeners.get(old);
                if (reg != null) { reg.remove(); balanceListeners.remove(old); }
            }
        }
        // Visits kept pages in ascending order and re-attaches only pages that were loaded before
        // (present in balanceDocs) but have no listener now.
        for (Integer n : new TreeSet<>(keep)) {
            if (!balanceListeners.containsKey(n) && balanceDocs.containsKey(n)) loadBalancePage(n, false);
        }
    }

    /**
     * Same window rule as pruneBalancePages, applied to the CQ maps and counters.
     */
    public final void pruneCqPages() {
        HashSet<Integer> keep = new HashSet<>();
        keep.add(cqCurrentPage);
        if (cqCurrentPage > 0) keep.add(cqCurrentPage - 1);
        if (cqCurrentPage < cqPageCount - 1) keep.add(cqCurrentPage + 1);
        for (Integer old : new HashSet<>(cqListeners.keySet())) {
            if (!keep.contains(old)) {
                ListenerRegistration reg = cqListeners.get(old);
                if (reg != null) { reg.remove(); cqListeners.remove(old); }
            }
        }
        for (Integer n : new TreeSet<>(keep)) {
            if (!cqListeners.containsKey(n) && cqDocs.containsKey(n)) loadCqPage(n, false);
        }
    }

    /**
     * Same window rule as pruneBalancePages, applied to the OFM maps and counters.
     */
    public final void pruneOfmPages() {
        HashSet<Integer> keep = new HashSet<>();
        keep.add(ofmCurrentPage);
        if (ofmCurrentPage > 0) keep.add(ofmCurrentPage - 1);
        if (ofmCurrentPage < ofmPageCount - 1) keep.add(ofmCurrentPage + 1);
        for (Integer old : new HashSet<>(ofmListeners.keySet())) {
            if (!keep.contains(old)) {
                ListenerRegistration reg = ofmListeners.get(old);
                if (reg != null) { reg.remove(); ofmListeners.remove(old); }
            }
        }
        for (Integer n : new TreeSet<>(keep)) {
            if (!ofmListeners.containsKey(n) && ofmDocs.containsKey(n)) loadOfmPage(n, false);
        }
    }

    /**
     * Same window rule as pruneBalancePages for the love story list, with debug logs for each
     * removed page and for the remaining set.
     */
    public final void pruneLoveStoryPages() {
        HashSet<Integer> keep = new HashSet<>();
        keep.add(loveStoryCurrentPage);
        if (loveStoryCurrentPage > 0) keep.add(loveStoryCurrentPage - 1);
        if (loveStoryCurrentPage < loveStoryPageCount - 1) keep.add(loveStoryCurrentPage + 1);
        for (Integer old : new HashSet<>(loveStoryListeners.keySet())) {
            if (!keep.contains(old)) {
                ListenerRegistration reg = loveStoryListeners.get(old);
                if (reg != null) {
                    reg.remove();
                    loveStoryListeners.remove(old);
                    android.util.Log.d("SMainActivity", "Removed listener for page " + old);
                }
            }
        }
        for (Integer n : new TreeSet<>(keep)) {
            if (!loveStoryListeners.containsKey(n) && loveStoryPageDocs.containsKey(n)) {
                loadLoveStoryPage(n, false);
            }
        }
        android.util.Log.d("SMainActivity", "Active listeners: " + loveStoryListeners.keySet() + " (Total: " + loveStoryListeners.size() + ")");
    }

    /**
     * Shows the sync card only on tab 4 when the couple's bgSyncTotal is above 0, and fills in the
     * percent, the description, the progress bar and the theme colours. When hidden, the list gets
     * its plain bottom padding back.
     */
    public final void updateSyncCard(boolean animate) {
        View card = findViewById(R.id.syncCardRoot);
        if (card == null) return;
        // Both counts fall back to 0 with no current couple, which leaves total at 0 and keeps the
        // card hidden.
        int done = AppUtils.currentCouple != null ? (int) AppUtils.currentCouple.bgSyncHit : 0;
        int total = AppUtils.currentCouple != null ? (int) AppUtils.currentCouple.bgSyncTotal : 0;
        boolean visible = currentTab == 4 && total > 0;
        card.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (loveStoryRecycler != null) {
            if (visible) {
                // When visible, a TaskDispatcher task with code 22 is posted to the card in place
                // of setting the padding here.
                card.post(new TaskDispatcher(22, this, card));
            } else {
                loveStoryRecycler.setPadding(
                        loveStoryRecycler.getPaddingLeft(),
                        loveStoryRecycler.getPaddingTop(),
                        loveStoryRecycler.getPaddingRight(),
                        listBottomPadding);
            }
        }
        // Everything below uses total as a divisor, so it only runs when total is above 0.
        if (!visible) return;

        // Rounded share of done over total, e.g. done 7 of total 9 gives 700 / 9 = 77.8, which
        // rounds to 78.
        int percent = Math.round((float) done * 100 / total);
        TextView tvPercent = findViewById(R.id.tvSyncPercent);
        TextView tvDesc = findViewById(R.id.tvSyncDesc);
        TextView tvTitle = findViewById(R.id.tvSyncTitle);
        View bg = findViewById(R.id.syncCardBg);
        ProgressBar pb = findViewById(R.id.pbSync);
        if (tvDesc != null) tvDesc.setText(getString(R.string.bg_sync_desc, total, done));
        // The first animated call with a percent above 0 counts up from 0 over one second; later
        // calls, or a 0 percent, set the value directly.
        if (animate && percent > 0 && !syncAnimated) {
            syncAnimated = true;
            if (syncAnimator != null) { syncAnimator.cancel(); syncAnimator = null; }
            lastSyncPercent = percent;
            syncAnimator = ValueAnimator.ofInt(0, percent);
            syncAnimator.setDuration(1000);
            syncAnimator.setInterpolator(new LinearInterpolator());
            syncAnimator.addUpdateListener(new ProgressAnimationListener(this, tvPercent, pb, 1));
            syncAnimator.start();
        } else {
            // A running animation towards the same value is left alone
            if (syncAnimator != null && syncAnimator.isRunning() && lastSyncPercent == percent) {
            } else {
                // Any older animation is cancelled first, so it cannot overwrite the value set
                // just after it.
                if (syncAnimator != null) { syncAnimator.cancel(); syncAnimator = null; }
                lastSyncPercent = percent;
                if (tvPercent != null) tvPercent.setText(getString(R.string.bg_percent, percent));
                if (pb != null) pb.setProgress(percent);
            }
        }
        // Card colours apply only when ColorHelper reports a theme for the current light or dark
        // mode; otherwise the layout's own colours stay.
        boolean isDark = AppUtils.isDarkMode(this);
        if (ColorHelper.hasTheme(themeColors, isDark)) {
            ColorHelper.applyCardBackground(bg, themeColors, isDark);
            ColorHelper.applyTitleColor(themeColors, isDark, tvTitle);
            ColorHelper.applyBodyColor(themeColors, isDark, tvDesc);
            // Dark mode uses white text and progress, light mode uses the theme's accent colour.
            // Only dark mode also sets the track colour.
            int textColor = isDark ? Color.WHITE : themeColors.accentColor;
            if (tvPercent != null) tvPercent.setTextColor(textColor);
            if (pb != null) {
                pb.setProgressTintList(ColorStateList.valueOf(textColor));
                if (isDark) {
                    pb.setProgressBackgroundTintList(
                            ColorStateList.valueOf(0xFF1C1C1E));
                }
            }
        }
    }

    /**
     * Animates the bottom panel to targetOffset with a duration scaled by distance. For example,
     * from pullOffset 60 to 0 with listBottomPadding 120, the result is 60 / 120 * 150 = 75 ms,
     * always clamped to between 50 and 150 ms.
     */
    public final void slideBottomPanel(float targetOffset) {
        if (adBottomLayout == null) return;
        long duration = Math.min(150, Math.max(50, (long)(Math.abs(targetOffset - pullOffset) / listBottomPadding * 150)));
        // ScrollValueRunnable receives the target offset as the end action.
        adBottomLayout.animate().translationY(targetOffset).setDuration(duration)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new ScrollValueRunnable(this, targetOffset)).start();
    }

    /**
     * Applies only while tab 4 is showing: it toggles the list and the empty view by item count
     * and picks the text, with couple linking checked first, then a failed load, then the
     * placeholder.
     */
    public final void refreshBalanceEmptyState() {
        if (currentTab != 4) return;
        boolean empty = balanceItems.isEmpty();
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        loveStoryRecycler.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            emptyIcon.setImageResource(R.drawable.menu_ba);
            if (!AppUtils.isCoupled(true)) {
                emptyText.setText(getString(R.string.need_couple_connect));
            } else if (balanceLoadFailed) {
                emptyText.setText(getString(R.string.s_load_fail_retry));
            } else {
                emptyText.setText(getString(R.string.s_bg_holder));
            }
        }
    }

    /**
     * Same as refreshBalanceEmptyState for the CQ list on tab 2, with the CQ icon and placeholder.
     */
    public final void refreshCqEmptyState() {
        if (currentTab != 2) return;
        boolean empty = cqItems.isEmpty();
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        loveStoryRecycler.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            emptyIcon.setImageResource(R.drawable.menu_cq);
            if (!AppUtils.isCoupled(true)) {
                emptyText.setText(getString(R.string.need_couple_connect));
            } else if (cqLoadFailed) {
                emptyText.setText(getString(R.string.s_load_fail_retry));
            } else {
                emptyText.setText(getString(R.string.s_cq_holder));
            }
        }
    }

    /**
     * Unlike the other refresh methods, this runs on any tab but 3 and waits while the loading
     * overlay is up. It also resets the bottom panel and adds or removes the adapter's header row
     * as the list fills or empties.
     */
    public final void refreshLoveStoryEmptyState() {
        if (!isAlive() || loadingOverlayShown) return;
        if (currentTab == 3) return;
        if (loveStoryItems.isEmpty()) {
            if (loveStoryRecycler != null)
                loveStoryRecycler.setVisibility(View.GONE);
            if (emptyLayout != null)
                emptyLayout.setVisibility(View.VISIBLE);
            if (adBottomLayout != null) {
                adBottomLayout.setTranslationY(0f);
                pullOffset = 0f;
            }
            // Clearing hasHeader before notifyItemRemoved(0) lets the adapter report one fewer row
            // when the change is applied.
            if (loveStoryAdapter != null
                    && loveStoryAdapter.hasHeader) {
                loveStoryAdapter.hasHeader = false;
                loveStoryAdapter.notifyItemRemoved(0);
            }
            // The icon is set only inside this check, so a missing text view leaves the icon
            // unchanged too.
            if (emptyText != null) {
                emptyIcon.setImageResource(
                        R.drawable.back_heart);
                if (!AppUtils.isCoupled(true)) {
                    emptyText.setText(
                            getString(
                                    R.string.need_couple_connect));
                } else if (loveStoryLoadFailed) {
                    emptyText.setText(
                            getString(
                                    R.string.s_load_fail_retry));
                } else {
                    emptyText.setText(
                            getString(
                                    R.string.s_lovestory_holder));
                }
            }
        } else {
            if (loveStoryRecycler != null)
                loveStoryRecycler.setVisibility(
                        View.VISIBLE);
            if (emptyLayout != null)
                emptyLayout.setVisibility(
                        View.GONE);
            // The header row returns at position 0 once items exist; the flag guard keeps it from
            // being inserted twice.
            if (loveStoryAdapter != null
                    && !loveStoryAdapter.hasHeader) {
                loveStoryAdapter.hasHeader = true;
                loveStoryAdapter.notifyItemInserted(0);
            }
        }
    }

    /**
     * Same as refreshBalanceEmptyState for the OFM list on tab 1, with the heart icon and OFM
     * placeholder.
     */
    public final void refreshOfmEmptyState() {
        if (currentTab != 1) return;
        boolean empty = ofmItems.isEmpty();
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        loveStoryRecycler.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            emptyIcon.setImageResource(R.drawable.back_heart);
            if (!AppUtils.isCoupled(true)) {
                emptyText.setText(getString(R.string.need_couple_connect));
            } else if (ofmLoadFailed) {
                emptyText.setText(getString(R.string.s_load_fail_retry));
            } else {
                emptyText.setText(getString(R.string.s_ofm_holder));
            }
        }
    }

    /**
     * Sets up the theme, views, tab listeners and the four adapters with their data observers,
     * then opens on the CQ tab. It finishes early when no couple is linked, and asks once for
     * notification permission.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_main);
        final int backgroundColor = -1;
        AppUtils.setupRootView(this, findViewById(R.id.rootView), backgroundColor);
        Window window = getWindow();
        edgeToEdgeHelper = new LoadingDialog(this, window, true);
        // A null theme leaves the layout's own colours in place; with a theme the root, the
        // divider bar at 30% alpha, the bottom bar and the overlay take its colours.
        themeColors = AppUtils.getCustomTheme(this);
        if (themeColors != null) {
            findViewById(R.id.rootView).setBackgroundColor(themeColors.backgroundColor);
            TextView bar = findViewById(R.id.textView83);
            bar.setBackgroundColor(themeColors.foregroundColor);
            bar.setAlpha(0.3f);
            findViewById(R.id.adBottom).setBackgroundColor(themeColors.backgroundColor);
            findViewById(R.id.initialLoadingLayout).setBackgroundColor(themeColors.backgroundColor);
        }
        // Set before any loading starts, since setLoading and loadTab do nothing while isAlive is
        // false.
        activityAlive = true;

        loveStoryTabIcon = findViewById(R.id.imageView52);
        plusTabIcon = findViewById(R.id.imageView56);
        cqTabIcon = findViewById(R.id.menu_cq);
        ofmTabIcon = findViewById(R.id.menu_ba);
        moreTabIcon = findViewById(R.id.imageView60);
        adBottomLayout = findViewById(R.id.adBottom);
        // Theme mode 3 forces a black bottom bar, after any custom theme colour set above.
        if(AppUtils.getThemeMode(this) == 3) {
            adBottomLayout.setBackgroundColor(Color.parseColor("#000000"));
        }
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyText = findViewById(R.id.emptyText);
        emptyIcon = findViewById(R.id.emptyIcon);
        // Each tab icon and the empty view get a TabClickListener with its own code from 0 to 5;
        // code 6 is the header close button.
        emptyLayout.setOnClickListener(new TabClickListener(this,0));
        initialLoadingLayout = findViewById(R.id.initialLoadingLayout);
        initialLoadingLottie = findViewById(R.id.initialLoadingLottie);
        loveStoryRecycler = findViewById(R.id.loveStoryRecyclerView);
        loveStoryTabIcon.setOnClickListener(new TabClickListener(this,1));
        plusTabIcon.setOnClickListener(new TabClickListener(this,2));
        cqTabIcon.setOnClickListener(new TabClickListener(this,3));
        ofmTabIcon.setOnClickListener(new TabClickListener(this,4));
        moreTabIcon.setOnClickListener(new TabClickListener(this,5));
        // The love story adapter is attached first, with its observer and scroll listener, before
        // the CQ adapter replaces it below.
        loveStoryRecycler.setLayoutManager(new ScrollLockLayoutManager(1, 1));
        loveStoryAdapter = new StoryListAdapter(this, loveStoryItems);
        loveStoryRecycler.setAdapter(loveStoryAdapter);
        loveStoryRecycler.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        loveStoryRecycler.setNestedScrollingEnabled(true);
        loveStoryAdapter.registerAdapterDataObserver(new ChatDataObserver(this));
        loveStoryRecycler.addOnScrollListener(new MainScrollListener2(this));
        ofmAdapter = new LoveStoryAdapter(this, ofmItems);
        ofmAdapter.registerAdapterDataObserver(new AdapterChangeObserver4(this));
        new CoupleDatabase(this).init(this);
        // The question adapter's fields are set one by one instead of through a constructor; it
        // shares cqItems, so loads into that list show through it.
        QuestionCardAdapter questionAdapter = new QuestionCardAdapter();
        questionAdapter.isLoading = false;
        questionAdapter.hasHeader = true;
        questionAdapter.database = null;
        questionAdapter.isCoupleLinked = false;
        questionAdapter.imageLoader = null;
        questionAdapter.showFooter = false;
        questionAdapter.activity = this;
        questionAdapter.questions = cqItems;
        questionAdapter.isCoupleLinked = AppUtils.isDarkMode(this);
        questionAdapter.database = new CoupleDatabase(this);
        cqAdapter = questionAdapter;
        questionAdapter.registerAdapterDataObserver(new MainAdapterObserver(this));
        balanceAdapter = new StoryAdapter(this, balanceItems);
        balanceAdapter.registerAdapterDataObserver(new ListChangeObserver(this));
        // The CQ tab is the starting tab; the icon highlight and the first page load both follow
        // this value.
        currentTab = 2;
        loveStoryRecycler.setAdapter(cqAdapter);
        highlightTab(currentTab);
        // With no linked couple the empty view asks to connect, and no query starts; with one, the
        // overlay covers the first CQ page.
        if (!AppUtils.isCoupled(true)) {
            setLoading(false);
            loadingOverlayShown = false;
            loveStoryRecycler.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyIcon.setImageResource(R.drawable.menu_cq);
            emptyText.setText(getString(R.string.need_couple_connect));
        } else {
            setLoading(true);
            loadingOverlayShown = true;
            loadCqPage(0, true);
        }
        adBottomLayout.post(new MainActivityTask(this, 9));
        new l(this).o(new MainLoadCallback(this));
        // The link is checked again after the posted task and MainLoadCallback are set up, so an
        // unlinked user still leaves the screen.
        if (!AppUtils.isCoupled(true)) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }
        // Runs once per install state: a stored SHARED_NOTI_STATE of 0 with a linked couple is
        // switched to 1 before asking, so the request is not repeated.
        if (getSharedPreferences("couplewidget", Context.MODE_PRIVATE).getInt("SHARED_NOTI_STATE", 0) == 0
                && AppUtils.isCoupled(false)) {
            AppUtils.putInt(this, 1, "SHARED_NOTI_STATE");
            AppUtils.requestNotification(this, new ActionCallback(14));
        }
    }

    /**
     * Releases what the activity holds: the CQ database, the window helper, the sync animator, the
     * settings adapter's references and pending call, every page listener, and the Lottie
     * animation.
     */
    @Override
    public final void onDestroy() {
        // The CQ adapter's database is closed before super.onDestroy, while the adapter is still
        // in place.
        if (cqAdapter != null && cqAdapter.database != null) cqAdapter.database.close();
        super.onDestroy();
        if (edgeToEdgeHelper != null) {
            edgeToEdgeHelper.release();
            edgeToEdgeHelper = null;
        }
        if (syncAnimator != null) { syncAnimator.cancel(); syncAnimator = null; }
        activityAlive = false;
        // mainShown is cleared only when the activity is really finishing, not when it is
        // destroyed for a configuration change.
        if (isFinishing()) AppUtils.mainShown = false;
        // The pending call is cancelled first, then the adapter's activity reference and items are
        // dropped, so a late result finds nothing to update.
        if (historyAdapter != null) {
            historyAdapter.cancelPendingCall();
            if (historyAdapter.activityRef != null) { historyAdapter.activityRef.clear(); historyAdapter.activityRef = null; }
            if (historyAdapter.items != null) { historyAdapter.items.clear(); historyAdapter.items = null; }
            historyAdapter.attached = false;
            historyAdapter = null;
        }
        if (!loveStoryListeners.isEmpty()) {
            for (ListenerRegistration l : loveStoryListeners.values()) l.remove();
            loveStoryListeners.clear();
        }
        if (!ofmListeners.isEmpty()) {
            for (ListenerRegistration l : ofmListeners.values()) l.remove();
            ofmListeners.clear();
        }
        if (!cqListeners.isEmpty()) {
            for (ListenerRegistration l : cqListeners.values()) l.remove();
            cqListeners.clear();
        }
        if (!balanceListeners.isEmpty()) {
            for (ListenerRegistration l : balanceListeners.values()) l.remove();
            balanceListeners.clear();
        }
        if (initialLoadingLottie != null) initialLoadingLottie.cancelAnimation();
    }

    /**
     * Refreshes the empty or filled state of the current tab, refreshes the settings list on tab
     * 3, and redraws the sync card without animation on tab 4. The bottom panel always returns to
     * offset 0.
     */
    @Override
    public final void onResume() {
        super.onResume();
        switch (currentTab) {
            case 0: refreshLoveStoryEmptyState(); break;
            case 1: refreshOfmEmptyState(); break;
            case 2: refreshCqEmptyState(); break;
            case 3:
                if (historyAdapter != null && isAlive()) {
                    historyAdapter.refresh();
                }
                break;
            case 4: refreshBalanceEmptyState(); updateSyncCard(false); break;
        }
        if (adBottomLayout != null) {
            adBottomLayout.setTranslationY(0f);
            pullOffset = 0f;
        }
    }

    /**
     * Marks the activity alive, closes it when no couple is linked, and otherwise reloads the
     * current list from page 0. It reloads only when onStop removed the listeners and the map is
     * empty; tab 3 has no list to reload.
     */
    @Override
    public final void onStart() {
        super.onStart();
        activityAlive = true;
        // Cleared on each start, so keeping listeners through a stop needs the flag to be set
        // again after this point.
        keepAliveOnStop = false;
        if (!AppUtils.isCoupled(true)) {
            finish(); overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }
        coupleStateWatcher.H(this, new MainLoadCallback(this));
        if (AppUtils.isCoupled(true)) {
            if(currentTab == 0) {
                if(loveStoryListeners.isEmpty()) {
                    resetLoveStory();
                }
            } else if(currentTab == 1) {
                if(ofmListeners.isEmpty()) {
                    resetOfm();
                }
            } else if(currentTab == 2) {
                if(cqListeners.isEmpty()) {
                    resetCq();
                }
            } else if(currentTab == 4) {
                if(balanceListeners.isEmpty()) {
                    resetBalance();
                }
            }
        }
    }

    public boolean keepAliveOnStop = false;

    /**
     * Always calls J on the watcher. Unless keepAliveOnStop is set and the activity is not
     * finishing, it then removes every page listener and clears the paging flags, which onStart
     * uses as the sign to reload.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if(AppUtils.currentCouple != null) {
            // Stores the owner's or partner's count, chosen by matched, under flag 5130 on every
            // stop.
            new CoupleDatabase(this).setFlag(5130,
                    (int) (AppUtils.currentCouple.matched ? AppUtils.currentCouple.sharedSeqUser1 : AppUtils.currentCouple.sharedSeqUser2));
        }
        coupleStateWatcher.J();
        // Returning here keeps all listeners live while the activity is hidden.
        if (keepAliveOnStop
                && !isFinishing()) return;
        for (ListenerRegistration listener : loveStoryListeners.values()) listener.remove();
        loveStoryListeners.clear();
        for (ListenerRegistration listener : ofmListeners.values()) listener.remove();
        ofmListeners.clear();
        for (ListenerRegistration listener : cqListeners.values()) listener.remove();
        cqListeners.clear();
        for (ListenerRegistration listener : balanceListeners.values()) listener.remove();
        balanceListeners.clear();
        resetLoadingFlags();
    }

    /**
     * Clears the paging flag of each list and hides each adapter's loading footer; the null checks
     * let it run before every adapter exists.
     */
    public final void resetLoadingFlags() {
        loveStoryPaging = false;
        ofmPaging = false;
        balancePaging = false;
        cqPaging = false;
        if (loveStoryAdapter != null) loveStoryAdapter.setLoadingFooter(false);
        if (ofmAdapter != null) ofmAdapter.setFooterShown(false);
        if (cqAdapter != null) cqAdapter.setFooterVisible(false);
        if (balanceAdapter != null) balanceAdapter.setFooterShown(false);
    }

    /**
     * True only between onCreate and onDestroy while not finishing; the UI methods check it so
     * late callbacks do not touch a closing screen.
     */
    public final boolean isAlive() {
        return activityAlive && !isFinishing() && !isDestroyed();
    }

    /*##########################################
     *################### QUERY ###################
     ##########################################*/
    public final void loadLoveStoryPage(int pageNum, boolean showFooter) {
        // No current couple or no id means there is nothing to query, so the call does nothing.
        String coupleId = AppUtils.currentCouple != null ? AppUtils.currentCouple.id : null;
        if (coupleId == null) return;
        if (loveStoryListeners.containsKey(pageNum)) return;
        // Documents come in ascending createdAt order, which makes the last document of one page a
        // valid startAfter cursor for the next.
        Query q = firestore.collection("Couples").document(coupleId).collection("LoveStory").orderBy("createdAt");
        if (pageNum > 0) {
            DocumentSnapshot lastDoc = loveStoryLastDocs.get(pageNum - 1);
            if (lastDoc == null) { android.util.Log.e("SMainActivity", "Cannot load page " + pageNum + " without previous page"); return; }
            q = q.startAfter(lastDoc);
        }
        // The footer spinner is used only for pages after the first, when the caller asks for it,
        // and only once while a page is already paging. Page 0 relies on the full overlay.
        if (pageNum > 0 && showFooter && !loveStoryPaging) {
            loveStoryPaging = true;
            loveStoryAdapter.setLoadingFooter(true);
        }
        // Each page listens to at most 20 documents. The trailing value given to PageLoadListener
        // differs per list: 3 here, then 1, 2 and 0 in the others.
        ListenerRegistration listener = q.limit(20).addSnapshotListener(new PageLoadListener(this, pageNum, 3));
        loveStoryListeners.put(pageNum, listener);
        android.util.Log.d("SMainActivity", "Page " + pageNum + " listener added. Active: " + loveStoryListeners.size());
    }

    public final void loadOfmPage(int pageNum, boolean showFooter) {
        // Same steps as loadLoveStoryPage, against the couple's OFM subcollection and the ofm
        // maps.
        String coupleId = AppUtils.currentCouple != null ? AppUtils.currentCouple.id : null;
        if (coupleId == null) return;
        if (ofmListeners.containsKey(pageNum)) return;
        Query q = firestore.collection("Couples").document(coupleId).collection("OFM").orderBy("createdAt");
        if (pageNum > 0) {
            DocumentSnapshot lastDoc = ofmLastDocs.get(pageNum - 1);
            if (lastDoc == null) { android.util.Log.e("SMainActivity", "Cannot load page " + pageNum + " without previous page"); return; }
            q = q.startAfter(lastDoc);
        }
        if (pageNum > 0 && showFooter && !ofmPaging) {
            ofmPaging = true;
            ofmAdapter.setFooterShown(true);
        }
        ListenerRegistration listener = q.limit(20).addSnapshotListener(new PageLoadListener(this, pageNum, 1));
        ofmListeners.put(pageNum, listener);
        android.util.Log.d("SMainActivity", "Page " + pageNum + " listener added. Active: " + ofmListeners.size());
    }

    public final void loadCqPage(int pageNum, boolean showFooter) {
        // Same steps as loadLoveStoryPage, against the CQ subcollection and the cq maps.
        String coupleId = AppUtils.currentCouple != null ? AppUtils.currentCouple.id : null;
        if (coupleId == null) return;
        if (cqListeners.containsKey(pageNum)) return;
        Query q = firestore.collection("Couples").document(coupleId).collection("CQ").orderBy("createdAt");
        if (pageNum > 0) {
            DocumentSnapshot lastDoc = cqLastDocs.get(pageNum - 1);
            if (lastDoc == null) { android.util.Log.e("SMainActivity", "Cannot load page " + pageNum + " without previous page"); return; }
            q = q.startAfter(lastDoc);
        }
        if (pageNum > 0 && showFooter && !cqPaging) {
            cqPaging = true;
            cqAdapter.setFooterVisible(true);
        }
        ListenerRegistration listener = q.limit(20).addSnapshotListener(new PageLoadListener(this, pageNum, 2));
        cqListeners.put(pageNum, listener);
        android.util.Log.d("SMainActivity", "CQ Page " + pageNum + " listener added. Active: " + cqListeners.size());
    }

    public final void loadBalancePage(int pageNum, boolean showFooter) {
        // Same steps as loadLoveStoryPage, against the Balance subcollection and the balance maps.
        String coupleId = AppUtils.currentCouple != null ? AppUtils.currentCouple.id : null;
        if (coupleId == null) return;
        if (balanceListeners.containsKey(pageNum)) return;
        Query q = firestore.collection("Couples").document(coupleId).collection("Balance").orderBy("createdAt");
        if (pageNum > 0) {
            DocumentSnapshot lastDoc = balanceLastDocs.get(pageNum - 1);
            if (lastDoc == null) { android.util.Log.e("SMainActivity", "Cannot load page " + pageNum + " without previous page"); return; }
            q = q.startAfter(lastDoc);
        }
        if (pageNum > 0 && showFooter && !balancePaging) {
            balancePaging = true;
            balanceAdapter.setFooterShown(true);
        }
        ListenerRegistration listener = q.limit(20).addSnapshotListener(new PageLoadListener(this, pageNum, 0));
        balanceListeners.put(pageNum, listener);
        android.util.Log.d("SMainActivity", "Balance Page " + pageNum + " listener added. Active: " + balanceListeners.size());
    }

    /*##########################################
     *################### CLEAR ###################
     ##########################################*/
    public final void resetLoveStory() {
        // Drops all love story data, including the page cursors, notifies the adapter, removes the
        // listeners, zeroes the counters and failure flag, then reloads page 0 under the overlay.
        // Page 0 needs no cursor, so it can load right after the cursors are cleared.
        slideBottomPanel(0f);
        loveStoryItems.clear();
        loveStoryPageDocs.clear();
        loveStoryLastDocs.clear();
        loveStoryIds.clear();
        // The adapter is told about the cleared list before new data arrives, so it never shows
        // rows that are gone.
        loveStoryAdapter.notifyDataSetChanged();
        for (ListenerRegistration l : loveStoryListeners.values()) l.remove();
        loveStoryListeners.clear();
        loveStoryCurrentPage = 0; loveStoryPageCount = 0; loveStoryPaging = false; loveStoryHasMore = false; loveStoryLoadFailed = false;
        setLoading(true); loadingOverlayShown = true;
        loadLoveStoryPage(0, true);
    }

    public final void resetOfm() {
        // Same reset as resetLoveStory for the OFM list, ending with a fresh page 0 load.
        slideBottomPanel(0f);
        ofmItems.clear();
        ofmDocs.clear();
        ofmLastDocs.clear();
        ofmIds.clear();
        ofmAdapter.notifyDataSetChanged();
        for (ListenerRegistration l : ofmListeners.values()) l.remove();
        ofmListeners.clear();
        ofmCurrentPage = 0; ofmPageCount = 0; ofmPaging = false; ofmHasMore = false; ofmLoadFailed = false;
        setLoading(true); loadingOverlayShown = true;
        loadOfmPage(0, true);
    }

    public final void resetCq() {
        // Same reset as resetLoveStory for the CQ list, ending with a fresh page 0 load.
        slideBottomPanel(0f);
        cqItems.clear();
        cqDocs.clear();
        cqLastDocs.clear();
        cqIds.clear();
        cqAdapter.notifyDataSetChanged();
        for (ListenerRegistration l : cqListeners.values()) l.remove();
        cqListeners.clear();
        cqCurrentPage = 0; cqPageCount = 0; cqPaging = false; cqHasMore = false; cqLoadFailed = false;
        setLoading(true); loadingOverlayShown = true;
        loadCqPage(0, true);
    }

    public final void resetBalance() {
        // Same reset as resetLoveStory for the Balance list, ending with a fresh page 0 load.
        slideBottomPanel(0f);
        balanceItems.clear();
        balanceDocs.clear();
        balanceLastDocs.clear();
        balanceIds.clear();
        balanceAdapter.notifyDataSetChanged();
        for (ListenerRegistration l : balanceListeners.values()) l.remove();
        balanceListeners.clear();
        balanceCurrentPage = 0; balancePageCount = 0; balancePaging = false; balanceHasMore = false; balanceLoadFailed = false;
        setLoading(true); loadingOverlayShown = true;
        loadBalancePage(0, true);
    }

    /**
     * Stores the callback and clears adCompleted before asking AdGate. If the gate refuses, a
     * short toast appears and no SDK work starts; otherwise the overlay is shown and the AppLovin
     * SDK is initialised with the MAX mediation provider.
     */
    public final void showRewardedAd(String adDown, VoidCallback callback) {
        pendingAdCallback = callback;
        adCompleted = false;
        if(!adGate.canShow(this, adDown)) {
            Toast.makeText(this,"Ad Load Fail.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading overlay shows before the SDK starts. The initialization listener receives adDown.
        if(edgeToEdgeHelper != null) edgeToEdgeHelper.show();
        final boolean isTestMode = AppUtils.testMode;
        // Test device advertising ids come from AppUtils.getTestDeviceIds and are applied on every
        // call.
        AppLovinSdkInitializationConfiguration dx = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY")
                .setMediationProvider("max")
                .setTestDeviceAdvertisingIds(AppUtils.getTestDeviceIds())
                .build();
        AppLovinSdk.getInstance( this ).initialize(dx, new RewardedAdInitListener6(this, adDown));
    }
}
