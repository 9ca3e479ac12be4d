/*
 * Click listener on a memory card that either opens the card's menu (mode 0) or toggles its locked
 * state (any other mode). Both paths do nothing while the activity is in edit mode or the holder
 * has no model. The menu path is also dropped while the "fmItemMenu" key is throttled, and shows a
 * MenuBottomSheetDialog2 whose choices go to a DispatchListener for this holder with code 11. The
 * toggle path flips model.locked, saves it for the current profile through CoupleDatabase, plays
 * or rewinds the card's Lottie spark animation, recolours it, then looks up the card's row in the
 * activity's MemoryTimelineAdapter and refreshes only that row.
 */
package app.couple.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;

public final class MemoriesClickListener2 implements View.OnClickListener {
    public final int mode;
    public final MemoryViewHolder2 host;

    public MemoriesClickListener2(MemoryViewHolder2 host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                OurFirstMemoriesActivity activity = host.activity;
                if (activity.editMode) return;
                if (host.model == null) return;
                if (AppUtils.isThrottled("fmItemMenu")) return;
                MenuBottomSheetDialog2 dialog =
                        new MenuBottomSheetDialog2();
                dialog.menuCallback =
                        new DispatchListener(host, 11);
                // The fragment tag "menu1" identifies this sheet in the activity's fragment
                // manager.
                dialog.show(activity.getSupportFragmentManager(), "menu1");
                return;
            }
            default:
                LottieAnimationView lottie = host.sparkAnimation;
                OurFirstMemoriesActivity activity = host.activity;
                if (activity.editMode) return;
                EmojiIcons model = host.model;
                if (model == null) return;
                boolean newLocked = !model.locked;

                // The flag is flipped on the shared model before saving, so the database write
                // receives the new value.
                model.locked = newLocked;

                // 寫入資料庫
                CoupleDatabase database = new CoupleDatabase(activity);
                int profileId = AppUtils.currentProfileId;
                // The update is keyed by the profile that is current at click time.
                database.updateFirstMemorySub(profileId, model);

                boolean locked = host.model.locked;

                // Locking plays the spark; unlocking pauses a running animation and jumps to frame
                // 0, so the card shows the first frame instead of a mid-animation one.
                if (locked) {
                    lottie.playAnimation();
                } else {
                    boolean playing = lottie.isAnimating();
                    if (playing) {
                        lottie.pauseAnimation();
                    }
                    int startFrame = 0;
                    lottie.setFrame(startFrame);
                }

                boolean lockedNow = host.model.locked;

                // 根據 lockedNow 切換背景色
                if (lottie != null) {
                    // Only an unlocked card in a themed activity gets the theme's midColor; a
                    // locked card, or an unthemed activity, takes the call with false and 0.
                    if (!lockedNow) {
                        // 未鎖定 → 有主題時套用 midColor
                        if (activity.theme != null) {
                            AppUtils.setLottieColor(true, lottie, activity.theme.midColor);
                        } else {
                            AppUtils.setLottieColor(false, lottie, 0);
                        }
                    } else {
                        AppUtils.setLottieColor(false, lottie, 0);
                    }
                }


                // 查回目前這張卡在 adapter 中的位置，用它來更新
                int memIdx = model.type;
                RecyclerView rv = activity.recyclerView;
                // Leaving here skips only the list refresh; the database write and the animation
                // have already happened.
                if (rv == null || activity.adapter == null) return;

                rv.invalidateItemDecorations();
                MemoryTimelineAdapter adapter = activity.adapter;

                int position;
                Object item;
                int idx2 = -1;
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    item = adapter.getItem(i);
                    if (item instanceof FortuneProfile) {
                        if (((FortuneProfile) item).index == memIdx) {
                            idx2 = i;
                            break;
                        }
                    }
                }
                position = idx2;

                // A card not found leaves position at -1 and nothing is refreshed; payload 2 lets
                // a payload-aware bind update the row partially instead of rebinding it fully.
                if (position >= 0) {
                    adapter.notifyItemChanged(position, 2);
                }
                return;
        }
    }
}
