package io.bidmachine.media3.extractor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import app.couple.ui.AccountActionListener;
import app.couple.ui.AppUtils;
import app.couple.ui.DiaryListAdapter;
import app.couple.ui.Pausable;
import app.couple.ui.ShareResultListener;
import princ.lifestyle.CoupleWidget.FMAddItemActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SAccountInfoActivity;

/**
 * The app's handler of this name; a picks the role, b and c hold what it needs. Role 0 (the
 * one-argument form) lets a step that needs the network go on: o() continues it while the device is
 * online and stops it otherwise. Roles 26 and 27 take the result of sharing a love story from the
 * story list (c the DiaryListAdapter) or a first memory from its editor (c the FMAddItemActivity),
 * b the shared item's key. Role 28 takes the result of the couple disconnect (c the
 * SAccountInfoActivity, b its progress dialog). (The SDK roles R8 merged into this class are left
 * out: their types are in no library or stand-in.)
 */
public final class l implements ShareResultListener {
    public final int a;
    public Object b;
    public Object c;

    public l(Activity activity) {
        this.a = 0;
        this.c = activity;
    }

    /** The boolean is not stored; only the argument order differs. */
    public l(Object second, boolean marker, Object first, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    /** Goes on with step while the network is up; without it the user is told and step stops. */
    public final void o(Pausable step) {
        if (AppUtils.checkNetwork((Activity) c)) {
            step.onResume();
        } else {
            step.onPause();
        }
    }

    @Override
    public void onSuccess(String shareId) {
        AppUtils.markShared(shareId);
        if (a == 26) {
            DiaryListAdapter adapter = (DiaryListAdapter) c;
            MainActivity activity = adapter.activity;
            adapter.selectionMode = false;
            adapter.lastUpdateTime = System.currentTimeMillis();
            activity.stopOverlay();
            Toast.makeText(activity, activity.getString(R.string.added_couple_share), Toast.LENGTH_SHORT).show();
        } else {
            FMAddItemActivity activity = (FMAddItemActivity) c;
            if (activity.windowController != null) {
                activity.windowController.dismiss();
            }
            Toast.makeText(activity, activity.getString(R.string.added_couple_share), Toast.LENGTH_SHORT).show();
            AppUtils.finishWithFade(activity);
        }
    }

    /**
     * "ALREADY_EXISTS" marks the item as shared although this share failed. The message is the
     * exception's; without one the error itself.
     */
    @Override
    public void onFailure(String error, Exception e) {
        String message = e != null && e.getMessage() != null ? e.getMessage() : error;
        boolean exists = "ALREADY_EXISTS".equals(error);
        if (exists) {
            AppUtils.markShared((String) b);
        }
        if (a == 26) {
            DiaryListAdapter adapter = (DiaryListAdapter) c;
            MainActivity activity = adapter.activity;
            adapter.selectionMode = false;
            adapter.lastUpdateTime = System.currentTimeMillis();
            activity.stopOverlay();
            AppUtils.showAlert(activity, activity.getString(R.string.alert),
                    exists ? activity.getString(R.string.error_already_exists) : message);
        } else {
            FMAddItemActivity activity = (FMAddItemActivity) c;
            if (activity.windowController != null) {
                activity.windowController.dismiss();
            }
            // The memory is saved on the phone already, so the editor closes after the alert.
            AppUtils.showAlert(activity, activity.getString(R.string.alert),
                    exists ? activity.getString(R.string.error_already_exists) : message,
                    () -> AppUtils.finishWithFade(activity));
        }
    }

    /** Role 28: the couple is disconnected; the account screen closes after the notice. */
    public void onSuccess() {
        SAccountInfoActivity activity = (SAccountInfoActivity) c;
        ((ProgressDialog) b).dismiss();
        AppUtils.showAlert(activity, "", activity.getString(R.string.couple_disconnected), new AccountActionListener(this, 0));
    }

    /** Role 28: the disconnect failed; the account screen closes after the error. */
    public void onError(String message) {
        SAccountInfoActivity activity = (SAccountInfoActivity) c;
        ((ProgressDialog) b).dismiss();
        AppUtils.showAlert(activity, "ERROR", message, new AccountActionListener(this, 1));
    }
}
