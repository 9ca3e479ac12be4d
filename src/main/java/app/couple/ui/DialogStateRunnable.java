/*
 * Shows or dismisses a Lottie loading dialog whose views live in a shared Cancellable. Mode 0
 * shows it, and any other mode dismisses it. The Cancellable's fields are cast to
 * LottieAnimationView, Dialog, Activity and ColorTheme, so they must hold those types. The dismiss
 * path also clears the stored dialog reference on the Cancellable.
 */
package app.couple.ui;

import android.app.Activity;
import android.app.Dialog;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;

import core.Cancellable;

public final class DialogStateRunnable implements Runnable {

    public final int mode;
    public final Cancellable loader;

    public DialogStateRunnable(Cancellable cancellable, int mode) {
        this.mode = mode;
        this.loader = cancellable;
    }

    /**
     * Loads the waiting animation and tints it. Tablets get applyAnimation(true, view, -1), other
     * devices with a theme get its accent color, and those without one get applyAnimation(false,
     * view, -1). The animation loops forever (repeat count -1). The dialog is shown
     * non-cancelable, so the user cannot dismiss it with back or an outside touch. Any exception
     * is swallowed silently, leaving no dialog and no log.
     */
    private void showDialogLoading() {
        Cancellable cancellable = loader;
        try {
            ((LottieAnimationView) cancellable.animationView).setAnimation("waiting.lottie");
            if (AppUtils.isTablet((Activity) cancellable.activity)) {
                AppUtils.applyAnimation(true, (LottieAnimationView) cancellable.animationView, -1);
            } else {
                ColorTheme colorTheme = (ColorTheme) cancellable.colorTheme;
                if (colorTheme != null) {
                    AppUtils.applyAnimation(true, (LottieAnimationView) cancellable.animationView, colorTheme.accentColor);
                } else {
                    AppUtils.applyAnimation(false, (LottieAnimationView) cancellable.animationView, -1);
                }
            }
            ((LottieAnimationView) cancellable.animationView).setRepeatCount(-1);
            ((LottieAnimationView) cancellable.animationView).setRenderMode(RenderMode.AUTOMATIC);
            ((LottieAnimationView) cancellable.animationView).playAnimation();

            ((Dialog) cancellable.dialog).setCancelable(false);
            ((Dialog) cancellable.dialog).show();
        } catch (Exception e) {
        }
    }

    /**
     * Stops the animation and drops its drawable before dismissing the dialog. The finally block
     * clears the stored dialog whether or not dismissal succeeded, so the same dialog is not
     * dismissed again through this Cancellable.
     */
    private void dismimssDialog() {
        Cancellable cancellable = loader;
        try {
            Dialog dialog = (Dialog) cancellable.dialog;
            // Only a showing dialog is dismissed. A null or hidden one is just dropped in the
            // finally block.
            if (dialog != null && dialog.isShowing()) {
                LottieAnimationView lottieAnimationView = (LottieAnimationView) cancellable.animationView;
                if (lottieAnimationView != null) {
                    lottieAnimationView.cancelAnimation();
                    ((LottieAnimationView) cancellable.animationView).clearAnimation();
                    ((LottieAnimationView) cancellable.animationView).setImageDrawable(null);
                }
                ((Dialog) cancellable.dialog).dismiss();
            }
        } catch (IllegalArgumentException e) {
            // Dialog.dismiss can throw IllegalArgumentException when the window is no longer
            // attached to the window manager. Here it is only logged.
            e.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        } finally {
            cancellable.dialog = null;
        }
    }


    @Override
    public final void run() {
        switch (mode) {
            case 0:
                showDialogLoading();
                break;
            default:
                dismimssDialog();
                break;
        }
    }
}
