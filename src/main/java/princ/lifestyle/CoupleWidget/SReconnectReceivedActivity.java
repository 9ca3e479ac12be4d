/*
 * Shows a received reconnect request and the time left before the couple's data is deleted.
 * onCreate closes the screen with a toast when nobody is signed in or AppUtils.getCoupleId has no
 * id. Otherwise it binds the accept, reject and close views to ReconnectClickListener (0, 1 and 2)
 * and recolors them from the custom theme. onStart passes the couple id and a ReconnectCallback to
 * coupleListener.G and posts a DeferredUiTask, and onStop and onDestroy remove that task and call
 * coupleListener.J. isActive() guards the code that touches the UI.
 */
package princ.lifestyle.CoupleWidget;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;

import io.bidmachine.media3.exoplayer.source.chunk.c_2;

import java.util.Locale;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;
import app.couple.ui.ConfirmDialog2;
import app.couple.ui.DeferredUiTask;
import app.couple.ui.ReconnectCallback;
import app.couple.ui.ReconnectClickListener;

public class SReconnectReceivedActivity extends AppCompatActivity {

    public static final int MODE_DEFAULT = 0;

    public ConfirmDialog2 confirmDialog, secondConfirmDialog;
    public ProgressDialog progressDialog;
    public DeferredUiTask timerTask;
    public Handler handler;
    /**
     * Set in onCreate and onStart and cleared in onDestroy. isActive() also checks whether the
     * activity is finishing or destroyed.
     */
    public volatile boolean isActive = false;
    public ColorTheme colorTheme = null;

    /**
     * Stays null when onCreate returns early, which is why onDestroy checks it before use.
     */
    public c_2 coupleListener;

