package com.google.android.exoplayer2.ui;

import android.view.View;

import app.couple.ui.HeartLayoutUpdater;

import princ.lifestyle.CoupleWidget.FirstRestoreActivity;
import princ.lifestyle.CoupleWidget.SLoginActivity;

import task.AdTimeoutRunner;

/**
 * Layout-change listener on a screen's hero view; kind picks the screen. Kind 8: the first-run screen's hero
 * moved or changed size, so its chips are placed around it again once the layout pass is over. Kind 9: the
 * same for the shared space's sign-in screen.
 */
public final class o_2 implements View.OnLayoutChangeListener {
    public final Object target;
    public final int kind;

    public o_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
            return;
        }
        switch (kind) {
            case 8:
                view.post(new HeartLayoutUpdater((FirstRestoreActivity) target, 2));
                break;
            case 9:
                view.post(new AdTimeoutRunner((SLoginActivity) target, 19));
                break;
        }
    }
}
