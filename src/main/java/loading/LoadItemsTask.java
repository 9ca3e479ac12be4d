package loading;

import android.view.View;

import princ.lifestyle.CoupleWidget.LoveTreeActivity;

/**
 * The love tree's held upgrade button (role 2): LoveTreeTouchListener2 upgrades row position once on
 * press and posts this 350 ms later; while the button stays pressed and enabled, it upgrades again
 * every 90 ms. It stops when the press ends or the upgrade screen drops it (cancelPendingTask, also on a
 * stage change), and when an upgrade fails (too few hearts or the row is maxed), without the toast.
 */
public final class LoadItemsTask implements Runnable {
    public final Object target;
    public final View view;
    public final int position;
    public final int role;

    public LoadItemsTask(Object target, View view, int position, int role) {
        this.target = target;
        this.view = view;
        this.position = position;
        this.role = role;
    }

    @Override
    public void run() {
        switch (role) {
            case 2: {
                LoveTreeActivity activity = (LoveTreeActivity) target;
                if (activity.pendingHintTask != this || !view.isPressed() || !view.isEnabled()
                        || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (!activity.tryUpgrade(position)) {
                    activity.cancelPendingTask();
                    return;
                }
                // tryUpgrade may have dropped this task (a new stage scrolls and shows its reward).
                if (activity.pendingHintTask == this) {
                    activity.handler.postDelayed(this, 90L);
                }
                return;
            }
            default:
                return;
        }
    }
}
