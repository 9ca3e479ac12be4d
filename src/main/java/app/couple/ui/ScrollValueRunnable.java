/*
 * Captures a float and, when run, stores it in SMainActivity.pullOffset, so the write can be
 * posted and applied later.
 */
package app.couple.ui;

import princ.lifestyle.CoupleWidget.SMainActivity;

/**
 * 스크롤 값을 적용하는 Runnable
 */
public final class ScrollValueRunnable implements Runnable {
    
    public final SMainActivity activity;
    public final float value;
    
    public ScrollValueRunnable(SMainActivity activity, float value) {
        this.activity = activity;
        this.value = value;
    }
    
    @Override
    public void run() {
        activity.pullOffset = value;
    }
}
