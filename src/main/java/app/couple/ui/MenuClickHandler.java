/*
 * A click handler owned by a GalleryAdapter2, with one instance per view and an action code that
 * picks the behaviour. Most actions forward to MainActivity's profile menu, its love-label dialog
 * or a preview-choice dialog. Action 6 shows the next event's love card, or else scrolls the home
 * list near that event. Action 7 slides the header's two photos and date labels to side positions
 * chosen by tab mode, working those positions out on first use.
 */
package app.couple.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import princ.lifestyle.CoupleWidget.MainActivity;
import app.ui.DpUtil;
import app.ui.SpringInterpolator;

public final class MenuClickHandler implements View.OnClickListener {
   public final GalleryAdapter2 owner;
   public final int action;


   public MenuClickHandler(GalleryAdapter2 owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      // Actions 0 and 5 both open profile menu 1 and actions 2 and 3 both open the love-label
      // dialog. Action 1 and any unlisted value open profile menu 2.
      switch (this.action) {
         case 0:
            this.owner.activity.showProfileMenu(1);
            break;
         case 1:
            this.owner.activity.showProfileMenu(2);
            break;
         case 2:
            this.owner.activity.showLoveLabelDialog();
            break;
         case 3:
            this.owner.activity.showLoveLabelDialog();
            break;
         case 4:
            // The dialog gets a GalleryLauncher built on the same adapter, so the choice made in
            // the dialog is handled through that adapter.
            PreviewChoiceDialog dialog = new PreviewChoiceDialog(1, this.owner.activity, new GalleryLauncher(this.owner));
            dialog.show();
            break;
         case 5:
            this.owner.activity.showProfileMenu(1);
            break;
         case 6:
            MainActivity activity = this.owner.activity;
            EventDraft anniversary = activity.nextEvent;
            // The list scrolls only when showLoveCard returns false. nextEvent is read again after
            // the call and checked for null before it is used.
            if (!activity.showLoveCard(anniversary, true, true, null)) {
               anniversary = activity.nextEvent;
               if (anniversary != null) {
                  int position = anniversary.repeatCount;
                  if (position >= 0) {
                     // The target row is repeatCount plus 5, capped at the last row: with
                     // repeatCount 3 and 6 items, 8 becomes 5. A negative repeatCount scrolls
                     // nowhere.
                     position += 5;
                     GalleryAdapter2 adapter = (GalleryAdapter2)activity.homeList.adapter;
                     int target = Math.min(position, adapter.getItemCount() - 1);
                     ((RecyclerView)activity.homeList.recyclerView).smoothScrollToPosition(target);
                  }
               }
            }
            break;
         case 7:
            MainActivity mainActivity = this.owner.activity;
            // needsRefresh is set to true below, so the slide runs again only after other code
            // clears it. A null headerHolder skips the slide.
            if (mainActivity.headerHolder != null && !mainActivity.needsRefresh) {
               // A scrollOffset of 0 means the side positions are not computed yet. measure(0, 0)
               // measures the day label with no size limits, and half of that width goes to
               // computeSideSpace.
               if (mainActivity.scrollOffset == 0.0F && mainActivity.headerHolder.dayLabel != null) {
                  mainActivity.headerHolder.dayLabel.measure(0, 0);
                  int measuredWidth = mainActivity.headerHolder.dayLabel.getMeasuredWidth();
                  mainActivity.scrollOffset = mainActivity.computeSideSpace(measuredWidth / 2);
                  // If computeSideSpace still gives 0, fallbacks are derived from the pane width.
                  // At 1080 px and 3 px per dp, leftStart is 45, leftEnd is 540 - 420 = 120,
                  // rightStart is 1080 - 345 = 735 and rightEnd is 540 + 120 = 660. Setting
                  // scrollOffset to 1 stops this branch from running again.
                  if (mainActivity.scrollOffset == 0.0F) {
                     int pagerWidth = mainActivity.getPaneWidth();
                     mainActivity.leftStart = DpUtil.instance.dpToPx(15.0F);
                     mainActivity.leftEnd = pagerWidth / 2 - DpUtil.instance.dpToPx(140.0F);
                     mainActivity.rightStart = pagerWidth - DpUtil.instance.dpToPx(115.0F);
                     mainActivity.rightEnd = pagerWidth / 2 + DpUtil.instance.dpToPx(40.0F);
                     mainActivity.scrollOffset = 1;
                  }
               }

               mainActivity.needsRefresh = true;
               View photoLeft = mainActivity.headerHolder.photoLeft;
               View photoRight = mainActivity.headerHolder.photoRight;
               View dateLeft = mainActivity.headerHolder.timeLabel;
               View dateRight = mainActivity.headerHolder.titleText;
               float timelineEnd = mainActivity.leftEnd;
               float targetRight = mainActivity.rightEnd;
               // tabMode 1 sends the views to the start positions; any other mode uses the end
               // positions.
               if (mainActivity.tabMode == 1) {
                  timelineEnd = mainActivity.leftStart;
                  targetRight = mainActivity.rightStart;
               }

               // All four one-second animators share one spring interpolator, so they move with
               // the same easing and finish together.
               SpringInterpolator spring = new SpringInterpolator(0.4F, 0.2F);
               ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(photoLeft, "x", new float[]{photoLeft.getX(), timelineEnd});
               objectAnimator.setDuration(1000L);
               objectAnimator.setInterpolator(spring);
               objectAnimator.addUpdateListener(new PositionAnimatorListener(mainActivity, 0));
               // Only the left photo's animator gets this extra listener; the other three carry
               // only their position update listeners.
               objectAnimator.addListener(new b6.k(mainActivity, 8));
               objectAnimator.start();
               // Each date label's target x is 10 dp to the left of its photo's target x.
               objectAnimator = ObjectAnimator.ofFloat(dateLeft, "x", new float[]{dateLeft.getX(), timelineEnd - (float)DpUtil.instance.dpToPx(10.0F)});
               objectAnimator.setDuration(1000L);
               objectAnimator.setInterpolator(spring);
               objectAnimator.addUpdateListener(new PositionAnimatorListener(mainActivity, 1));
               objectAnimator.start();
               objectAnimator = ObjectAnimator.ofFloat(photoRight, "x", new float[]{photoRight.getX(), targetRight});
               objectAnimator.setDuration(1000L);
               objectAnimator.setInterpolator(spring);
               objectAnimator.addUpdateListener(new PositionAnimatorListener(mainActivity, 2));
               objectAnimator.start();
               objectAnimator = ObjectAnimator.ofFloat(dateRight, "x", new float[]{dateRight.getX(), targetRight - (float)DpUtil.instance.dpToPx(10.0F)});
               objectAnimator.setDuration(1000L);
               objectAnimator.setInterpolator(spring);
               objectAnimator.addUpdateListener(new PositionAnimatorListener(mainActivity, 3));
               objectAnimator.start();
               ImageView avatar = mainActivity.headerHolder.avatarLeft;
               if (avatar != null) {
                  // The left avatar grows to about 110.7% of its width and 108% of its height over
                  // 150 ms, and then the ViewAnimationTask end action runs.
                  avatar.animate().scaleX(1.1071428F).scaleY(1.08F).setDuration(150L).withEndAction(new ViewAnimationTask(avatar, 0)).start();
               }
            }

            // Hearts spawn whenever pendingLoad is set and the header has a heartFx view, even
            // when the slide above was skipped.
            if (mainActivity.pendingLoad && mainActivity.headerHolder != null && mainActivity.headerHolder.heartFx != null) {
               mainActivity.headerHolder.heartFx.spawnHearts();
            }
            break;
         default:
            this.owner.activity.showProfileMenu(2);
      }

   }
}
