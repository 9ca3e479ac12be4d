/*
 * Finishes a tarot card flip. When the animator ends, the card is set back to no rotation and
 * shown with its face drawable. Unless the flip was cancelled, the activity is going away or it
 * has no result highlight, the two reveal steps are then posted to the card view.
 */
package app.couple.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import princ.lifestyle.CoupleWidget.TarotActivity;

public final class CardFlipListener extends AnimatorListenerAdapter {
   public final Drawable faceDrawable;
   public final ImageView cardView;
   public final TarotActivity activity;
   /**
    * Set by onAnimationCancel. Android calls onAnimationEnd after a cancel as well, so this flag
    * is what keeps a cancelled flip from revealing.
    */
   public boolean cancelled = false;

   public CardFlipListener(TarotActivity activity, ImageView view, Drawable bg) {
      this.activity = activity;
      this.cardView = view;
      this.faceDrawable = bg;
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      // The activity's spinAnimator reference is cleared first, so the activity no longer holds an
      // animator that has finished.
      activity.spinAnimator = null;
      cardView.setRotationY(0.0F);
      cardView.setImageDrawable(this.faceDrawable);
      if (activity.frontOverlay != null) {
         activity.frontOverlay.setInnerClipScaleX(1.0F);
      }

      if (!this.cancelled && !activity.isFinishing() && !activity.isDestroyed() && activity.resultHighlight != null) {
         cardView.post(new TarotRevealRunnable2(activity, cardView, 2));
         cardView.post(new TarotRevealRunnable2(activity, cardView, 1));
         // With no front overlay, the highlight goes straight onto the card's foreground and the
         // reveal animation starts with no delay.
         if (activity.frontOverlay == null) {
            cardView.setForeground(activity.resultHighlight);
            activity.startRevealAnimation(0L);
         }
      }
   }

   @Override
   public final void onAnimationCancel(Animator animation) {
      this.cancelled = true;
   }
}
