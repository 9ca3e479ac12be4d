/*
 * Acts on the memories activity: maps a timeline row's view type to a lock state, shows a dialog
 * for a locked emoji, and stops the timeline's scroll before posting a refresh.
 */
package app.couple.ui;

import androidx.recyclerview.widget.RecyclerView;

import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;
import princ.lifestyle.CoupleWidget.R;

public final class MemoriesController {
	public final OurFirstMemoriesActivity activity;

	public MemoriesController(OurFirstMemoriesActivity activity) {
		this.activity = activity;
	}

	public int getLockState(int position) {
		MemoryTimelineAdapter adapter = activity.adapter;
		// A missing adapter and any out-of-range position, including -1
		// (RecyclerView.NO_POSITION), give state 0.
		if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
			return 0;
		}
		return activity.adapter.getItemViewType(position) == 1 ? 1 : 0;
	}

	public void showEmojiLockedDialog(int emojiState, int hoursLeft) {
		// emojiState 2 picks the love animation; every other value picks the smile one.
		String animSource = emojiState == 2 ? "emoji3_love2.lottie" : "emoji2_smile2.lottie";
		AnimationItem animation = new AnimationItem(
				activity.getString(R.string.emoji_locked_title),
				String.format(activity.getString(R.string.emoji_locked_body), hoursLeft),
				animSource,
				5,
				false
		);
		AnimationCache.newInstance(animation).show(activity.getSupportFragmentManager(), "LoveCardDialog");
	}

	public void resetScroll() {
		if (activity.adapter == null || activity.recyclerView == null) {
			return;
		}
		activity.recyclerView.stopScroll();
		// stopScroll halts any fling first, so the posted RefreshRunnable runs on a still list on
		// a later UI loop pass.
		activity.recyclerView.post(new RefreshRunnable(activity, 1));
	}
}
