/*
 * Shows the screen for a pending reconnect request and keeps it in step with the couple's state.
 * onCreate checks for a signed-in Firebase user and a stored couple id; if either is missing it
 * shows a toast and closes. Otherwise it binds the views and click listeners and applies the
 * custom theme colors when one exists. onStart registers requestWatcher for the current couple id
 * with a ReconnectCallback2 and posts updateTask on a new Handler; onStop and onDestroy undo both.
 * The static updateExpiryText is guarded by isAlive. It writes the auto-delete date of
 * AppUtils.currentCouple, or closes the screen once that date has passed.
 */
package princ.lifestyle.CoupleWidget;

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
import com.google.firebase.firestore.FirebaseFirestore;

import io.bidmachine.media3.exoplayer.source.chunk.c_2;

import java.util.Date;
import java.util.Locale;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;
import app.couple.ui.ConfirmDialog2;
import app.couple.ui.DeferredUiTask;
import app.couple.ui.ReconnectClickListener2;
import app.couple.ui.ReconnectCallback2;

public class SReconnectRequestingActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate; onStart reads AppUtils.getCoupleId() again instead of using this
     * field.
     */
    public String coupleId = null;
    public TextView requestDateText = null;
    public Button cancelButton = null;
    public ImageView closeButton = null;
    public TextView remainingTimeText = null;
    public Timestamp expireTime = null;

    public ProgressDialog progressDialog = null;

    public ConfirmDialog2 dialog = null;

    /**
     * Both are created fresh on every onStart and set to null in onStop and onDestroy, so a posted
     * task never outlives the visible screen.
     */
    public Handler handler = null;
    public DeferredUiTask updateTask = null;

    /**
     * Created in onCreate, and again in onStart only if onDestroy has set it to null; onStop calls
     * J() but keeps the instance so the next onStart can reuse it.
     */
    public c_2 requestWatcher = null;

    public static final int DEFAULT_VALUE = 0;
    public ColorTheme theme = null;
    /**
     * volatile makes each write visible to reads on other threads; it is set true in onCreate and
     * onStart and set false only in onDestroy.
     */
    public volatile boolean isActive = false;

    /**
     * Static, taking the activity explicitly; the isAlive check stops it from touching views once
     * the screen is finishing or destroyed.
     */
    public static void updateExpiryText(SReconnectRequestingActivity activity) {
        if (!activity.isAlive()) {
            return;
        }
        // With no current couple the timestamp is null, which takes the same path as a missing
        // expiry.
        Timestamp expirationTimestamp = (AppUtils.currentCouple != null) ? AppUtils.currentCouple.expireAt : null;

        if (expirationTimestamp == null) {
            // No expiry known: the label is shown followed by ": -".
            activity.remainingTimeText.setText(activity.getString(R.string.auto_delete_date) + ": -");
            return;
        }

        Date expirationDate = expirationTimestamp.toDate();
        // Milliseconds left; for example an expiry one hour ahead gives 3,600,000, which shows the
        // date, while zero or less counts as expired.
        long timeDifference = expirationDate.getTime() - System.currentTimeMillis();

        if (timeDifference > 0) {
            final String formattedDate = String.format(
                    Locale.getDefault(), activity.getString(R.string.auto_delete_date) + ": %s", AppUtils.formatDateTime(AppUtils.convertTimestamp(expirationTimestamp), false)
            );

            activity.remainingTimeText.setText(formattedDate);
        } else {
            activity.remainingTimeText.setText(activity.getString(R.string.data_expired));
            // The screen closes as soon as the data is past its expiry, with the same fade used by
            // every other exit here.
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Exceptions from dismiss are swallowed and the field is always set to null, so repeat calls
     * do nothing.
     */
    public final void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            try {
                this.progressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        this.progressDialog = null;
    }

    public final boolean isAlive() {
        // isActive alone is not enough because onStop leaves it true; the finishing and destroyed
        // checks cover the rest.
        return (this.isActive) && !this.isFinishing() && !this.isDestroyed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before any early return so isAlive reflects the created state at once.
        this.isActive = true;

        this.setContentView(R.layout.s_reconnect_requesting);

        final View rootView = this.findViewById(R.id.rootView);

        AppUtils.setupRootView(this, rootView, -1);

        final FirebaseFirestore db = FirebaseFirestore.getInstance();
        final FirebaseAuth auth = FirebaseAuth.getInstance();

        FirebaseUser currentUser = auth.getCurrentUser();

        // With no user the screen finishes before any view or watcher is set up; onStart then sees
        // isAlive false and skips registering the watcher.
        if (currentUser == null) {
            Toast.makeText(this, this.getString(R.string.error_login_required), Toast.LENGTH_LONG).show();
            this.finish();
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        final String uid = currentUser.getUid();

        this.coupleId = AppUtils.getCoupleId();

        if (this.coupleId == null || this.coupleId.isEmpty()) {
            Toast.makeText(this, this.getString(R.string.error_couple_not_found), Toast.LENGTH_LONG).show();
            this.finish();
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        this.requestWatcher = new c_2(27);

        this.requestDateText = this.findViewById(R.id.text_request_date);

        this.cancelButton = this.findViewById(R.id.btn_cancel_request);
        this.closeButton = this.findViewById(R.id.prCloseBtn);

        if (AppUtils.isDarkMode(this)) {
            AppUtils.setImageTint(this.closeButton, "#ffffff");
        }

        this.remainingTimeText = this.findViewById(R.id.text_remaining_time);

        // One listener class serves both buttons; the second argument, 0 for cancel and 1 for
        // close, picks the action.
        this.cancelButton.setOnClickListener(new ReconnectClickListener2(this, 0));
        this.closeButton.setOnClickListener(new ReconnectClickListener2(this, 1));

        this.theme = AppUtils.getCustomTheme(this);

        // Without a custom theme the layout's own colors stay and the code below is skipped.
        if(this.theme == null) {
            return;
        }

        rootView.setBackgroundColor(this.theme.startColor);
        AppUtils.setImageTintColor(this.closeButton, this.theme.midColor);

        ((TextView)this.findViewById(R.id.text_requesting_title)).setTextColor(this.theme.endColor);

        // Secondary text uses endColor at 60% alpha; the info container is tinted with the same
        // color at 15%.
        int lightEndColor = ColorHelper.applyAlpha(0.6f, this.theme.endColor);

        View infoContainer = this.findViewById(R.id.request_info_container);
        ColorHelper.setBackgroundTint(ColorHelper.applyAlpha(0.15f, this.theme.endColor), infoContainer);

        this.requestDateText.setTextColor(lightEndColor);
        ((TextView)this.findViewById(R.id.text_requesting_des2)).setTextColor(lightEndColor);
        ((TextView)this.findViewById(R.id.text_process_label)).setTextColor(this.theme.endColor);
    }

    @Override
    public final void onDestroy() {
        this.isActive = false;

        if (this.dialog != null && this.dialog.isShowing()) {
            try {
                this.dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        this.dialog = null;

        this.dismissProgressDialog();

        // Pending runs of updateTask are removed before the references are cleared, so none fires
        // after destruction.
        if (this.handler != null && this.updateTask != null) {
            this.handler.removeCallbacks(this.updateTask);
        }

        this.handler = null;
        this.updateTask = null;

        // 자원 해제
        if (this.requestWatcher != null) {
            // Released and set to null, which also lets a later onStart create a new watcher.
            this.requestWatcher.J();
            this.requestWatcher = null;
        }

        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Set again here because onDestroy is the only place that clears it, and a stopped
        // activity can be restarted.
        this.isActive = true;

        if (this.isAlive()) {
            if (this.requestWatcher == null) {
                this.requestWatcher = new c_2(27);
            }

            // The id is read again at each start; if it is now null the screen closes instead of
            // registering the watcher.
            if (AppUtils.getCoupleId() == null) {
                this.finish();
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                this.requestWatcher.G(this, AppUtils.getCoupleId(), new ReconnectCallback2(this));
            }
        }

        // 타이머 시작
        this.handler = new Handler();
        // This no-argument Handler uses the looper of the calling thread, the main thread in
        // onStart; the task is posted to run right away.
        this.updateTask = new DeferredUiTask(this, 6);
        this.handler.post(this.updateTask);
    }

    @Override
    public final void onStop() {
        super.onStop();

        // The instance is kept, so the next onStart calls G on the same object.
        if (this.requestWatcher != null) {
            this.requestWatcher.J();
        }

        // 타이머 정지
        if (this.handler != null && this.updateTask != null) {
            this.handler.removeCallbacks(this.updateTask);
        }

        this.handler = null;
        this.updateTask = null;
    }
}
