package app.couple.ui;

import android.graphics.Rect;
import android.view.View;

/**
 * Keeps an effect layer of the home header (theme animation, effect animation, particles, tree)
 * drawing inside its own bounds after each layout.
 */
public final class EffectLayoutListener implements View.OnLayoutChangeListener {
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        view.setClipBounds(new Rect(0, 0, right - left, bottom - top));
    }
}
