package core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorTheme;
import app.couple.ui.DialogStateRunnable;

/**
 * The waiting dialog of a long task that the user cannot cancel: a looping Lottie animation with a
 * one-line message and, for a backup (kind 1) or a restore (kind 2), the percent done; kind 3 is a
 * short wait without a percent. DialogStateRunnable shows and dismisses it on the UI thread; cancel
 * and dismiss both take it down.
 */
public final class Cancellable {

    public final Activity activity;
    public final int kind;
    /** The theme whose accent tints the animation on phones; null keeps its own colours. */
    public ColorTheme colorTheme = null;
    public Dialog dialog = null;
    public LottieAnimationView animationView = null;
    private TextView messageView = null;
    private TextView percentView = null;
    private String message = "";
    private int percent = 0;

    public Cancellable(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public void setMessage(String message) {
        this.message = message == null ? "" : message;
        activity.runOnUiThread(() -> {
            if (messageView != null) messageView.setText(this.message);
        });
    }

    public void show(String message) {
        setMessage(message);
        show();
    }

    public void show() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (dialog == null) {
                build();
            }
            new DialogStateRunnable(this, 0).run();
        });
    }

    public void setProgress(int percent) {
        this.percent = percent;
        activity.runOnUiThread(() -> {
            if (percentView != null) percentView.setText(this.percent + "%");
        });
    }

    public void updateProgress(int percent) {
        setProgress(percent);
    }

    public void dismiss() {
        activity.runOnUiThread(new DialogStateRunnable(this, 1));
    }

    public void cancel() {
        dismiss();
    }

    private void build() {
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setOwnerActivity(activity);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        LottieAnimationView lottie = new LottieAnimationView(activity);
        int size = (int) AppUtils.dpToPx(activity, 96f);
        box.addView(lottie, new LinearLayout.LayoutParams(size, size));
        TextView main = new TextView(activity);
        main.setTextColor(Color.WHITE);
        main.setMaxLines(1);
        main.setEllipsize(TextUtils.TruncateAt.END);
        main.setGravity(Gravity.CENTER);
        main.setText(message);
        box.addView(main);
        TextView sub = new TextView(activity);
        sub.setTextColor(Color.WHITE);
        sub.setGravity(Gravity.CENTER);
        sub.setText(percent + "%");
        sub.setVisibility(kind == 1 || kind == 2 ? View.VISIBLE : View.GONE);
        box.addView(sub);
        d.setContentView(box);
        dialog = d;
        animationView = lottie;
        messageView = main;
        percentView = sub;
    }
}
