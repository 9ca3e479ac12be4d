/*
 * Runnable tied to one ImageView, with the action picked by mode when it runs: mode 0 starts a 150
 * ms animation back to full scale, and any other mode detaches the view from its parent.
 */
package app.couple.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import princ.lifestyle.CoupleWidget.MainActivity;

/**
 * 作用于 ImageView 的延迟任务：0 恢复缩放，其他值从父布局移除。
 */
public final class ViewAnimationTask implements Runnable {
    public final int mode;

    public final ImageView view;

    public ViewAnimationTask(ImageView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: // 恢复缩放
                int loveResource = MainActivity.NONE;
                view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
                break;

            default: // 从父布局移除
                // Removal happens only when the parent is a ViewGroup, so a view with no parent is
                // left alone.
                if (this.view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) this.view.getParent()).removeView(this.view);
                }
                break;
        }
    }
}
