package loading;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;

import app.couple.ui.ViewVisibilityRunnable;

/**
 * Two uses share this class, as in the callers.
 * <p>
 * A screen's loading overlay, made with {@code (activity, window, manageStatusBar)}: a dimmed
 * full-window layer with a spinner over the window's decor view that takes all touches while an ad or
 * an upload is under way ({@link #show}, also called showLoading and apply; {@link #dismiss}, also m;
 * {@link #release} when the screen goes). With manageStatusBar the helper also keeps the status-bar
 * icons readable on the window's status-bar colour ({@link #update}).
 * <p>
 * A row of four values, made with four values: the photo to save (file, storageRef, bitmap and the name
 * prefix in content) or a row of the emotion graph (animationView, progressBar, percentText,
 * countText).
 */
public final class LoadingDialog {

    // The four values of a row; each slot has the names its callers use.
    public final Object first;
    public final Object animationView;
    public final Object file;
    public final Object progressBar;
    public final Object storageRef;
    public final Object percentText;
    public final Object bitmap;
    public final Object countText;
    /** The fourth value of a row; for an overlay, its view. */
    public Object content;

    public final Activity activity;
    public final Window window;
    public final boolean manageStatusBar;

    public LoadingDialog(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.animationView = first;
        this.file = first;
        this.progressBar = second;
        this.storageRef = second;
        this.percentText = third;
        this.bitmap = third;
        this.countText = fourth;
        this.content = fourth;
        this.activity = null;
        this.window = null;
        this.manageStatusBar = false;
    }

    public LoadingDialog(Activity activity, Window window, boolean manageStatusBar) {
        this.first = null;
        this.animationView = null;
        this.file = null;
        this.progressBar = null;
        this.storageRef = null;
        this.percentText = null;
        this.bitmap = null;
        this.countText = null;
        this.activity = activity;
        this.window = window;
        this.manageStatusBar = manageStatusBar;
        if (manageStatusBar) {
            update();
        }
    }

    /** Shows the overlay; it is made and added to the window the first time. */
    public void show() {
        if (activity == null || window == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (!(content instanceof View)) {
                FrameLayout layer = new FrameLayout(activity);
                layer.setBackgroundColor(0x66000000);
                ProgressBar spinner = new ProgressBar(activity);
                layer.addView(spinner, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                layer.setVisibility(View.GONE);
                ((ViewGroup) window.getDecorView()).addView(layer, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                content = layer;
            }
            new ViewVisibilityRunnable(this, 1).run();
        });
    }

    public void showLoading() {
        show();
    }

    public void apply() {
        show();
    }

    /** Hides the overlay. */
    public void dismiss() {
        if (activity == null || !(content instanceof View)) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (content instanceof View) {
                new ViewVisibilityRunnable(this, 0).run();
            }
        });
    }

    public void m() {
        dismiss();
    }

    public boolean isShowing() {
        return content instanceof View && ((View) content).getVisibility() == View.VISIBLE;
    }

    /** Takes the overlay off the window; a later show makes it again. */
    public void release() {
        if (!(content instanceof View)) {
            return;
        }
        View layer = (View) content;
        content = null;
        Runnable remove = () -> {
            ViewParent parent = layer.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(layer);
            }
        };
        if (activity != null) {
            activity.runOnUiThread(remove);
        } else {
            remove.run();
        }
    }

    /** Dark status-bar icons on a light status-bar colour, light icons on a dark one. */
    public void update() {
        if (window == null || !manageStatusBar) {
            return;
        }
        int color = window.getStatusBarColor();
        boolean light = Color.alpha(color) > 0 && ColorUtils.calculateLuminance(color | 0xff000000) > 0.5;
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }
}
