/*
 * Touch handler for the love tree item at a fixed position. Pressing an enabled view shows the
 * pressed state, calls tryUpgrade for that position and schedules a hint task after 350 ms.
 * Release or cancel clears the pressed state, drops pending work and schedules the activity's
 * refreshTask after 400 ms. All other actions are left unconsumed.
 */
package app.couple.ui;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import loading.LoadItemsTask;
import princ.lifestyle.CoupleWidget.LoveTreeActivity;

public final class LoveTreeTouchListener2 implements View.OnTouchListener {
    public final LoveTreeActivity activity;
    public final int position;

    public LoveTreeTouchListener2(LoveTreeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        LoveTreeActivity treeActivity = this.activity;
        Handler handler = treeActivity.handler;
        int zeroValue = LoveTreeActivity.ZERO_VALUE;
        int action = event.getActionMasked();
        // 0, 1 and 3 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_CANCEL.
        if (action != 0) {
            if (action != 1 && action != 3) {
                return false;
            } else {
                view.setPressed(false);
                LoveTreeActivity.pressAnimate(view, false);
                treeActivity.cancelPendingTask();
                LoveTreeTask refreshTask = treeActivity.refreshTask;
                // Removing before posting keeps a single refresh queued when releases follow each
                // other quickly.
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 400L);
                return true;
            }
        } else if (!view.isEnabled()) {
            return false;
        } else {
            int itemPosition = this.position;
            view.setPressed(true);
            LoveTreeActivity.pressAnimate(view, true);
            treeActivity.tryUpgrade(itemPosition);
            // cancelPendingTask runs before pendingHintTask is overwritten with the new task.
            treeActivity.cancelPendingTask();
            LoadItemsTask hintTask = new LoadItemsTask(treeActivity, view, itemPosition, 2);
            treeActivity.pendingHintTask = hintTask;
            handler.postDelayed(hintTask, 350L);
            return true;
        }
    }
}
