/*
 * Drives a tarot card flip on each animation frame by mapping the animator's fraction to a
 * rotation angle, then to a Y rotation and a face for the card. The one-element boolean arrays are
 * flags that persist across frames, so each one-time effect fires once. At 2520 degrees the
 * listener may pause for sharing, then highlights the card. At 2610 it adds overlays, a glow and a
 * loading spinner to the window's decor view and stores them on the activity, and later frames
 * turn or scale them with the card.
 */
package app.couple.ui;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import princ.lifestyle.CoupleWidget.TarotActivity;
import app.tasks.TaskDispatcher;

public final class TarotFlipListener3 implements ValueAnimator.AnimatorUpdateListener {
    public final TarotActivity activity;
    public final ValueAnimator animator;
    public final boolean[] firedFlags;
    public final ImageView cardImage;
    public final boolean[] burstFlags;
    public final boolean[] faceFlags;
    public final boolean useBitmap;
    public final Bitmap bitmap;
    public final int resId;

    /**
     * useBitmap chooses whether the front face comes from bitmap or from resId; a resId of 0
     * leaves the image unchanged.
     */
    public TarotFlipListener3(TarotActivity tarotActivity, ValueAnimator valueAnimator, boolean[] firedFlags, ImageView imageView, boolean[] burstFlags, boolean[] faceFlags, boolean useBitmap, Bitmap bitmap, int resId) {
        this.activity = tarotActivity;
        this.animator = valueAnimator;
        this.firedFlags = firedFlags;
        this.cardImage = imageView;
        this.burstFlags = burstFlags;
        this.faceFlags = faceFlags;
        this.useBitmap = useBitmap;
        this.bitmap = bitmap;
        this.resId = resId;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value must be a Float and is expected to run from 0 to 1.
        float progress = (Float) valueAnimator.getAnimatedValue();
        // Card rotation in degrees: accelerating spins, an eased slowdown, then the final half turn
        float angle;
        // Up to progress 0.7777778 the angle grows with the square of progress and reaches
        // 2136.7744 degrees there. At half that progress it is a quarter of that, about 534
        // degrees.
        if (progress < 0.7777778f) {
            angle = (float) Math.pow(progress / 0.7777778f, 2.0d) * 2136.7744f;
        } else if (progress < 0.9027778f) {
            // Over the next 0.125 of progress, phase runs from 0 to 1 and the angle adds a cubic
            // ease-out plus a linear term. At phase 1 the bracket is about 0.4258, and times 900
            // that is about 383.2, so the angle meets 2520 and the segments join.
            float phase = (progress - 0.7777778f) / 0.125f;
            angle = ((1.0f - (float) Math.pow(1.0f - phase, 3.0f)) * 0.50599086f / 3.0f + 0.25714287f * phase) * 900.0f + 2136.7744f;
        } else {
            // The last segment adds 180 degrees linearly, so progress 1 ends at 2700 degrees.
            angle = (progress - 0.9027778f) * 180.0f / 0.09722221f + 2520.0f;
        }
        float wrapped = angle % 360.0f;
        // A wrapped angle strictly between 90 and 270 means the card's far side faces the viewer.
        int flipped = (wrapped > 90.0f && wrapped < 270.0f) ? 1 : 0;
        // The front is shown only in that state and only from 2520 degrees on, so all earlier
        // spins show the back. At the end, 2700 wraps to 180, which is flipped, so the front stays
        // up.
        boolean showFront = flipped != 0 && angle >= 2520.0f;
        TarotActivity tarotActivity = this.activity;
        // With shareState 1, the first frame at or past 2520 pauses the animator, shows the share
        // loading UI and returns before any other step. shareWaiting keeps this from happening
        // twice.
        if (tarotActivity.shareState == 1 && !tarotActivity.shareWaiting && angle >= 2520.0f) {
            tarotActivity.shareWaiting = true;
            this.animator.pause();
            tarotActivity.showShareLoading();
            return;
        }
        boolean[] fired = this.firedFlags;
        ImageView imageView = this.cardImage;
        // The highlight fires once, on the first frame at or past 2520.
        if (!fired[0] && angle >= 2520.0f) {
            fired[0] = true;
            tarotActivity.animateHighlight(imageView, 350L);
        }
        boolean[] burst = this.burstFlags;
        // Fires once at 2610, where the wrapped angle passes 90 and the front face appears. The
        // overlays and the glow are added only when luckLevel is above 1; the loading spinner is
        // added at any level.
        if (!burst[0] && angle >= 2610.0f) {
            burst[0] = true;
            if (tarotActivity.luckLevel > 1) {
                float cardWidth = tarotActivity.cardWidth;
                float scaledWidth = imageView.getScaleX() * cardWidth;
                float cardHeight = tarotActivity.cardHeight;
                float scaledHeight = imageView.getScaleY() * cardHeight;
                // The card's center in its parent is its layout position plus half its unscaled
                // size plus its translation; the rectangle around that center uses the scaled
                // size.
                float centerX = ((tarotActivity.cardWidth / 2.0f) + imageView.getLeft()) + imageView.getTranslationX();
                float centerY = ((tarotActivity.cardHeight / 2.0f) + imageView.getTop()) + imageView.getTranslationY();
                RectF rectF = new RectF(centerX - (scaledWidth / 2.0f), centerY - (scaledHeight / 2.0f), centerX + (scaledWidth / 2.0f), centerY + (scaledHeight / 2.0f));
                float rectWidth = rectF.width();
                float rectHeight = rectF.height();
                // The padding around the overlay is 0.384 of the rectangle's shorter side. A 300
                // by 500 rectangle gives 115.2, rounded to 115, so the overlay is 530 by 730 and
                // shifted 115 up and left.
                int margin = Math.round(Math.min(rectWidth, rectHeight) * 0.24f * 1.6f);
                // -1 is opaque white in ARGB; a luckLevel of 4 or more picks the other color.
                tarotActivity.cardOverlay = new SmokeView(tarotActivity, rectF.width(), rectF.height(), tarotActivity.luckLevel >= 4 ? -15795 : -1);
                tarotActivity.cardOverlay.setSmoke(false);
                tarotActivity.cardOverlay.setHalo(true);
                tarotActivity.cardOverlay.setFlame(true);
                tarotActivity.cardOverlay.setCameraDistance(imageView.getCameraDistance());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Math.round(rectF.width()) + (margin * 2), Math.round(rectF.height()) + (margin * 2));
                layoutParams.leftMargin = Math.round(rectF.left) - margin;
                layoutParams.topMargin = Math.round(rectF.top) - margin;
                ViewGroup decorView = (ViewGroup) tarotActivity.getWindow().getDecorView();
                decorView.addView(tarotActivity.cardOverlay, layoutParams);
                tarotActivity.cardOverlay.reset();
                SmokeView.setSmokePreset(3);
                tarotActivity.cardOverlayPrev = new SmokeView(tarotActivity, rectF.width(), rectF.height(), tarotActivity.luckLevel >= 4 ? -15795 : -1);
                tarotActivity.cardOverlayPrev.setFlame(false);
                tarotActivity.cardOverlayPrev.setHalo(false);
                tarotActivity.cardOverlayPrev.setSmoke(false);
                tarotActivity.cardOverlayPrev.setBehindCard(true);
                FrameLayout.LayoutParams behindParams = new FrameLayout.LayoutParams(Math.round(rectF.width()) + (margin * 2), Math.round(rectF.height()) + (margin * 2));
                behindParams.leftMargin = layoutParams.leftMargin;
                behindParams.topMargin = layoutParams.topMargin;
                // The second overlay is inserted at the card's index so it is drawn behind the
                // card. Math.max covers indexOfChild returning -1 when the card is not a direct
                // child of the decor view, which puts the overlay at the bottom.
                int cardIndex = decorView.indexOfChild(imageView);
                decorView.addView(tarotActivity.cardOverlayPrev, Math.max(0, cardIndex), behindParams);
                tarotActivity.cardOverlayPrev.reset();
                View behindView = tarotActivity.cardOverlayPrev;
                behindView.postDelayed(new TaskDispatcher(25, tarotActivity, behindView), 400L);
            }
            if (tarotActivity.luckLevel > 1) {
                ViewGroup glowParent = (ViewGroup) tarotActivity.getWindow().getDecorView();
                float left = imageView.getLeft();
                float glowCardWidth = tarotActivity.cardWidth;
                float glowCenterX = left + (glowCardWidth / 2.0f) + imageView.getTranslationX();
                float top = imageView.getTop();
                float glowCardHeight = tarotActivity.cardHeight;
                float glowCenterY = top + (glowCardHeight / 2.0f) + imageView.getTranslationY();
                float halfWidth = (glowCardWidth * imageView.getScaleX()) / 2.0f;
                float halfHeight = (glowCardHeight * imageView.getScaleY()) / 2.0f;
                // The glow fills the whole decor view, starts fully transparent and fades in over
                // 400 ms while its own animation runs.
                tarotActivity.glowView = new HeartsView(tarotActivity, glowCenterX, glowCenterY, halfWidth, halfHeight, Float.MAX_VALUE);
                tarotActivity.glowView.setGoldOnly(tarotActivity.luckLevel >= 4);
                tarotActivity.glowView.setAlpha(0.0f);
                glowParent.addView(tarotActivity.glowView, new ViewGroup.LayoutParams(-1, -1));
                HeartsView glowView = tarotActivity.glowView;
                glowView.animating = true;
                glowView.lastFrameNanos = 0L;
                glowView.postInvalidateOnAnimation();
                tarotActivity.glowView.animate().alpha(1.0f).setDuration(400L).start();
            }
            ViewGroup spinnerParent = (ViewGroup) tarotActivity.getWindow().getDecorView();
            float spinnerLeft = imageView.getLeft();
            float spinnerCardWidth = tarotActivity.cardWidth;
            float spinnerCenterX = spinnerLeft + (spinnerCardWidth / 2.0f) + imageView.getTranslationX();
            float spinnerTop = imageView.getTop();
            float spinnerCardHeight = tarotActivity.cardHeight;
            float spinnerCenterY = spinnerTop + (spinnerCardHeight / 2.0f) + imageView.getTranslationY();
            float spinnerHalfWidth = (spinnerCardWidth * imageView.getScaleX()) / 2.0f;
            float spinnerHalfHeight = (spinnerCardHeight * imageView.getScaleY()) / 2.0f;
            LoadingSpinnerView loadingSpinnerView = new LoadingSpinnerView(tarotActivity, spinnerCenterX, spinnerCenterY, spinnerHalfWidth, spinnerHalfHeight);
            loadingSpinnerView.setLuck(tarotActivity.luckLevel);
            // Both progress bounds are clamped into [0, 0.95]
            loadingSpinnerView.holdFraction = Math.max(loadingSpinnerView.lastProgress = Math.max(0.0f, Math.min(0.95f, 0.0f)), Math.min(0.95f, 0.0f));
            loadingSpinnerView.setInnerClipScaleX(0.0f);
            spinnerParent.addView(loadingSpinnerView, new ViewGroup.LayoutParams(-1, -1));
            // Stored on the activity so later frames can scale its inner clip with the card's
            // rotation.
            tarotActivity.ovalView = loadingSpinnerView;
            loadingSpinnerView.play(new TarotRevealRunnable3(tarotActivity, loadingSpinnerView, imageView, 1));
        }
        boolean[] face = this.faceFlags;
        // The image is swapped only when the face changes, not on every frame.
        if (showFront != face[0]) {
            face[0] = showFront;
            if (showFront) {
                if (this.useBitmap) {
                    imageView.setImageBitmap(this.bitmap);
                } else {
                    int frontRes = this.resId;
                    if (frontRes != 0) {
                        imageView.setImageResource(frontRes);
                    }
                }
            } else {
                // The back image comes from AppUtils.getCardBackResId for this activity.
                imageView.setImageResource(AppUtils.getCardBackResId(tarotActivity));
            }
        }
        // Folds the wrapped angle into the range -90 to 90, so the card never turns past edge-on;
        // the face swap stands in for the far side. For example, wrapped 100 is flipped and gives
        // -80, wrapped 300 gives -60, and wrapped 45 stays 45.
        float rotation = flipped != 0 ? wrapped - 180.0f : wrapped > 180.0f ? wrapped - 360.0f : wrapped;
        imageView.setRotationY(rotation);
        // The front overlay turns together with the card.
        View overlay = tarotActivity.cardOverlay;
        if (overlay != null) {
            overlay.setRotationY(rotation);
        }
        LoadingSpinnerView ovalView = tarotActivity.ovalView;
        if (ovalView != null) {
            // The spinner's inner clip width follows the card's visible width: the absolute cosine
            // is 1 when the card faces the viewer and 0 edge-on at ±90. At -80 it is about 0.17.
            ovalView.setInnerClipScaleX((float) Math.abs(Math.cos(Math.toRadians(rotation))));
        }
    }
}
