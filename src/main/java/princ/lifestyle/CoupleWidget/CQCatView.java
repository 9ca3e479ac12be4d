/*
 * Draws a layered cat character and animates it while active. The head bobs or tilts, the eyes
 * blink on a random 3 to 6 second timer, and chained runnables drive the other parts.
 * startAnimations resets the state, picks the body and decorations from owned items and starts the
 * chains. stopAnimations, which also runs on detach, empties both handlers, cancels every recorded
 * animator and puts the parts back at rest. The state field, changed through setEyeState, holds
 * the eyes closed when it is 1, and several chains defer or change their motion while it is.
 * Balance mode swaps part art and the shadow tint.
 */
package princ.lifestyle.CoupleWidget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.f_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import spinner.ClickActionListener;

import java.util.ArrayList;
import java.util.Random;

import util.RandomFloats;

import app.couple.ui.AppUtils;
import app.couple.ui.CatAnimationEndListener;
import app.couple.ui.CatAnimationRunnable;
import app.couple.ui.CatBlinkTask;
import app.couple.ui.CatFrameUpdate;
import app.couple.ui.ColorTheme;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.ViewDeferredAction;

public class CQCatView extends FrameLayout {

    public static final int DEFAULT_STATE = 0;

    /**
     * 1 means the eyes are held closed by setEyeState, and any other value is treated as open.
     * startAnimations writes it straight back to 0.
     */
    public int state = DEFAULT_STATE;
    /**
     * Set by startAnimations and cleared by stopAnimations. animateHead, blink and runWhenReady do
     * nothing while it is false.
     */
    public boolean active = false;
    /**
     * Read here only by blink, which skips while it is set; stopAnimations clears it.
     */
    public boolean paused = false;
    public final Random random = new Random();
    /**
     * Deferred actions and the idle task are posted here, and stopAnimations removes everything
     * posted to it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Every animator made by startAnimator is kept here so stopAnimations can cancel it.
     */
    public final ArrayList animators = new ArrayList<>();
    public boolean balanceMode = false;
    public ColorTheme theme = null;
    /**
     * The last value passed to setHand, kept so setBalanceMode can redraw the hand from the other
     * art set.
     */
    public int hand = 0;

    // Layer views
    public final ImageView tailImage;
    public final View headLayout;
    public final ImageView eyesImage;
    public final ImageView mouthImage;
    public final ImageView handImage;
    public final ImageView footLeftImage;
    public final ImageView footRightImage;
    public final ImageView bubbleImage;
    public final ImageView glassesImage;
    public final ImageView shadowImage;
    public final ImageView headImage;
    public final ImageView bodyImage;
    public final ImageView decoHatImage;
    public final ImageView decoRibbonImage;
    public final ImageView decoFlowerImage;

