/*
 * Drives a cat view's idle animation as numbered steps. run() switches on id, starts an animator
 * or posts a delay on catView, and passes a new CatAnimationRunnable with the next id as the
 * continuation, so each step schedules the one after it. The hand, tail and feet each form a loop:
 * swing out to a random value, wait, swing back to 0, wait, then restart. Head steps end in
 * animateHead and blink steps end in scheduleBlink. Steps 2, 5 and 24 check catView.active first
 * and do nothing when it is false.
 */
package app.couple.ui;

import android.animation.ObjectAnimator;

import animation.AnimatorEndListener;
import princ.lifestyle.CoupleWidget.CQCatView;

public final class CatAnimationRunnable implements Runnable {
    // Selects which animation step this runnable performs
    public final int id;
    public final CQCatView catView;

    public CatAnimationRunnable(CQCatView catView, int id) {
        this.id = id;
        this.catView = catView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CQCatView catView = this.catView;
        // Ids that match no case fall to the default head step, including 26, which step 6 posts.
        switch (this.id) {
            case 0:
                // nextInt(100) < 20 holds for 20 of 100 values, so about one run in five blinks a
                // second time before the next blink is scheduled.
                if (catView.random.nextInt(100) < 20) {
                    // Step 7 only calls scheduleBlink, so the extra blink still leads into the
                    // next scheduled one.
                    catView.blink(new CatAnimationRunnable(catView, 7));
                    return;
                } else {
                    catView.scheduleBlink();
                    return;
                }
            case 1:
                // Head rotation returns to 0 over 3 to 6 seconds, then step 8 waits and calls
                // animateHead.
                catView.startAnimator(catView.headLayout, "rotation", 0.0f, catView.randomLong(3000L, 6000L), new CatAnimationRunnable(catView, 8));
                return;
            case 2:
                if (catView.active) {
                    catView.paused = false;
                    // paused is cleared even in state 1, but in that state the eyes are not reset
                    // and no blink is scheduled, so blinking stays stopped.
                    if (catView.state != 1) {
                        catView.eyesImage.setImageResource(catView.eyeFrames[0]);
                        catView.scheduleBlink();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                catView.postWithRandomDelay(new CatAnimationRunnable(catView, 12));
                return;
            case 4:
                catView.postWithRandomDelay(new CatAnimationRunnable(catView, 11));
                return;
            case 5:
                if (catView.active) {
                    // Fades the bubble from fully opaque to transparent in 500 ms; the animator is
                    // added to catView.animators before it starts.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(catView.bubbleImage, "alpha", 1.0f, 0.0f);
                    animator.setDuration(500L);
                    animator.addListener(new AnimatorEndListener(catView, 6));
                    catView.animators.add(animator);
                    animator.start();
                    return;
                }
                return;
            case 6:
                // Waits a random 400 to 600 ms through ViewDeferredAction before step 26, which
                // eases the head back to translationY 0.
                catView.mainHandler.postDelayed(new ViewDeferredAction(catView, new CatAnimationRunnable(catView, 26), 0), catView.randomLong(400L, 600L));
                return;
            case 7:
                catView.scheduleBlink();
                return;
            case 8:
                catView.postWithRandomDelay(new CatAnimationRunnable(catView, 13));
                return;
            case 9:
                catView.mainHandler.postDelayed(new ViewDeferredAction(catView, new CatAnimationRunnable(catView, 13), 0), catView.randomLong(400L, 600L));
                return;
            case 10:
                catView.startAnimator(catView.handImage, "translationY", 0.0f, catView.randomLong(1000L, 2000L), new CatAnimationRunnable(catView, 16));
                return;
            case 11:
                catView.startAnimator(catView.tailImage, "rotation", 0.0f, catView.randomLong(1500L, 2000L), new CatAnimationRunnable(catView, 15));
                return;
            case 12:
                long footDuration = catView.randomLong(1000L, 1500L);
                // Both feet share one duration and only the left-foot animator carries the
                // continuation, so the loop advances once, when the pair ends together.
                catView.startAnimator(catView.footRightImage, "rotation", 0.0f, footDuration, null);
                catView.startAnimator(catView.footLeftImage, "rotation", 0.0f, footDuration, new CatAnimationRunnable(catView, 14));
                return;
            case 13:
                catView.animateHead();
                return;
            case 14:
                catView.postWithRandomDelay(new CatAnimationRunnable(catView, 20));
                return;
            case 15:
                catView.postWithRandomDelay(new CatAnimationRunnable(catView, 19));
                return;
            case 16:
                catView.postWithRandomDelay(new CatAnimationRunnable(catView, 18));
                return;
            case 17:
                catView.postWithRandomDelay(new CatAnimationRunnable(catView, 1));
                return;
            case 18:
                // Steps 18, 19 and 20 restart the hand, tail and feet loops through runWhenReady
                // rather than starting the swing directly.
                catView.runWhenReady(new CatAnimationRunnable(catView, 23));
                return;
            case 19:
                catView.runWhenReady(new CatAnimationRunnable(catView, 21));
                return;
            case 20:
                catView.runWhenReady(new CatAnimationRunnable(catView, 22));
                return;
            case 21:
                float tailAngle = catView.randomAngle(10.0f, 20.0f);
                // Tail loop: rotate to 10 to 20 degrees here, wait (step 4), rotate back to 0
                // (step 11), wait (step 15), then step 19 begins again.
                catView.startAnimator(catView.tailImage, "rotation", tailAngle, catView.randomLong(1500L, 2000L), new CatAnimationRunnable(catView, 4));
                return;
            case 22:
                float footAngle = catView.randomAngle(15.0f, 22.0f);
                long swingDuration = catView.randomLong(1000L, 1500L);
                // Opposite signs swing the feet apart: an angle of 18 turns the right foot to -18
                // degrees and the left to 18 degrees.
                catView.startAnimator(catView.footRightImage, "rotation", -footAngle, swingDuration, null);
                catView.startAnimator(catView.footLeftImage, "rotation", footAngle, swingDuration, new CatAnimationRunnable(catView, 3));
                return;
            case 23:
                // The hand drop is scaled by display density: if randomAngle returns 5.0 and
                // density is 2.0, the hand moves 10 pixels down over 1 to 2 seconds.
                catView.startAnimator(catView.handImage, "translationY", catView.randomAngle(4.0f, 6.0f) * catView.getResources().getDisplayMetrics().density, catView.randomLong(1000L, 2000L), new CatAnimationRunnable(catView, 25));
                return;
            case 24:
                // The blink starts only while the view is active, not paused and not in state 1.
                if (catView.active && !catView.paused && catView.state != 1) {
                    catView.blink(new CatAnimationRunnable(catView, 0));
                    return;
                }
                return;
            case 25:
                catView.postWithRandomDelay(new CatAnimationRunnable(catView, 10));
                return;
            default:
                // Moves the head translationY back to 0; step 9 then waits 400 to 600 ms and calls
                // animateHead.
                catView.startAnimator(catView.headLayout, "translationY", 0.0f, catView.randomLong(1500L, 2000L), new CatAnimationRunnable(catView, 9));
                return;
        }
    }
}
