/*
 * Watches the scrolling of a main-screen list. Each nonzero dy records the direction in
 * host.premiumFlag: true when scrolling toward the top. Except on page 2, it sets storyScroll to 0
 * at the top or 100 otherwise and toggles the floating menu so the button shows at the top and
 * hides after scrolling. It then asks the adapter for more items near the end.
 */
package app.couple.ui;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.couple.actions.ModeAction;
import princ.lifestyle.CoupleWidget.MainActivity;

public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
	public final ThemeApplier host;

	public RecyclerScrollListener(ThemeApplier themeApplier) {
		host = themeApplier;
	}

	@Override
	public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
			Log.v("recyclerView", "SCROLL_STATE_FLING: ");
			if (host.premiumFlag) {
				Log.v("recyclerView", "SCROLL_STATE_FLING: DOWN");
			} else {
				Log.v("recyclerView", "SCROLL_STATE_FLING: UP");
			}
		} else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			Log.v("recyclerView", "SCROLL_STATE_IDLE: ");
		} else {
			Log.v("recyclerView", "SCROLL_STATE_TOUCH_SCROLL");
		}
	}

	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		MainActivity mainActivity = host.activity;
		super.onScrolled(recyclerView, dx, dy);
		Log.v("recyclerView", "dy: " + dy);
		if (dy != 0) {
			// A zero dy keeps the last direction.
			host.premiumFlag = dy < 0;
		}
		// The cast requires the list to use a LinearLayoutManager.
		LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		int itemCount = linearLayoutManager.getItemCount();
		int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
		// On page 2, neither the button nor paging is handled here.
		if (mainActivity.currentPage == 2) {
			return;
		}
		// canScrollVertically(-1) is false only when the list is at its top.
		if (!recyclerView.canScrollVertically(-1)) {
			mainActivity.storyScroll = 0;
			// 4 is View.INVISIBLE and 0 is View.VISIBLE, so the menu toggles only when the button
			// state does not match the scroll position.
			if (mainActivity.floatingButton.getVisibility() == 4) {
				mainActivity.toggleFloatingMenu();
			}
		} else {
			mainActivity.storyScroll = 100;
			if (mainActivity.floatingButton.getVisibility() == 0) {
				mainActivity.toggleFloatingMenu();
			}
		}
		DiaryListAdapter adapter = host.pagerAdapter;
		if (!adapter.loading) {
			if (!adapter.loaded) {
				// Requests the next page once the last visible item is close to the end
				itemCount -= 5;
				// For example, with 30 items the threshold is 25, so paging starts once item 25 is
				// the last visible one.
				if (lastVisible >= itemCount) {
					adapter.loadItems(new ModeAction(14));
				}
			}
		}
	}
}
