package com.applovin.impl;

import android.content.Context;
import android.widget.Toast;

import app.couple.ui.LoadingTask;

import princ.lifestyle.CoupleWidget.LoadingActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * Runnable whose kind picks the work. Kind 6 runs LoadingActivity's data initialization (LoadingTask mode 1) on
 * the thread it is started on. Kind 7 tells on the main thread whether a photo was saved to the gallery
 * (BitmapLoadRunnable; flag the outcome).
 */
public final class aa_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public aa_2(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                new LoadingTask((LoadingActivity) target, 1).run();
                break;
            case 7:
                Toast.makeText((Context) target, flag ? R.string.photo_saved : R.string.photo_save_failed,
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
