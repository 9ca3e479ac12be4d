/*
 * Runnable for a CQCatView's eye state. Mode 0 repeats every 20 seconds and, with a 25% chance,
 * sets state 1 and schedules the view's reset task 40 seconds later. Any other mode is that reset,
 * which returns state 1 to 0.
 */
package app.couple.ui;

import android.os.Handler;

import princ.lifestyle.CoupleWidget.CQCatView;

public final class CatBlinkTask implements Runnable {
    public final int mode;
    public final CQCatView catView;
    public CatBlinkTask(CQCatView catView, int mode) {
        this.mode = mode;
        this.catView = catView;
    }
    @Override
    public void run() {
        switch(mode) {
            case 0:
                CatBlinkTask resetTask = catView.resetTask;
                Handler mainHandler = catView.mainHandler;

                // Returning here also ends the 20-second loop, because the task is not posted
                // again.
                if (!catView.active) return;

                if (catView.state != 1 && !catView.paused && catView.random.nextInt(100) < 25) {
                    CQCatView.setEyeState(catView, 1);
                    // Removing any pending reset first keeps only one scheduled, so each change
                    // gets a full 40 seconds.
                    mainHandler.removeCallbacks(resetTask);
                    mainHandler.postDelayed(resetTask, 40000);
                }
                mainHandler.postDelayed(this ,20000);
                break;
            default:
                if(catView.active && catView.state == 1) CQCatView.setEyeState(catView, 0);
        }
    }
}
