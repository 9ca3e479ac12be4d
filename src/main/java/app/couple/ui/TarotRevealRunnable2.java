/*
 * Drives a tarot card's reveal in steps posted to the card's ImageView. Step 0 spins the card one
 * full turn with flip listeners attached. Step 1 adds a hearts overlay centred on the card, and
 * any other step adds a flame overlay framed around it. Both overlays require luckLevel above 1.
 * They go on the window's decor view, fade in over 400 ms, and are kept on the activity as
 * backOverlay and resultOverlay with the resultLayout scroll offset at placement, before
 * updateOverlayPositions is called. Every step does nothing once the activity is finishing or
 * destroyed or has no current card.
 */
package app.couple.ui;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import princ.lifestyle.CoupleWidget.TarotActivity;

public final class TarotRevealRunnable2 implements Runnable {
    public final int step;
    public final TarotActivity activity;
    public final ImageView view;

    public TarotRevealRunnable2(TarotActivity tarotActivity, ImageView imageView, int step) {
        this.step = step;
        this.activity = tarotActivity;
        this.view = imageView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.step) {
            case 0:
                TarotActivity tarotActivity = this.activity;
                if (!tarotActivity.isFinishing() && !tarotActivity.isDestroyed() && tarotActivity.currentCard != null) {
                    ImageView imageView = this.view;
                    // A spin starts only when no animator is stored and the view has a drawable;
                    // otherwise this step starts nothing here.
                    if (tarotActivity.spinAnimator == null) {
                        Drawable drawable = imageView.getDrawable();
                        if (drawable != null) {
                            // Remove effects left from a previous reveal
                            HeartsView heartsView = tarotActivity.backOverlay;
                            if (heartsView != null) {
                                tarotActivity.backOverlay = null;
                                heartsView.animating = false;
                                if (heartsView.getParent() instanceof ViewGroup) {
                                    ((ViewGroup) heartsView.getParent()).removeView(heartsView);
                                }
                            }
                            SmokeView smokeView = tarotActivity.resultOverlay;
                            if (smokeView != null) {
                                tarotActivity.resultOverlay = null;
                                smokeView.animating = false;
                                if (smokeView.getParent() instanceof ViewGroup) {
                                    ((ViewGroup) smokeView.getParent()).removeView(smokeView);
                                }
                            }
                            Bitmap bitmap = null;
                            // A rotated card view gets a rotated card-back bitmap for the flip; at
                            // rotation 0 the listener receives null instead.
                            if (imageView.getRotation() != 0.0f) {
                                bitmap = tarotActivity.loadRotatedBitmap(AppUtils.getCardBack(tarotActivity));
                            }
                            // Camera distance grows with screen density, e.g. 3.0 × 8000 = 24000,
                            // so the 3D turn looks alike on screens of different density.
                            imageView.setCameraDistance(tarotActivity.getResources().getDisplayMetrics().density * 8000.0f);
                            // One-element arrays let TarotFlipListener2 change these flags across
                            // animation frames, since it cannot reassign this method's locals.
                            boolean[] fullTurnDone = {false};
                            boolean[] halfTurnDone = {false};
                            boolean[] faceShown = {false};
                            // One full turn from 0 to 360 over 1400 ms, easing in and out.
                            ValueAnimator spin = ValueAnimator.ofFloat(0.0f, 360.0f);
                            spin.setDuration(1400L);
                            spin.setInterpolator(new AccelerateDecelerateInterpolator());
                            spin.addUpdateListener(new TarotFlipListener2(tarotActivity, fullTurnDone, imageView, halfTurnDone, faceShown, bitmap, drawable));
                            spin.addListener(new CardFlipListener(tarotActivity, imageView, drawable));
                            // Stored before start, so running step 0 again while it spins finds
                            // the animator and starts no second spin.
                            tarotActivity.spinAnimator = spin;
                            spin.start();
                        }
                    }
                    // No flip running: show the effects right away
                    if (tarotActivity.spinAnimator == null) {
                        // Posted in this order, so the flame step runs before the hearts step on
                        // the view's queue; each still checks its own conditions.
                        imageView.post(new TarotRevealRunnable2(tarotActivity, imageView, 2));
                        imageView.post(new TarotRevealRunnable2(tarotActivity, imageView, 1));
                    }
                }
                return;
            case 1:
                TarotActivity tarotActivity2 = this.activity;
                // Hearts appear only above luck level 1 and only once, since an existing
                // backOverlay blocks another.
                if (!tarotActivity2.isFinishing() && !tarotActivity2.isDestroyed() && tarotActivity2.luckLevel > 1 && tarotActivity2.currentCard != null && tarotActivity2.backOverlay == null) {
                    ImageView imageView2 = this.view;
                    // An unmeasured view has zero size and would give a wrong position, so the
                    // step adds nothing.
                    if (imageView2.getWidth() != 0 && imageView2.getHeight() != 0) {
                        ViewGroup decor = (ViewGroup) tarotActivity2.getWindow().getDecorView();
                        View parent = (View) imageView2.getParent();
                        int[] parentPos = new int[2];
                        parent.getLocationInWindow(parentPos);
                        // Centre in window coordinates: with the parent at (40, 500), left 20, top
                        // 10 and a 200 × 300 card, this gives (160, 660), with half sizes 100 and
                        // 150.
                        float left = parentPos[0] + imageView2.getLeft() + (imageView2.getWidth() / 2.0f);
                        float top = parentPos[1] + imageView2.getTop() + (imageView2.getHeight() / 2.0f);
                        tarotActivity2.backScrollOffset = tarotActivity2.resultLayout.getScrollY();
                        int[] scrollPos = new int[2];
                        tarotActivity2.resultLayout.getLocationInWindow(scrollPos);
                        // The last argument is the card's top measured from resultLayout's window
                        // position, e.g. 510 − scrollPos[1] for the card above.
                        HeartsView heartsView = new HeartsView(tarotActivity2, left, top, imageView2.getWidth() / 2.0f, imageView2.getHeight() / 2.0f, (parentPos[1] + imageView2.getTop()) - scrollPos[1]);
                        // Level 4 and above switches the hearts to gold only.
                        heartsView.setGoldOnly(tarotActivity2.luckLevel >= 4);
                        heartsView.setAlpha(0.0f);
                        decor.addView(heartsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        heartsView.animating = true;
                        heartsView.lastFrameNanos = 0L;
                        heartsView.postInvalidateOnAnimation();
                        heartsView.animate().alpha(1.0f).setDuration(400L).start();
                        tarotActivity2.backOverlay = heartsView;
                        tarotActivity2.updateOverlayPositions();
                        return;
                    }
                    return;
                }
                return;
            default:
                TarotActivity tarotActivity3 = this.activity;
                // This step also needs resultLayout, whose scroll offset is stored below.
                if (!tarotActivity3.isFinishing() && !tarotActivity3.isDestroyed() && tarotActivity3.luckLevel > 1 && tarotActivity3.currentCard != null && tarotActivity3.resultOverlay == null && tarotActivity3.resultLayout != null) {
                    ImageView imageView3 = this.view;
                    if (imageView3.getWidth() == 0 || imageView3.getHeight() == 0) {
                        return;
                    }
                    View parent = (View) imageView3.getParent();
                    int[] parentPos = new int[2];
                    parent.getLocationInWindow(parentPos);
                    int cardX = parentPos[0] + imageView3.getLeft();
                    int cardY = parentPos[1] + imageView3.getTop();
                    int width = imageView3.getWidth();
                    int height = imageView3.getHeight();
                    float widthF = width;
                    float heightF = height;
                    // The margin lets the flame reach past the card. For a 200 × 300 card,
                    // round(200 × 0.24 × 1.6) = round(76.8) = 77, giving a 354 × 454 overlay
                    // placed 77 px left of and above the card.
                    int margin = Math.round(Math.min(widthF, heightF) * 0.24f * 1.6f);
                    SmokeView smokeView = new SmokeView(tarotActivity3, widthF, heightF, tarotActivity3.luckLevel >= 4 ? -15795 : -1);
                    // Only the flame effect is on; smoke and halo are turned off.
                    smokeView.setSmoke(false);
                    smokeView.setHalo(false);
                    smokeView.setFlame(true);
                    // Copying the card's camera distance gives the overlay the same perspective as
                    // the card.
                    smokeView.setCameraDistance(imageView3.getCameraDistance());
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((margin * 2) + width, (margin * 2) + height);
                    layoutParams.leftMargin = cardX - margin;
                    layoutParams.topMargin = cardY - margin;
                    tarotActivity3.resultScrollOffset = tarotActivity3.resultLayout.getScrollY();
                    // resultBaseMargin keeps the top margin at placement, alongside the scroll
                    // offset taken at the same time.
                    tarotActivity3.resultBaseMargin = layoutParams.topMargin;
                    ViewGroup decor = (ViewGroup) tarotActivity3.getWindow().getDecorView();
                    smokeView.setAlpha(0.0f);
                    decor.addView(smokeView, layoutParams);
                    // reset runs after the view is attached and before the fade-in starts.
                    smokeView.reset();
                    smokeView.animate().alpha(1.0f).setDuration(400L).start();
                    tarotActivity3.resultOverlay = smokeView;
                    tarotActivity3.updateOverlayPositions();
                    return;
                }
                return;
        }
    }
}
