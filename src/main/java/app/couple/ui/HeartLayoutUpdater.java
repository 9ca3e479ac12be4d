/*
 * Runs one of three main-thread jobs for FirstRestoreActivity, chosen by mode. Mode 0 only
 * schedules a mode 1 instance 100 ms later. Mode 1 signs out of Firebase, and out of the Google
 * sign-in client when one is set. Any other mode lays out the activity's chip views around a
 * square centred on the hero view and keeps them inside the screen area. The first time a chip is
 * shown, it also starts an endless bobbing animation. The chip index also indexes the static
 * stageLayouts, durations and delays arrays, so those must be at least as long as chipViews.
 */
package app.couple.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FirebaseAuth;

import princ.lifestyle.CoupleWidget.FirstRestoreActivity;
import princ.lifestyle.CoupleWidget.R;

public final class HeartLayoutUpdater implements Runnable {

    public final int mode;
    public final FirstRestoreActivity activity;

    public HeartLayoutUpdater(FirstRestoreActivity firstRestoreActivity, int mode) {
        this.mode = mode;
        this.activity = firstRestoreActivity;
    }

    @Override
    public final void run() {
        FirstRestoreActivity firstRestoreActivity = this.activity;
        switch (this.mode) {
            case 0:
                float[][] layouts = FirstRestoreActivity.stageLayouts;
                // A new Handler on the main looper runs the follow-up on the UI thread whichever
                // thread runs this one.
                new Handler(Looper.getMainLooper()).postDelayed(new HeartLayoutUpdater(firstRestoreActivity, 1), 100);
                return;

            case 1:
                float[][] layouts2 = FirstRestoreActivity.stageLayouts;
                try {
                    // Sign-out happens only when a Firebase user exists; any exception from either
                    // sign-out is swallowed, so this step never fails outward.
                    if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                        FirebaseAuth.getInstance().signOut();
                        GoogleSignInClient authStateHolder = firstRestoreActivity.signInClient;
                        if (authStateHolder != null) {
                            authStateHolder.signOut();
                        }
                    }
                } catch (Exception e) {
                }
                return;

            default:
                float[][] layouts3 = FirstRestoreActivity.stageLayouts;
                View rootView = firstRestoreActivity.findViewById(R.id.rootView);
                // No layout is attempted while the activity is finishing or before the root view
                // can be found.
                if (firstRestoreActivity.isFinishing() || rootView == null) {
                    return;
                }
                int width = firstRestoreActivity.heroView.getWidth();
                int height = firstRestoreActivity.heroView.getHeight();
                // Before the hero view has been measured its size is zero; the method then returns
                // without moving or showing any chip.
                if (width <= 0 || height <= 0) {
                    return;
                }
                // The square's side is the hero's shorter dimension. For example, a 300 by 200
                // hero gives a size of 200. squareRight and squareBottom are its right and bottom
                // edges.
                float size = Math.min(width, height);
                float left = android.support.v4.media.session.f_2.A(width, size, 2.0f, firstRestoreActivity.heroView.getLeft());
                float top = android.support.v4.media.session.f_2.A(height, size, 2.0f, firstRestoreActivity.heroView.getTop());
                float squareRight = left + size;
                float squareBottom = size + top;
                // Allowed area: x from 6 dp inside the root's left edge to 6 dp inside its right
                // edge, and y from the header text's bottom to 6 dp above the sheet's top.
                float minX = firstRestoreActivity.dp(6.0f);
                float maxX = rootView.getWidth() - firstRestoreActivity.dp(6.0f);
                float bottom = firstRestoreActivity.headerText.getBottom();
                float maxY = firstRestoreActivity.sheetView.getTop() - firstRestoreActivity.dp(6.0f);
                int i = 0;
                while (i < firstRestoreActivity.chipViews.length) {
                    TextView textView = firstRestoreActivity.chipViews[i];
                    float[][] stageLayouts = FirstRestoreActivity.stageLayouts;
                    float[] layout = stageLayouts[i];
                    int chipWidth = textView.getWidth();
                    int chipHeight = textView.getHeight();
                    // A chip that has not been measured yet is skipped, stays where it is and is
                    // not made visible on this pass.
                    if (chipWidth > 0 && chipHeight > 0) {
                        // When layout[0] is 0, the chip's left edge goes layout[1] dp left of the
                        // square; otherwise its right edge goes layout[1] dp past the square's
                        // right edge. For example, left 50 and layout[1] 10 at 1 dp per pixel give
                        // 40.
                        float targetX = layout[0] == 0.0f ? left - firstRestoreActivity.dp(layout[1]) : (firstRestoreActivity.dp(layout[1]) + squareRight) - chipWidth;
                        // When layout[2] is 0, the chip's top goes layout[3] dp below the square's
                        // top; otherwise its bottom goes layout[3] dp below the square's bottom.
                        float targetY = layout[2] == 0.0f ? firstRestoreActivity.dp(layout[3]) + top : (firstRestoreActivity.dp(layout[3]) + squareBottom) - chipHeight;
                        // Clamping keeps the whole chip inside the allowed area; for example, minX
                        // 6 and targetX -10 give 6.
                        float x = Math.max(minX, Math.min(targetX, maxX - chipWidth));
                        float y = Math.max(bottom, Math.min(targetY, maxY - chipHeight));
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                        int roundedX = Math.round(x);
                        int roundedY = Math.round(y);
                        // Layout params are written back only when a rounded margin changed,
                        // because setLayoutParams requests a new layout pass.
                        if (layoutParams.leftMargin != roundedX || layoutParams.topMargin != roundedY) {
                            layoutParams.leftMargin = roundedX;
                            layoutParams.topMargin = roundedY;
                            textView.setLayoutParams(layoutParams);
                        }
                        // The animation starts only when the chip first becomes visible, so
                        // running this job again does not stack animators on a chip.
                        if (textView.getVisibility() != View.VISIBLE) {
                            textView.setVisibility(View.VISIBLE);
                            float rotation = stageLayouts[i][4];
                            // The chip moves between 4 dp below and 5 dp above its position, and
                            // its rotation swings from the stage value to -0.4 times it; for
                            // example, 5 degrees swings to -2.
                            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(firstRestoreActivity.chipViews[i], PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, firstRestoreActivity.dp(4.0f), firstRestoreActivity.dp(-5.0f)), PropertyValuesHolder.ofFloat(View.ROTATION, rotation, (-0.4f) * rotation));
                            animator.setDuration(FirstRestoreActivity.durations[i]);
                            animator.setRepeatCount(ValueAnimator.INFINITE);
                            animator.setRepeatMode(ValueAnimator.REVERSE);
                            animator.setInterpolator(new AccelerateDecelerateInterpolator());
                            animator.start();
                            // The play time is set after start() so each chip begins delays[i] ms
                            // into its cycle, which keeps the chips out of phase.
                            animator.setCurrentPlayTime(FirstRestoreActivity.delays[i]);
                            // The activity keeps each started animator in its animators list.
                            firstRestoreActivity.animators.add(animator);
                        }
                    }
                    i++;
                }
                return;
        }
    }
}
