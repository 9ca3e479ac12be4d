/*
 * Runs one of several UI updates on an SMainActivity, chosen by the action code. The numbered
 * codes come in pairs per list. The even codes 0, 2, 4 and 6 hide the paging footer of the
 * love-story, ofm, balance and cq adapters and clear that list's paging flag. The odd codes 1, 3,
 * 5 and 7 clear the loading state, refresh that list's empty view and prune its pages. Code 8
 * swaps the initial loader for the list or the empty view of the current tab. Every numbered case
 * first checks isAlive, so a task that runs after the activity died does nothing; the default
 * branch has no such check.
 */
package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.SMainActivity;

public final class MainActivityTask implements Runnable {

    /**
     * Codes 0 to 8 have fixed meanings here; any other value, for example 9, reaches the default
     * branch.
     */
    public final int action;
    public final SMainActivity activity;

    public MainActivityTask(SMainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {

        switch (action) {

            // The paging flag is cleared only when the adapter exists, so with a null adapter the
            // flag keeps its value.
            case 0:
                if (!activity.isAlive())
                    break;
                if (activity.loveStoryAdapter != null) {
                    activity.loveStoryAdapter.setLoadingFooter(false);
                    activity.loveStoryPaging = false;
                }
                break;

            case 1:
                if (!activity.isAlive())
                    break;
                // The loading indicator and its flag are reset before the empty state is
                // refreshed, so the refresh sees loading as finished; pruning the cached pages
                // comes last.
                activity.setLoading(false);
                activity.loadingOverlayShown = false;
                activity.refreshLoveStoryEmptyState();
                activity.pruneLoveStoryPages();
                break;

            case 2:
                if (!activity.isAlive())
                    break;
                if (activity.ofmAdapter != null) {
                    activity.ofmAdapter.setFooterShown(false);
                    activity.ofmPaging = false;
                }
                break;

            case 3:
                if (!activity.isAlive())
                    break;
                activity.setLoading(false);
                activity.loadingOverlayShown = false;
                activity.refreshOfmEmptyState();
                activity.pruneOfmPages();
                break;

            case 4:
                if (!activity.isAlive())
                    break;
                if (activity.balanceAdapter != null) {
                    activity.balanceAdapter.setFooterShown(false);
                    activity.balancePaging = false;
                }
                break;

            case 5:
                if (!activity.isAlive())
                    break;
                activity.setLoading(false);
                activity.loadingOverlayShown = false;
                activity.refreshBalanceEmptyState();
                activity.pruneBalancePages();
                break;

            case 6:
                if (!activity.isAlive())
                    break;
                if (activity.cqAdapter != null) {
                    activity.cqAdapter.setFooterVisible(false);
                    activity.cqPaging = false;
                }
                break;

            case 7:
                if (!activity.isAlive())
                    break;
                activity.setLoading(false);
                activity.loadingOverlayShown = false;
                activity.refreshCqEmptyState();
                activity.pruneCqPages();
                break;

            case 8:

                if (!activity.isAlive())
                    break;
                // Hide the initial loader, then show the list or the empty state for the current tab
                if (activity.initialLoadingLayout != null) {
                    activity.initialLoadingLayout.setVisibility(View.GONE);

                    boolean hasData = false;
                    // Tabs map to lists as 0 love story, 1 ofm, 2 cq and 4 balance; tab 3 has no
                    // case here.
                    switch (activity.currentTab) {
                        case 0:
                            hasData = !activity.loveStoryItems.isEmpty();
                            break;
                        case 1:
                            hasData = !activity.ofmItems.isEmpty();
                            break;
                        case 2:
                            hasData = !activity.cqItems.isEmpty();
                            break;
                        case 4:
                            hasData = !activity.balanceItems.isEmpty();
                            break;
                        // Any other tab, for example 3, shows the recycler without checking for
                        // data and returns, so the empty layout is never considered.
                        default:
                            if (activity.loveStoryRecycler != null)
                                activity.loveStoryRecycler.setVisibility(View.VISIBLE);
                            return;
                    }

                    // All four tabs show the same loveStoryRecycler when they have data. When
                    // hasData is true but the recycler is null, the else-if branch shows the empty
                    // layout instead.
                    if (hasData && activity.loveStoryRecycler != null) {
                        activity.loveStoryRecycler.setVisibility(View.VISIBLE);
                    } else if (activity.emptyLayout != null) {
                        activity.emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;

            default:
                // Stores the current height of the bottom ad area as the list's bottom padding
                // value.
                activity.listBottomPadding = activity.adBottomLayout.getHeight();
                break;
        }
    }

}
