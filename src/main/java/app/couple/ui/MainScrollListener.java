/*
 * Tracks the main list's scroll position to drive the activity's floating button, and pauses or
 * resumes motion when scrolling starts and stops. On every scroll it decides whether the list sits
 * exactly at its top and writes scrollOffset and the button visibility on the activity. When
 * scrolling settles it restarts stopped Lottie animations in visible cards unless animations are
 * paused globally.
 */
package app.couple.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import princ.lifestyle.CoupleWidget.MainActivity;

public final class MainScrollListener extends RecyclerView.OnScrollListener {

    public final MainActivity activity;

    public MainScrollListener(MainActivity activity) {
        super(); this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView r, int dx, int dy) {
        super.onScrolled(r, dx, dy);
        androidx.core.provider.b_2.w(dy, "dy:", "스크롤");

        // On page 2 scrollOffset and the button are left unchanged.
        if (activity.currentPage == 2) return;

        LinearLayoutManager l = (LinearLayoutManager) r.getLayoutManager();
        if (l == null) return;

        // At the top means the first position is 0 and its view starts at y 0; an empty list
        // reports -1 and so counts as scrolled away.
        int firstVisibleItemPosition = l.findFirstVisibleItemPosition();
        View view = l.findViewByPosition(firstVisibleItemPosition);

        // 맨 위일 때: position == 0, view.getTop() == 0
        if (firstVisibleItemPosition == 0 && view != null && view.getTop() == 0) {
            activity.scrollOffset = 0;
            // toggleFloatingMenu is called only when visibility differs from the wanted state, so
            // repeated scroll events don't flip the button back and forth.
            if (activity.floatingButton.getVisibility() == View.INVISIBLE) activity.toggleFloatingMenu();
        } else {
            activity.scrollOffset = 100;
            if (activity.floatingButton.getVisibility() == View.VISIBLE) activity.toggleFloatingMenu();
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // 헤더 나무 흔들기 잠금/해제
        HomeCardViewHolder hh = activity.headerHolder;
        if (hh != null && hh.treeView != null) {
            // Set before the idle check so the header tree is held while dragging or settling and
            // released once idle.
            hh.treeView.setScrollHold(newState != RecyclerView.SCROLL_STATE_IDLE);
        }

        if (newState != RecyclerView.SCROLL_STATE_IDLE) return;

        // Only children currently attached are checked.
        for (int i = 0, n = recyclerView.getChildCount(); i < n; i++) {
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (vh instanceof CardViewHolder6) {
                com.airbnb.lottie.LottieAnimationView l = ((CardViewHolder6) vh).animationView;
                if (l != null && !l.isAnimating() && !AppUtils.animationsPaused) l.playAnimation();
            }
        }
    }
}
