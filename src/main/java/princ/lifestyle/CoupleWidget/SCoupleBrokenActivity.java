/*
 * Shows the screen for a broken couple connection: when the data will be auto-deleted, plus
 * buttons to request reconnection, go to the main screen or close. onCreate finishes at once when
 * there is no signed-in user or no stored couple id. Otherwise it binds views, attaches
 * CoupleBrokenClickListener codes 0–2 and applies a custom theme. onStart passes coupleListener
 * this activity, the couple id and a CoupleRequestCallback, then posts expiryTask on a new
 * Handler; onStop and onDestroy undo both. The active flag, read through isActive, gates both that
 * registration and the static refreshExpiry.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import com.google.firebase.auth.FirebaseUser;

import io.bidmachine.media3.exoplayer.source.chunk.c_2;
import io.bidmachine.nativead.utils.a_2;

import java.util.Date;
import java.util.Locale;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;
import app.couple.ui.ConfirmDialog2;
import app.couple.ui.CoupleBrokenClickListener;
import app.couple.ui.CoupleRequestCallback;

public class SCoupleBrokenActivity extends AppCompatActivity {

    public String coupleId, uid;
    /**
     * Set true in onCreate and onStart and false only in onDestroy. isActive also requires the
     * activity to be neither finishing nor destroyed.
     */
    public volatile boolean active = false;

    public TextView remainingTimeText;
    /**
     * refreshExpiry treats null here as an unknown date and shows "-".
     */
    public Timestamp expiryDate;
    public Button reconnectButton;
    public ConfirmDialog2 dialogHolder;
    public android.app.ProgressDialog progressDialog;

    public c_2 coupleListener;

    public Handler handler;
    public a_2 expiryTask;
    public ImageView closeButton;
    public Button gotoMainButton;
    public final static int DEFAULT_CODE = 0;
    public ColorTheme theme = null;

    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        active = true;
        setContentView(R.layout.s_couple_broken);
        AppUtils.applyWindowInsets(this, findViewById(R.id.rootView), -1);
        // current couple 체크
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) {
            Toast.makeText(this, getString(R.string.error_login_required), Toast.LENGTH_LONG).show();
            // After finish() the method returns with the views unbound. The following onStart sees
            // isActive() as false, so it skips the coupleListener block.
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }
        uid = currentUser.getUid();
        coupleId = AppUtils.getCoupleId();
        if (coupleId == null || coupleId.isEmpty()) {
            Toast.makeText(this, getString(R.string.error_couple_not_found), Toast.LENGTH_LONG).show();
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        // onStart builds one with the same argument if this field is still null when it runs.
        coupleListener = new c_2(27);


        remainingTimeText = findViewById(R.id.text_remaining_time);
        reconnectButton = findViewById(R.id.btn_request_reconnect);
        gotoMainButton = findViewById(R.id.btn_goto_cmain);
        closeButton = findViewById(R.id.prCloseBtn);

        if(AppUtils.isDarkMode(this)) AppUtils.tintIcon(closeButton,"#ffffff");

        reconnectButton.setOnClickListener(new CoupleBrokenClickListener(this, 0));

        gotoMainButton.setOnClickListener(new CoupleBrokenClickListener(this, 1));

        closeButton.setOnClickListener(new CoupleBrokenClickListener(this, 2));

        theme = AppUtils.getCustomTheme(this);
        // Without a custom theme the method ends here, keeping layout colors apart from the
        // dark-mode white close icon.
        if(theme == null) return;
        findViewById(R.id.rootView).setBackgroundColor(theme.backgroundColor);
        AppUtils.tintView(closeButton, theme.iconColor);
        TextView txDis = findViewById(R.id.text_broken_title);
        txDis.setTextColor(theme.textColor);
        View infoContainer = findViewById(R.id.info_container);
        // The info box background is the text color at 0.15 alpha, and secondary text is at 0.6.
        ColorHelper.setViewBackground(ColorHelper.withAlpha(0.15f, theme.textColor), infoContainer);
        txDis = findViewById(R.id.text_broken_des);
        txDis.setTextColor(ColorHelper.withAlpha(0.6f, theme.textColor));
        findViewById(R.id.divider).setBackgroundColor(ColorHelper.withAlpha(0.3f, theme.textColor));

    }

    @Override
    public final void onStart() {
        super.onStart();
        active = true;
        // The couple id is re-read from AppUtils here rather than taken from the field. A null id
        // finishes the screen instead of registering.
        if (isActive()) {
            if (coupleListener == null) coupleListener = new c_2(27);
            if(AppUtils.getCoupleId() == null) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            else coupleListener.G(this, AppUtils.getCoupleId(), new CoupleRequestCallback(this));
        }

        // Each start creates a new Handler and task and posts the task once. onStop removes the
        // task and clears both fields, so starts do not pile up tasks.
        handler = new Handler();
        expiryTask = new a_2(this, 29);
        handler.post(expiryTask);

    }
    @Override
    public final void onStop() {
        super.onStop();
        // J is called here, but the object is kept so the next onStart can reuse it. onDestroy
        // calls J again and drops the reference.
        if (coupleListener != null) coupleListener.J();


        if (handler != null && expiryTask != null) handler.removeCallbacks(expiryTask);
        handler = null;expiryTask = null;

    }


    public final void onDestroy() {
        active = false;
        // Any exception from dismiss is swallowed, so the rest of the cleanup still runs before
        // super.onDestroy.
        if (dialogHolder != null && dialogHolder.isShowing()) {
            try { dialogHolder.dismiss(); } catch (Exception ignored) {}
        }
        dialogHolder = null;
        dismissProgress();
        if (handler != null && expiryTask != null) handler.removeCallbacks(expiryTask);
        handler = null;
        expiryTask = null;
        if (coupleListener != null) {
            coupleListener.J();
            coupleListener = null;
        }
        super.onDestroy();
    }

    public final boolean isActive() {
        return active && !isFinishing() && !isDestroyed();
    }
    /**
     * This may be called repeatedly. The field is cleared whether or not the dialog was showing.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try { progressDialog.dismiss(); } catch (Exception ignored) {}
        }
        progressDialog = null;
    }


    /**
     * Static, taking the activity explicitly. It returns without touching any view once the
     * activity is no longer active.
     */
    public static void refreshExpiry(SCoupleBrokenActivity activity) {

        if(!activity.isActive()) return;

        if (activity.expiryDate == null) {
            activity.remainingTimeText.setText(activity.getString(R.string.auto_delete_date) + ": -");
            return;
        }

        Date d = activity.expiryDate.toDate();
        // diff is in milliseconds. If expiry is 90 s ahead, diff is 90000 and the date is shown.
        // At or past expiry, diff ≤ 0 disables reconnect and closes the screen with a fade.
        long diff = d.getTime() - System.currentTimeMillis();
        if (diff <= 0) {
            activity.remainingTimeText.setText(activity.getString(R.string.data_expired));
            activity.reconnectButton.setEnabled(false);
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        // The auto_delete_date label is joined with ": %s" before formatting, and %s then receives
        // the expiry formatted by AppUtils.formatDate.
        String text = String.format(Locale.getDefault(), activity.getString(R.string.auto_delete_date)
                +": %s", AppUtils.formatDate(AppUtils.toDateTime(activity.expiryDate), false));
        activity.remainingTimeText.setText(text);
    }



}