    /**
     * Dismiss is wrapped in try because the dialog's window may already be gone. The field is
     * nulled either way, so showProgress always starts fresh.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try { progressDialog.dismiss(); } catch (Exception ignored) {}
        }
        progressDialog = null;
    }

    public Button button, button2;
    public ImageView closeProgress;
    public String myUid;
    public String coupleId;
    public Timestamp requestedAt;
    public TextView requesterNameTv, requestTimeTv, remainingTimeTv;

    public String pendingUid;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
        setContentView(R.layout.s_reconnect_received);

        AppUtils.setupSystemBars(this,findViewById(R.id.rootView), Color.WHITE);


        // Calling finish() inside onCreate sends the activity straight to onDestroy without
        // onStart, so fields assigned after these early returns are still null there.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            Toast.makeText(this, getString(R.string.error_login_required), Toast.LENGTH_LONG).show();
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }
        myUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        coupleId = AppUtils.getCoupleId();
        // A null or empty id means there is no couple to reconnect.
        if (coupleId == null || coupleId.isEmpty()) {
            Toast.makeText(this, getString(R.string.error_couple_not_found), Toast.LENGTH_LONG).show();
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        coupleListener = new c_2(27);
        requesterNameTv = findViewById(R.id.text_requester_name);
        requestTimeTv = findViewById(R.id.text_request_time);
        button = findViewById(R.id.btn_accept);
        button2 = findViewById(R.id.btn_reject);
        closeProgress = findViewById(R.id.prCloseBtn);
        // Dark mode turns the close icon white. A custom theme below replaces that tint with
        // midColor.
        if(AppUtils.isDarkMode(this)){
            AppUtils.setImageTint(closeProgress, "#ffffff");
        }

        remainingTimeTv = findViewById(R.id.text_remaining_time);

        button.setOnClickListener(new ReconnectClickListener(this, 0));
        button2.setOnClickListener(new ReconnectClickListener(this, 1));
        closeProgress.setOnClickListener(new ReconnectClickListener(this, 2));




        colorTheme = AppUtils.getCustomTheme(this);
        if(colorTheme != null){

            findViewById(R.id.rootView).setBackgroundColor(colorTheme.startColor);

            AppUtils.setImageTintColor(closeProgress,
                    colorTheme.midColor);




            ((TextView)findViewById(R.id.text_received_title)).setTextColor(colorTheme.endColor);

            // 설명 텍스트 알파 0.6F
            int tint60 = ColorHelper.withAlpha(0.6F, colorTheme.endColor);

            View infoCard = findViewById(R.id.requester_info_container);
           ColorHelper.setBackgroundTint(ColorHelper.withAlpha(0.15F, colorTheme.endColor),
                   infoCard);

            requesterNameTv.setTextColor(colorTheme.endColor);
            requestTimeTv.setTextColor(tint60);
            // 구분선 알파 0.3F
            findViewById(R.id.info_divider).setBackgroundColor(ColorHelper.withAlpha(0.3F, colorTheme.endColor));

            TextView descTv = findViewById(R.id.text_received_des2);
            descTv.setTextColor(tint60);

            View previewCard = findViewById(R.id.data_preview_container);
            ColorHelper.setBackgroundTint(ColorHelper.withAlpha(0.15F, colorTheme.endColor),
                    previewCard);
        }

    }

    /**
     * Reads the shared AppUtils.currentCouple, not data held by this activity. A missing expiry shows
     * "-". A difference of zero or less counts as expired and closes the screen.
     */
    public static void refreshRemainingTime(SReconnectReceivedActivity a) {
        // Returns when the activity is inactive, finishing or destroyed, so a late call does not
        // write to its views.
        if (!a.isActive()) return;
        com.google.firebase.Timestamp exp =
                AppUtils.currentCouple != null ? AppUtils.currentCouple.expireAt : null;
        if (exp == null) {
            a.remainingTimeTv.setText(a.getString(R.string.auto_delete_date) + ": -");
            return;
        }
        // An expiry one hour ahead gives a diff of 3,600,000 ms, so the label shows the formatted
        // expiry date. An expiry a minute past gives a negative diff, and the screen closes.
        long diff = exp.toDate().getTime() - System.currentTimeMillis();
        if (diff > 0) {
            String formatDate = AppUtils.formatDate(AppUtils.timestampToDate(exp),false);
            String format = a.getString(R.string.auto_delete_date) + ": %s";
            a.remainingTimeTv.setText(String.format(Locale.getDefault(), format, formatDate));
        } else {
            a.remainingTimeTv.setText(a.getString(R.string.data_expired));
            a.finish();
            a.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public final boolean isActive() {
        return isActive && !isFinishing() && !isDestroyed();
    }

    /**
     * Any earlier dialog is dismissed first, so at most one progress dialog is held. It cannot be
     * cancelled with back or an outside tap.
     */
    public final void showProgress(String msg) {
        if (!isActive()) return;
        dismissProgress();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public final void onDestroy() {
        // isActive goes false before teardown, so callbacks arriving in between see the screen as
        // inactive. Each dialog is dismissed inside try and then nulled, the pending timer is
        // removed, and coupleListener is released with J and dropped.
        isActive = false;
        if (confirmDialog != null && confirmDialog.isShowing()) {
            try { confirmDialog.dismiss(); } catch (Exception ignored) {}
        }
        confirmDialog = null;
        if (secondConfirmDialog != null && secondConfirmDialog.isShowing()) {
            try { secondConfirmDialog.dismiss(); } catch (Exception ignored) {}
        }
        secondConfirmDialog = null;
        dismissProgress();
        if (handler != null && timerTask != null) handler.removeCallbacks(timerTask);
        handler = null;
        timerTask = null;
        if (coupleListener != null) { coupleListener.J(); coupleListener = null; }
        super.onDestroy();
    }

    @Override public final void onStart() {
        super.onStart(); isActive = true;
        // isActive() still fails if finish was called, so a finishing activity skips the listener
        // setup.
        if (isActive()) {
            if (coupleListener == null) { coupleListener = new c_2(27); }
            // The couple id is read again on every start, and if it is gone the screen closes.
            if(AppUtils.getCoupleId() == null){
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                coupleListener.G(this,
                        AppUtils.getCoupleId(),
                        new ReconnectCallback(this, 0));
            }
        }
        // The timer task is posted whether or not the couple id check passed, and onStop removes
        // it again.
        handler = new Handler(); timerTask = new DeferredUiTask(this, 5);
        handler.post(timerTask);
    }
    @Override public final void onStop()    {
        super.onStop();
        if (coupleListener != null) coupleListener.J();
        if (handler != null && timerTask != null) handler.removeCallbacks(timerTask);
        // Handler and task are nulled here, and onStart always builds new ones.
        handler = null; timerTask = null;
    }
}
