package app.couple.ui;

import princ.lifestyle.CoupleWidget.TarotActivity;

// TarotActivity 카드 재배치 및 공유 후 재개 작업
public final class TarotTask implements Runnable {
    public final int mode;
    public final TarotActivity activity;

    public TarotTask(TarotActivity activity) {
        this.activity = activity;
        this.mode = 0;
    }

    /**
     * This constructor always sets mode 1, whatever mode and flag are passed in.
     */
    public TarotTask(TarotActivity activity, int mode, boolean flag) {
        this.activity = activity;
        this.mode = 1;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Views are not touched once the activity is finishing or destroyed. The container
                // is emptied before setupCards() so the old cards are not kept alongside the new
                // ones.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.redrawMode = true;
                    activity.picking = false;
                    activity.clearOverlays();
                    activity.cardContainer.removeAllViews();
                    activity.setupCards();
                }
                break;
            }
            default: {
                // Post-share resume safety net: if the cards are still in the
                // "shared" state, force them out so the user can continue.
                if (activity.shareState == 1) {
                    activity.shareState = 4;
                    activity.resumeAfterShare();
                }
                break;
            }
        }
    }
}
