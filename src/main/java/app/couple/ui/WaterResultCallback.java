/*
 * Receives the two results of watering the love tree. onWaterSent turns a pending gift into an
 * action, which a bonus may enlarge. onWaterResult ends a watering request with a toast and a
 * delayed task. Both read and change the activity's game state and stop once the activity is
 * finishing or destroyed. The pending gift is cleared on first use, so a repeated onWaterSent
 * returns early.
 */
package app.couple.ui;

import princ.lifestyle.CoupleWidget.LoveTreeActivity;
import princ.lifestyle.CoupleWidget.R;

// LoveTreeActivity 물주기 결과 콜백
public final class WaterResultCallback {
    public final LoveTreeActivity activity;

    public WaterResultCallback(LoveTreeActivity activity) {
        this.activity = activity;
    }

    public void onWaterSent(int generated, int cap) {
        int ignored = LoveTreeActivity.ZERO_VALUE;
        final LoveTreeActivity act = activity;
        if (act.isFinishing() || act.isDestroyed()) {
            return;
        }
        // pendingGift holds the gift type at index 0 and its value at index 1. It is cleared
        // before the tampering check, so a call stopped there still uses it up.
        int[] p = act.pendingGift;
        if (p == null) {
            return;
        }
        act.pendingGift = null;
        if (act.checkTampering()) { act.treeView.animator.reset(); return; }
        int gType = p[0]; int gVal = p[1];
        int[] base = TreeGame.baseTimes;
        int bonusMin = 0;
        if (act.gameState != null) {
            // currentDay is read and then reset to -1, so its value can earn the bonus only once;
            // a negative value never qualifies.
            int e = act.gameState.currentDay;
            act.gameState.currentDay = -1;
            // 진행도가 cap에 가까울수록 요구치(70)를 낮춘다
            if (e >= 0 && cap > 0
                    && act.gameState.spendCounter.a() == 0
                    && !TamperGuard.isTripped()
                    && e >= 70 - (generated >= cap ? 70 : generated == cap - 1 && generated >= 1 ? 35 : 0)) {
                // The required value is 70. It drops to 35 when generated is one short of cap and
                // at least 1, and to 0 once generated reaches cap. With cap 5: generated 2 needs
                // 70, 4 needs 35, 5 needs 0. cap must be above 0, spendCounter.a() must be 0, and
                // TamperGuard must not be tripped. reserveTime is asked for half of calcRate() in
                // whole units: rate 7 gives 210 / 60 = 3.
                bonusMin = act.gameState.reserveTime(act.gameState.calcRate() * 30L / 60L);
            }
        }
        if (bonusMin > 0) {
            // A granted bonus is added to the gift value and turns the action into type 2,
            // whatever type the gift had.
            gVal += bonusMin; gType = 2;
            act.scheduleRefresh();
        }
        act.refreshUi();
        act.applyAction(gType, gVal);
    }

    public void onWaterResult(boolean success) {
        // The in-flight flag is cleared before any other check, so it is cleared even when the
        // screen is closing or the result failed.
        activity.requestInFlight = false;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (!success) {
            activity.showToastRes(R.string.error_general);
            return;
        }
        final LoveTreeActivity act = activity;
        int[] base = TreeGame.baseTimes;
        if (act.gameState != null) {
            io.bidmachine.media3.container.h_2 waterCounter = act.gameState.upgradeCounter;
            if (waterCounter.a() < act.gameState.currentDayKey()) waterCounter.b(act.gameState.currentDayKey());
        }
        act.scheduleRefresh();
        act.refreshUi();
        act.showToastRes(R.string.game_water_sent);
        // LoveTreeTask with mode 5 runs on the activity's handler three seconds later.
        act.handler.postDelayed(new LoveTreeTask(act, 5), 3000L);
    }
}