    public CQCatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cq_cat_character, this, true);

        tailImage = findViewById(R.id.ivCatTail);
        headLayout = findViewById(R.id.layoutCatHead);
        eyesImage = findViewById(R.id.ivCatEyes);
        mouthImage = findViewById(R.id.ivCatMouth);
        handImage = findViewById(R.id.ivCatHand);
        footLeftImage = findViewById(R.id.ivCatFootLeft);
        footRightImage = findViewById(R.id.ivCatFootRight);
        bubbleImage = findViewById(R.id.ivCatBubble);
        glassesImage = findViewById(R.id.ivCatGlasses);
        shadowImage = findViewById(R.id.ivCatShadow);
        headImage = findViewById(R.id.ivCatHead);
        bodyImage = findViewById(R.id.ivCatBody);
        decoHatImage = findViewById(R.id.ivCatDecoHat);
        decoRibbonImage = findViewById(R.id.ivCatDecoRibbon);
        decoFlowerImage = findViewById(R.id.ivCatDecoFlower);

        // Load theme for shadow tint
        theme = AppUtils.readColorTheme(context);
        applyShadowTint();

        // Random mouth (01 or 02)
        mouthImage.setImageResource(random.nextBoolean()
                ? R.drawable.cq_cat_mouth01 : R.drawable.cq_cat_mouth02);

        setOnClickListener(new ClickActionListener(this,29));
    }

    // Eye animation frames, first open, last closed
    public final int[] eyeFrames = {
            R.drawable.cq_cat_eye01, R.drawable.cq_cat_eye02,
            R.drawable.cq_cat_eye03, R.drawable.cq_cat_eye04,
            R.drawable.cq_cat_eye05, R.drawable.cq_cat_eye06
    };
    public boolean blinking = false;
    /**
     * Eye frames and the blink timer share this handler, separate from mainHandler, so setEyeState
     * can purge them without touching deferred actions.
     */
    public final Handler blinkHandler = new Handler(Looper.getMainLooper());

    // --- State ---

    public final CatBlinkTask idleTask = new CatBlinkTask(this,0);
    public final CatBlinkTask resetTask = new CatBlinkTask(this,1);

    /**
     * Static, so callers pass the view. Closing while a blink runs jumps straight to the closed
     * frame. Otherwise the six frames are posted 33 ms apart, at 0, 33, 66, 99, 132 and 165 ms,
     * and only the last is flagged as final. Any other state shows the open frame at once and
     * restarts the blink timer, because the purge also dropped the pending scheduled blink.
     */
    public static void setEyeState(CQCatView view, int newState) {
        // Pending frame chains are purged on every change so no queued
        // frame can override the new state.
        if (view.state == newState) return;
        view.state = newState;

        ImageView eyes = view.eyesImage;
        int[] frames = view.eyeFrames;
        Handler blinkHandler = view.blinkHandler;

        if (newState == 1) {
            if (view.blinking) {
                // Currently blinking — stop and hold closed immediately
                blinkHandler.removeCallbacksAndMessages(null);
                view.blinking = false;
                eyes.setImageResource(frames[5]);
                return;
            }
            // Close eyes frame by frame
            blinkHandler.removeCallbacksAndMessages(null);
            view.blinking = true;
            for (int i = 0; i < 6; i++) {
                blinkHandler.postDelayed(new CatFrameUpdate(view, i, i == 5, null), i * 33L);
            }
        } else {
            // Open eyes immediately and resume idle blinking
            blinkHandler.removeCallbacksAndMessages(null);
            view.blinking = false;
            eyes.setImageResource(frames[0]);
            view.scheduleBlink();
        }
    }

    /**
     * nextFloat lies in [0, 1), so the delay is 3000 ms plus up to 3000 ms; a draw of 0.5 gives
     * 4500 ms.
     */
    public final void scheduleBlink() {
        // Random 3-6s
        blinkHandler.postDelayed(new CatAnimationRunnable(this,24), randomLong(3000, 6000));
    }

    /**
     * The delay is 500 to 1500 ms on mainHandler, so stopAnimations drops the action if it has not
     * run yet.
     */
    public final void postWithRandomDelay(Runnable runnable) {
        ViewDeferredAction action = new ViewDeferredAction(this, runnable, 1);
        long delay = randomLong(500L, 1500L);
        mainHandler.postDelayed(action, delay);
    }

    /**
     * With a single value, the animator runs from the property's current value to the target.
     * onEnd goes to the end listener, and the animator is recorded so it can be cancelled.
     */
    public final void startAnimator(View view, String property, float value, long duration, Runnable onEnd) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, new float[]{value});
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new CatAnimationEndListener(this, onEnd));
        animators.add(animator);
        animator.start();
    }

    /**
     * The shadow colour is a half-and-half blend of the theme's start colour and a fixed colour
     * chosen by balance mode. With no theme nothing changes, so this must run again whenever
     * balanceMode changes, as setBalanceMode does.
     */
    public final void applyShadowTint() {
        ImageView shadow = shadowImage;
        if (shadow != null) {
            ColorTheme currentTheme = theme;
            if (currentTheme != null) {
                AppUtils.setTint(shadow, AppUtils.blendColors(0.5f,
                        Color.parseColor(balanceMode ? "#e9aa60" : "#fccecd"), currentTheme.startColor));
            }
        }
    }

    /**
     * Both paths hand the animator's end listener a runnable built with this view and a mode
     * number, 6 for the bob and 17 for the tilt.
     */
    public final void animateHead() {
        if (!active) return;
        if (state == 1) {
            // Bob the head up and down
            float offset = RandomFloats.inRange(random, 2.0f, 4.0f) * getResources().getDisplayMetrics().density;
            long duration = randomLong(1500L, 2000L);
            CatAnimationRunnable next = new CatAnimationRunnable(this, 6);
            startAnimator(headLayout, "translationY", offset, duration, next);
            return;
        }
        // Clears any offset left from bobbing, so the tilt starts from the rest height.
        if (headLayout.getTranslationY() != 0.0f) {
            headLayout.setTranslationY(0.0f);
        }
        // Tilt the head to a random side
        float angle = randomAngle(6.0f, 12.0f);
        long duration = randomLong(3000L, 6000L);
        CatAnimationRunnable next = new CatAnimationRunnable(this, 17);
        startAnimator(headLayout, "rotation", angle, duration, next);
    }

    public final void blink(Runnable onDone) {
        // Skipped while inactive, paused or with the eyes held closed, so a blink never reopens
        // closed eyes. When it is skipped, onDone is never run.
        if (active && !paused && state != 1) {
            // One 200 to 400 ms blink is split over 12 steps. A 300 ms draw gives 25 ms per frame,
            // posted at 0, 25 and so on up to 275 ms, and only the last frame carries onDone.
            long frameDelay = randomLong(200L, 400L) / 12L;
            blinking = true;
            // Close and reopen the eyes
            int[] sequence = {0, 1, 2, 3, 4, 5, 5, 4, 3, 2, 1, 0};
            for (int i = 0; i < 12; i++) {
                int frame = sequence[i];
                CatFrameUpdate update = new CatFrameUpdate(this, frame, i == 11, onDone);
                blinkHandler.postDelayed(update, i * frameDelay);
            }
        }
    }

    /**
     * Returns min plus nextFloat times the span, truncated toward zero; because nextFloat is below
     * 1, the result stays below max for the spans used here.
     */
    public final long randomLong(long min, long max) {
        return min + (long) (random.nextFloat() * (max - min));
    }

    public final float randomAngle(float min, float max) {
        Random random = this.random;
        float value = f_2.a(max, min, random.nextFloat(), min);
        // Half the time the value is negated, so the head tilts to either side.
        if (random.nextBoolean()) {
            return value;
        }
        return -value;
    }

    /**
     * Nothing runs while inactive. While the eyes are held closed, the runnable is handed to a
     * ViewDeferredAction posted 500 ms later instead of running now.
     */
    public final void runWhenReady(Runnable runnable) {
        if (!active) return;
        if (state == 1) {
            ViewDeferredAction action = new ViewDeferredAction(this, runnable, 2);
            mainHandler.postDelayed(action, 500L);
            return;
        }
        runnable.run();
    }

    public final void startAnimations() {
        // A second call while active returns at once, so the chains are not started twice.
        if (active) return;
        active = true;
        // The state is set directly rather than through setEyeState, so the eye image is not
        // touched. With the state at 0, the runWhenReady calls below run immediately.
        state = 0;
        ImageView body = bodyImage;
        if (body != null) {
            // Any exception from the database is swallowed, leaving the previous body and
            // decoration art in place.
            try {
                // Decorations owned by the user
                CoupleDatabase db = new CoupleDatabase(getContext());
                // Item 701 takes precedence over 705, and with neither the plain body is used.
                // Each decoration is visible only if its own item is owned.
                body.setImageResource(db.hasItem(701) ? R.drawable.cq_cat_deco_clothes1
                        : db.hasItem(705) ? R.drawable.cq_cat_deco_clothes2 : R.drawable.cq_cat_body);
                decoHatImage.setVisibility(db.hasItem(703) ? VISIBLE : GONE);
                decoRibbonImage.setVisibility(db.hasItem(702) ? VISIBLE : GONE);
                decoFlowerImage.setVisibility(db.hasItem(704) ? VISIBLE : GONE);
            } catch (Exception e) {
            }
        }
        runWhenReady(new CatAnimationRunnable(this, 21));
        animateHead();
        runWhenReady(new CatAnimationRunnable(this, 23));
        runWhenReady(new CatAnimationRunnable(this, 22));
        scheduleBlink();
        // The idle task fires once, 20 seconds after start, unless stopAnimations clears
        // mainHandler first.
        mainHandler.postDelayed(idleTask, 20000L);
    }

    /**
     * Clearing both handlers drops pending eye frames, the blink timer, deferred actions and the
     * idle task. The parts then return to rest, with the eyes open and the bubble hidden at full
     * opacity. The state is left as it is, since startAnimations resets it, and exceptions are
     * swallowed.
     */
    public final void stopAnimations() {
        try {
            active = false;
            paused = false;
            blinking = false;
            mainHandler.removeCallbacksAndMessages(null);
            blinkHandler.removeCallbacksAndMessages(null);
            int size = animators.size();
            for (int i = 0; i < size; i++) {
                ((Animator) animators.get(i)).cancel();
            }
            animators.clear();
            tailImage.setRotation(0.0f);
            headLayout.setRotation(0.0f);
            headLayout.setTranslationY(0.0f);
            handImage.setTranslationY(0.0f);
            footLeftImage.setRotation(0.0f);
            footRightImage.setRotation(0.0f);
            eyesImage.setImageResource(eyeFrames[0]);
            bubbleImage.setVisibility(INVISIBLE);
            bubbleImage.setAlpha(1.0f);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stopping here keeps posted work and animators from running after the view leaves the
        // window.
        stopAnimations();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        float w = width;
        float h = height;
        // Rotation pivots of the moving parts
        tailImage.setPivotX(0.731f * w);
        tailImage.setPivotY(0.754f * h);
        headLayout.setPivotX(0.49f * w);
        headLayout.setPivotY(0.58f * h);
        footLeftImage.setPivotX(0.255f * w);
        footLeftImage.setPivotY(0.795f * h);
        footRightImage.setPivotX(w * 0.52f);
        footRightImage.setPivotY(h * 0.834f);
    }

    /**
     * 1 selects the finished hand and any other value the writing hand, taken from the balance set
     * or the normal set.
     */
    public void setHand(int hand) {
        this.hand = hand;
        if (balanceMode) {
            handImage.setImageResource(hand == 1
                    ? R.drawable.ba_cat_hand_done : R.drawable.ba_cat_hand_write);
        } else {
            handImage.setImageResource(hand == 1
                    ? R.drawable.cq_cat_hand_done : R.drawable.cq_cat_hand_write);
        }
    }

    // --- Mode ---

    public void setBalanceMode(boolean enabled) {
        this.balanceMode = enabled;

        // Swap to balance-mode art
        shadowImage.setImageResource(enabled ? R.drawable.ba_cat_shadow : R.drawable.cq_cat_shadow);
        headImage.setImageResource(enabled ? R.drawable.ba_cat_head : R.drawable.cq_cat_head);
        footLeftImage.setImageResource(enabled ? R.drawable.ba_cat_foot_left : R.drawable.cq_cat_foot_left);
        footRightImage.setImageResource(enabled ? R.drawable.ba_cat_foot_right : R.drawable.cq_cat_foot_right);
        // Glasses show only in balance mode.
        glassesImage.setVisibility(enabled ? VISIBLE : GONE);

        // The hand art and the shadow tint both depend on balanceMode, so they are redrawn after
        // it changes.
        setHand(hand);
        applyShadowTint();
    }

}
