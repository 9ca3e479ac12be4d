package com.applovin.impl;

import app.couple.ui.LoadingTask;

import princ.lifestyle.CoupleWidget.LoadingActivity;

/**
 * Runnable whose kind picks the work. Kind 6 runs LoadingActivity's data initialization (LoadingTask mode 1) on
 * the thread it is started on.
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
        }
    }
}
