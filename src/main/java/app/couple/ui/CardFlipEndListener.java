/*
 * Completes a tarot card flip. When the animator ends, the listener shows the card's front face,
 * resets the rotation and the oval clip, and sets the card up for taps.
 */
package app.couple.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.widget.ImageView;

import princ.lifestyle.CoupleWidget.TarotActivity;

public final class CardFlipEndListener extends AnimatorListenerAdapter {

    public final TarotActivity activity;
    public final ImageView cardView;
    public final boolean useBitmap;
    public final Bitmap frontBitmap;
    public final int frontResId;
    public final int cardIndex;

    public CardFlipEndListener(TarotActivity activity, ImageView cardView, boolean useBitmap, Bitmap frontBitmap, int frontResId, int cardIndex) {
        this.activity = activity;
        this.cardView = cardView;
        this.useBitmap = useBitmap;
        this.frontBitmap = frontBitmap;
        this.frontResId = frontResId;
        this.cardIndex = cardIndex;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The stored animator is cleared before the liveness check, so the reference is dropped
        // even when the activity is already gone.
        activity.shareAnimator = null;
        if(!activity.isActivityGone()) {
            cardView.setRotationY(0f);
            // A bitmap front takes priority. A resource id of 0 means there is no resource, and
            // the current image stays.
            if (useBitmap) {
                cardView.setImageBitmap(frontBitmap);
            } else if (frontResId != 0) {
                cardView.setImageResource(frontResId);
            }
            if(activity.ovalView != null) {
                activity.ovalView.setInnerClipScaleX(1f);
            }
            // Clearing picking and attaching a click listener makes the revealed card tappable.
            activity.picking = false;
            cardView.setOnClickListener(new TarotCardClickListener(activity, cardView, cardIndex, useBitmap));
            activity.showTapHint(cardView);
            // When there is no oval view, the card is highlighted instead.
            if(activity.ovalView == null) {
                activity.highlightCard(cardView);
            }
        }
    }
}
