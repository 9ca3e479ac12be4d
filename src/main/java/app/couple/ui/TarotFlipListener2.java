/*
 * Reads the animated angle r in degrees on every frame. Three one-element boolean arrays, shared
 * with the caller, act as latches so each one-time step runs once across frames. At 180 degrees it
 * cancels the activity's reveal animator, resets the result highlight and calls animateHighlight
 * on the card. At 270 it builds the overlay over the card's center and starts its play sequence.
 * Each frame also picks the face or back image, maps r into a rotation of at most 90 degrees
 * either way, and sets the overlay's clip. It reads and writes the activity's revealAnimator,
 * frontOverlay and frontScrollOffset.
 */
package app.couple.ui;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import princ.lifestyle.CoupleWidget.TarotActivity;

/**
 * Drives the card flip: swaps the back/face image at the edge-on angles,
 * adds the overlay once the flip passes 270 degrees, and keeps the overlay
 * clip in step with the card's Y rotation.
 */
public final class TarotFlipListener2 implements ValueAnimator.AnimatorUpdateListener {

    public final TarotActivity activity;
    /**
     * These arrays are owned by the caller, so their values persist between frames and stay
     * visible outside this listener.
     */
    public final boolean[] fullTurnDone;
    public final ImageView cardImage;
    public final boolean[] halfTurnDone;
    public final Bitmap faceBitmap;
    public final Drawable backDrawable;
    public final boolean[] faceShown;

    public TarotFlipListener2(TarotActivity activity, boolean[] fullTurnDone,
                                      ImageView cardImage, boolean[] halfTurnDone,
                                      boolean[] faceShown, Bitmap faceBitmap,
                                      Drawable backDrawable) {
        this.activity = activity;
        this.fullTurnDone = fullTurnDone;
        this.cardImage = cardImage;
        this.halfTurnDone = halfTurnDone;
        this.faceBitmap = faceBitmap;
        this.backDrawable = backDrawable;
        this.faceShown = faceShown;
    }

    @Override public final void onAnimationUpdate(ValueAnimator anim) {
        float r = (Float) anim.getAnimatedValue();
        // The face shows only strictly between 90 and 270; at exactly 90 or 270 the back shows.
        boolean showFace = r > 90f && r < 270f;
        // If one frame jumps past both 180 and 270, both one-time blocks run in that same update.
        if (!fullTurnDone[0] && r >= 180f) {
            fullTurnDone[0] = true;
            if (activity.revealAnimator != null) {
                activity.revealAnimator.cancel();
                activity.revealAnimator = null;
            }
            if (activity.resultHighlight != null) activity.resultHighlight.setProgress(-1f);
            // The foreground is cleared only while it is still the highlight; any other foreground
            // is left alone.
            if (cardImage.getForeground() == activity.resultHighlight) cardImage.setForeground(null);
            activity.animateHighlight(cardImage, 233L);
        }
        if (!halfTurnDone[0] && r >= 270f) {
            halfTurnDone[0] = true;
            final LoadingSpinnerView overlay;
            {
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                View p = (View) cardImage.getParent();
                int[] loc = new int[2];
                // The parent's window position plus the card's offset and half its size give the
                // card's center in window coordinates, with translationY included.
                p.getLocationInWindow(loc);
                float cx = loc[0] + cardImage.getLeft() + cardImage.getWidth()  / 2f;
                float cy = loc[1] + cardImage.getTop()  + cardImage.getHeight() / 2f
                                   + cardImage.getTranslationY();
                float pivotX = cardImage.getWidth()/2f, pivotY = cardImage.getHeight()/2f;
                activity.frontScrollOffset = activity.resultLayout.getScrollY();
                LoadingSpinnerView ov = new LoadingSpinnerView(
                        activity, cx, cy, pivotX, pivotY);
                ov.setLuck(activity.luckLevel);
                ov.lastProgress = Math.max(0f, Math.min(0.95f, 0f));
                ov.holdFraction = Math.max(ov.lastProgress, Math.min(0.95f, 0f));
                // The clip starts at zero width, which matches cos(90°) = 0 when r reaches 270.
                ov.setInnerClipScaleX(0f);
                // Adding the overlay to the decor view at full size lets it draw above the whole
                // activity layout.
                decor.addView(ov, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                activity.frontOverlay = ov;
                // This is called only after frontOverlay has been assigned.
                activity.updateOverlayPositions();
                overlay = ov;
            }
            overlay.play(new TarotRevealRunnable3(activity, overlay, cardImage, 0));
        }

        // The image changes only when the visible side changes, not on every frame.
        if (showFace != faceShown[0]) {
            faceShown[0] = showFace;
            if (showFace) {
                // A null face bitmap shows the card-back resource instead.
                if (faceBitmap != null) cardImage.setImageBitmap(faceBitmap);
                else                     cardImage.setImageResource(AppUtils.getCardBack(activity));
            } else {
                cardImage.setImageDrawable(backDrawable);
            }
        }

        // Keeps the rotation between -90 and 90: r 100 gives -80, 200 gives 20, 300 gives -60 and
        // 60 stays 60.
        float flip = showFace ? r - 180f : (r > 180f ? r - 360f : r);
        cardImage.setRotationY(flip);

        if (activity.frontOverlay != null) {
           // The clip width follows |cos(flip)|: 1 when the card is flat, 0 edge-on, and 0.5 at 60
           // degrees.
           activity.frontOverlay.setInnerClipScaleX((float) Math.abs(Math.cos(Math.toRadians(flip))));
        }
    }
}
