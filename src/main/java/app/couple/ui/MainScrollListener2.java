/*
 * Scroll listener for the main activity's lists that drags a bottom ad panel with the scroll,
 * snaps it when scrolling stops, records the current page per tab for pruning and posts a
 * load-more request near the end of the list. All of this state lives in SMainActivity fields
 * (pullOffset, lastTouchY, refreshPending, listBottomPadding, the per-tab page numbers and paging
 * flags), which both callbacks read and write. Tab 3 never pages or prunes.
 */
package app.couple.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import task.AdTimeoutRunner;
import princ.lifestyle.CoupleWidget.SMainActivity;

public final class MainScrollListener2 extends RecyclerView.OnScrollListener {

    public final SMainActivity activity;

    /**
     * Sum of every dy since construction; combined with the first item being fully visible, a
     * value of zero or less marks the list as at its top.
     */
    public int scrollOffset;

    public MainScrollListener2(SMainActivity activity) {
        this.scrollOffset = 0;
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // lastTouchY is reset on both idle and dragging, so deltas never carry over from one
        // gesture to the next.
        super.onScrollStateChanged(recyclerView, newState);
        SMainActivity host = this.activity;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            host.lastTouchY = 0.0f;
            if (host.listBottomPadding != 0) {
                // Fraction of the panel still showing. Example: padding 200 and pullOffset 120
                // give 0.4. After an upward step (refreshPending) the threshold is 0.2, so 0.4
                // passes and 0 is passed to slideBottomPanel. Otherwise 0.4 is not above 0.5 and
                // the full padding is passed.
                float shown = 1.0f - (host.pullOffset / host.listBottomPadding);
                boolean over = host.refreshPending ? shown > 0.2f : shown > 0.5f;
                if (over) {
                    host.slideBottomPanel(0.0f);
                } else {
                    host.slideBottomPanel(host.listBottomPadding);
                }
            }
            if (host.currentTab != 3) {
                // The layout manager of loveStoryRecycler is read for every tab, not the
                // recyclerView passed in.
                LinearLayoutManager lm = (LinearLayoutManager) host.loveStoryRecycler.getLayoutManager();
                if (lm != null) {
                    int lastVisible = lm.findLastVisibleItemPosition();
                    if (lastVisible != -1) {
                        // Pages are 20 items with an offset of one: a last visible position of 0..20
                        // gives page 0 and 21..40 gives page 1. For 0, (0 - 1) / 20 is already 0 because Java
                        // division truncates toward zero.
                        int page = Math.max(0, (lastVisible - 1) / 20);
                        // A page change updates that tab's page number and prunes its pages. An
                        // unchanged page, or any tab other than 0, 1, 2 and 4, does nothing.
                        switch (host.currentTab) {
                            case 0:
                                if (page != host.loveStoryCurrentPage) {
                                    host.loveStoryCurrentPage = page;
                                    host.pruneLoveStoryPages();
                                    break;
                                }
                                break;
                            case 1:
                                if (page != host.ofmCurrentPage) {
                                    host.ofmCurrentPage = page;
                                    host.pruneOfmPages();
                                    break;
                                }
                                break;
                            case 2:
                                if (page != host.cqCurrentPage) {
                                    host.cqCurrentPage = page;
                                    host.pruneCqPages();
                                    break;
                                }
                                break;
                            case 4:
                                if (page != host.balanceCurrentPage) {
                                    host.balanceCurrentPage = page;
                                    host.pruneBalancePages();
                                    break;
                                }
                                break;
                        }
                    }
                }
            }
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            host.lastTouchY = 0.0f;
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        boolean empty;
        super.onScrolled(recyclerView, dx, dy);
        this.scrollOffset += dy;
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (lm != null) {
            // At the top with no net scroll, the panel is reset to translation 0 and the
            // accumulated delta is cleared.
            boolean atTop = lm.findFirstCompletelyVisibleItemPosition() == 0;
            int offset = this.scrollOffset;
            SMainActivity host = this.activity;
            if (atTop && offset <= 0) {
                host.pullOffset = 0.0f;
                host.adBottomLayout.setTranslationY(0.0f);
                host.lastTouchY = 0.0f;
            } else {
                // Tab 3 counts as never empty; tab 0 and any unlisted tab use loveStoryItems.
                switch (host.currentTab) {
                    case 1:
                        empty = host.ofmItems.isEmpty();
                        break;
                    case 2:
                        empty = host.cqItems.isEmpty();
                        break;
                    case 3:
                        empty = false;
                        break;
                    case 4:
                        empty = host.balanceItems.isEmpty();
                        break;
                    default:
                        empty = host.loveStoryItems.isEmpty();
                        break;
                }
                if (!empty && host.listBottomPadding != 0 && dy != 0) {
                    // Example: padding 150, pullOffset 145, dy 10 gives 145 + 10 × 1.2 = 157,
                    // which is clamped to 150. A negative dy marks refreshPending, which lowers
                    // the snap threshold used when scrolling stops.
                    host.lastTouchY += dy;
                    if (Math.abs(host.lastTouchY) >= 0.5f) {
                        host.pullOffset += host.lastTouchY * 1.2f;
                        host.pullOffset = Math.max(0.0f, Math.min(host.listBottomPadding, host.pullOffset));
                        host.adBottomLayout.setTranslationY(host.pullOffset);
                        host.refreshPending = host.lastTouchY < 0;
                        host.lastTouchY = 0.0f;
                    }
                }
            }
            boolean isLoading;
            // Tab 3 and any unlisted tab report not loading; only tab 3 is then excluded below.
            switch (host.currentTab) {
                case 0:
                    isLoading = host.loveStoryPaging;
                    break;
                case 1:
                    isLoading = host.ofmPaging;
                    break;
                case 2:
                    isLoading = host.cqPaging;
                    break;
                case 3:
                default:
                    isLoading = false;
                    break;
                case 4:
                    isLoading = host.balancePaging;
                    break;
            }
            // Tab 3 does not load further pages
            if (host.currentTab != 3 && !isLoading) {
                int last = lm.findLastVisibleItemPosition();
                int total = lm.getItemCount();
                // Loads ahead when within three items of the end: with 40 items, a last visible
                // position of 37 or more posts the request. Nothing is posted while the tab's
                // paging flag is set, and posting runs it after this scroll callback returns.
                if (last != -1 && last >= total - 3) {
                    recyclerView.post(new AdTimeoutRunner(this, 20));
                }
            }
        }
    }
}
