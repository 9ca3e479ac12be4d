/*
 * Long-press handler for a LoveTreeView. Starting from the last recorded touch point, it runs the
 * tree's timer, stage, bonus and animation steps in a fixed order, adds season-dependent effects,
 * redraws, and always consumes the event.
 */
package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.LoveTreeView;

/** Long-press handler for LoveTreeView. */
public final class TreeLongPressListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        // v must be a LoveTreeView, or the cast throws.
        LoveTreeView tree = (LoveTreeView) v;
        float x = tree.touchX;
        float y = tree.touchY;

        tree.updateTimer();
        tree.promoteStage();
        tree.updateMode();
        tree.markComplete();
        tree.updateFrameTimer();
        tree.setTouchPoint(x, y);
        tree.startOverlayAnimation(1f, 8f);
        tree.resetShape();
        tree.collectBonus();
        tree.startPulse();

        int season = TreeGame.normalizeIndex(tree.season);
        if (season == 11) {
            tree.dragging = true;
            tree.invalidate();
        }
        // advanceAnimation runs only when addTouchPoint returns false.
        if (!tree.addTouchPoint(x, y)) {
            tree.advanceAnimation();
        }
        int season2 = TreeGame.normalizeIndex(tree.season);
        if (season2 == 0) {
            tree.spawnSparkles();
        }
        tree.invalidate();

        return true;
    }
}
