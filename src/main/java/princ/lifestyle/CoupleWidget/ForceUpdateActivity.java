/*
 * Keeps the user on a non-cancelable update dialog while AdBlockChecker says a forced update is
 * required, and sends them to LoadingActivity once it is not. onCreate marks isRunning, reuses the
 * loading layout with its button and progress bar hidden, blocks back navigation, shows the dialog
 * and starts an asynchronous check. onResume checks again and shows the dialog again if it is no
 * longer up. onDestroy dismisses the dialog and clears isRunning.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.safedk.android.utils.Logger;

import backcompat.BackInvokedCallback;

import app.couple.ui.AdBlockChecker;
import app.couple.ui.DialogShowListener;

import task.AdTimeoutRunner;

public class ForceUpdateActivity extends AppCompatActivity {

    /**
     * Volatile so that any thread reading it sees whether this screen is currently alive.
     */
    public static volatile boolean isRunning = false;

    public AlertDialog dialog;

    /**
     * Returns true only after starting LoadingActivity and finishing; it returns false while
     * finishing or destroyed, or while an update is still required.
     */
    public final boolean redirectToLoadingIfNeeded() {
        if (isFinishing() || isDestroyed() || AdBlockChecker.isForceUpdateRequired(this)) {
            return false;
        }
        Intent intent = new Intent(this, (Class<?>) LoadingActivity.class);
        intent.addFlags(268468224);
        safedkStartActivity(this, intent);
        finish();
        return true;
    }

    public final void showUpdateDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.force_update_title);
        builder.setMessage(R.string.force_update_msg);
        // Non-cancelable and not closed by outside taps, so back and touches outside cannot
        // dismiss it.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.force_update_btn, (DialogInterface.OnClickListener) null);
        AlertDialog alertDialogCreate = builder.create();
        this.dialog = alertDialogCreate;
        alertDialogCreate.setCanceledOnTouchOutside(false);
        this.dialog.setOnShowListener(new DialogShowListener(this, 3));
        this.dialog.show();
    }

    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored after logging.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Empty, so back does nothing below API 33; API 33 and up also registers a back callback in
     * onCreate.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        isRunning = true;
        setContentView(R.layout.loading);
        // Visibility 4 is INVISIBLE, which keeps the loading layout's spacing.
        findViewById(R.id.nextBtn).setVisibility(4);
        findViewById(R.id.progressBar).setVisibility(4);
        if (Build.VERSION.SDK_INT >= 33) {
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(0, new BackInvokedCallback(1));
        }
        showUpdateDialog();
        AdBlockChecker.checkForceUpdate(this, new AdTimeoutRunner(this, 11));
    }

    @Override
    public final void onDestroy() {
        AlertDialog alertDialog = this.dialog;
        // Dismissing before destruction avoids a leaked dialog window.
        if (alertDialog != null && alertDialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume also runs after onCreate, but the isShowing check prevents a second dialog.
        if (redirectToLoadingIfNeeded()) {
            return;
        }
        AlertDialog alertDialog = this.dialog;
        if (alertDialog == null || !alertDialog.isShowing()) {
            showUpdateDialog();
        }
    }
}
