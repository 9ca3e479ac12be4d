/*
 * One scheduled step of the cat view's eye animation: it sets a single eye frame. For a looping
 * step it also ends the blink and runs the next callback, unless the view is paused or in state 1.
 */
package app.couple.ui;

import princ.lifestyle.CoupleWidget.CQCatView;

public final class CatFrameUpdate implements Runnable {

    public final int frame;
    public final CQCatView view;
    public final Runnable onFinish;
    public final boolean looping;

    public CatFrameUpdate(CQCatView view, int frame, boolean looping, Runnable onFinish) {
        this.view = view;
        this.frame = frame;
        this.looping = looping;
        this.onFinish = onFinish;
    }

    @Override
    public final void run() {
        // Once the view is inactive, pending steps do nothing.
        if (!view.active) return;
        view.eyesImage.setImageResource(view.eyeFrames[this.frame]);
        if (!this.looping) return;

        view.blinking = false;
        if (view.paused || view.state == 1) return;
        onFinish.run();
    }
}
