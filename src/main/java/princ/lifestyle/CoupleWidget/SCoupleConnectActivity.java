/*
 * Shows the user's invite code for linking a couple, with copy, share, enter-code, regenerate and
 * close buttons mapped to ConnectClickListener codes 0–4. onCreate redirects to login when
 * AppUtils.currentCouple is null. Otherwise it binds views, applies the theme and calls
 * refreshInviteCode to render the code and its expiry from currentCouple. onStart hands listener
 * this activity and a CoupleConnectCallback2; onStop calls J on it, and onDestroy calls J and then
 * drops it. showProgress and dismissProgress keep at most one ProgressDialog in progressDialog.
 */
package princ.lifestyle.CoupleWidget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.Timestamp;

import io.bidmachine.media3.exoplayer.source.chunk.c_2;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;
import app.couple.ui.ConnectClickListener;
import app.couple.ui.CoupleConnectCallback2;

public class SCoupleConnectActivity extends AppCompatActivity {

    public TextView titleView;
    public TextView inviteCodeText;
    public TextView expireInfoText;
    public Button copyButton;
    public Button shareButton;
    public Button enterCodeButton;
    public Button regenerateButton;
    public ImageView closeButton;

    /**
     * Never null: refreshInviteCode stores "" when the couple has no code.
     */
    public String inviteCode = "";
    /**
     * Created when the object is initialized, so it exists before onStart. Only onDestroy sets it
     * to null.
     */
    public c_2 listener = new c_2(27);

    public volatile  boolean active = false;

    public android.app.ProgressDialog progressDialog;

    public ColorTheme theme = null;
    public AlertDialog alertDialog;
    public boolean busy = false;
    public final static int DEFAULT_CODE = 0;

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
        setContentView(R.layout.s_couple_connect);
        AppUtils.applyWindowInsets(this, findViewById(R.id.rootView), -1);



        // The redirect returns before any view is bound, so nothing below runs.
        if (AppUtils.currentCouple == null) {
            AppUtils.redirectToLogin(this);
            return;
        }

        closeButton = findViewById(R.id.prCloseBtn);
        if(AppUtils.isDarkMode(this)) AppUtils.tintIcon(closeButton,"#ffffff");
        titleView = findViewById(R.id.text_title);
        inviteCodeText = findViewById(R.id.text_invite_code);
        expireInfoText = findViewById(R.id.text_expire_info);
        copyButton = findViewById(R.id.btn_copy);
        shareButton = findViewById(R.id.btn_share);
        enterCodeButton = findViewById(R.id.btn_enter_code);
        regenerateButton = findViewById(R.id.btn_regenerate_code);
        // This is the default title color; a custom theme below replaces it.
        titleView.setTextColor(AppUtils.defaultTextColor);

        copyButton.setOnClickListener(new ConnectClickListener(this, 0));

        shareButton.setOnClickListener(new ConnectClickListener(this, 1));

        enterCodeButton.setOnClickListener(new ConnectClickListener(this, 2));

        regenerateButton.setOnClickListener(new ConnectClickListener(this, 3));

        closeButton.setOnClickListener(new ConnectClickListener(this, 4));

        theme = AppUtils.getCustomTheme(this);
        if(theme != null) {

            findViewById(R.id.rootView).setBackgroundColor(theme.backgroundColor);
            AppUtils.tintView(closeButton,theme.iconColor);

            titleView.setTextColor(theme.textColor);
            int gray = ColorHelper.withAlpha(0.6f, theme.textColor);
            TextView txDis = findViewById(R.id.text_subtitle);
            txDis.setTextColor(gray);
            txDis = findViewById(R.id.text_my_code_label);
            txDis.setTextColor(theme.textColor);
            View infoContainer = findViewById(R.id.code_container);
            ColorHelper.setViewBackground(ColorHelper.withAlpha(0.15f, theme.textColor), infoContainer);
            findViewById(R.id.divider).setBackgroundColor(ColorHelper.withAlpha(0.3f, theme.textColor));
            txDis = findViewById(R.id.text_description);
            txDis.setTextColor(gray);
            // The share button inverts the theme: its background uses the text color and its label
            // uses the background color.
            ColorHelper.setViewBackground(theme.textColor, shareButton);
            shareButton.setTextColor(theme.backgroundColor);

        }
        // Called after the theme is loaded, because it picks theme-based colors for the code and
        // expiry text whenever theme is set.
        refreshInviteCode();


    }

    @Override
    public final void onStart() {
        super.onStart();
        active = true;
        // Runs on every start and is paired with listener.J() in onStop.
        listener.H(this, new CoupleConnectCallback2(this, 0));

    }
    @Override
    public final void onStop() {
        super.onStop();
        listener.J();
    }
    public final void onDestroy() {
        active = false;
        dismissProgress();
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        alertDialog = null;
        if (listener != null) {
            listener.J();
            listener = null;
        }
        super.onDestroy();

        }

    // ===================== 공용 유틸 =====================
    public final boolean isActive() {
        return active && !isFinishing() && !isDestroyed();
    }

    public final void showProgress() {
        // Does nothing while inactive. Closing any earlier dialog first means only one dialog is
        // tracked at a time.
        if (!isActive()) return;
        dismissProgress();
        progressDialog = new android.app.ProgressDialog(SCoupleConnectActivity.this);
        // The dialog has an empty message and cannot be cancelled by the user. Its window
        // background is replaced only after show(), and only if a window exists.
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
        }
    }


    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try { progressDialog.dismiss(); } catch (Exception ignored) {}
        }
        progressDialog = null;
    }

    /**
     * Reads the code and expiry from AppUtils.currentCouple, and changes nothing when it is null.
     */
    public final void refreshInviteCode() {

        if (AppUtils.currentCouple == null) return;
        String code = AppUtils.currentCouple.inviteCode;
        inviteCode = (code == null) ? "" : code;

        Timestamp exp = AppUtils.currentCouple.inviteCodeExpireAt;

        // 만료 여부 (코드가 없거나 만료 시각이 지난 경우 만료로 간주)
        boolean expired = true;
        // An empty code counts as expired. A non-empty code counts as expired only when its expiry
        // is set and lies in the past, so a null expiry keeps it valid.
        if (!inviteCode.isEmpty()) {
            expired = (exp != null && exp.toDate().getTime() < System.currentTimeMillis());
        }

        if (!expired) {
            // 코드 표시
            inviteCodeText.setText(inviteCode);
            if(theme != null) inviteCodeText.setTextColor(theme.textColor);
            else inviteCodeText.setTextColor(Color.BLACK);
            // Milliseconds are divided by 86,400,000 and truncated, and negatives are clamped to
            // 0, so the later diffDays >= 0 test always passes. The label shows diffDays + 1. For
            // example, 36 hours left gives 1, which shows "2" in orange (≤ 1). 5 days 2 hours
            // gives 5 and shows "6" in the gray tone. A null expiry gives 0 and shows "1" in
            // orange.
            int diffDays = -1;
            if (AppUtils.currentCouple.inviteCodeExpireAt != null) {
                long diff = AppUtils.currentCouple.inviteCodeExpireAt.toDate().getTime() - System.currentTimeMillis();
                diffDays = (int) (diff / (1000L * 60 * 60 * 24));
            }
            if (diffDays < 0) diffDays = 0;
            if(diffDays >= 0) {
                String expireText = String.format(getString(R.string.invite_code_expire_days), diffDays + 1);
                expireInfoText.setText(expireText);
                if (diffDays <= 1) {
                    expireInfoText.setTextColor(Color.parseColor("#FF6B00"));
                } else {
                    if(theme != null) expireInfoText.setTextColor(ColorHelper.withAlpha(0.6f, theme.textColor));
                    else expireInfoText.setTextColor(Color.parseColor("#666666"));
                }
            }
            copyButton.setEnabled(true);
            shareButton.setEnabled(true);
            // Copy and share are enabled only for a valid code. Regenerate is shown only in the
            // expired branch.
            regenerateButton.setVisibility(View.GONE);
        } else {
            // 만료됨
            inviteCodeText.setText(getString(R.string.invite_code_expired));
            // An expired code is dimmed to 0.5 alpha, or plain gray without a theme, while the
            // info line turns red in both cases.
            if(theme != null) inviteCodeText.setTextColor(ColorHelper.withAlpha(0.5f, theme.textColor));
            else inviteCodeText.setTextColor(Color.GRAY);
            expireInfoText.setText(getString(R.string.invite_code_expired_info));
            expireInfoText.setTextColor(Color.RED);

            copyButton.setEnabled(false);
            shareButton.setEnabled(false);
            regenerateButton.setVisibility(View.VISIBLE);
        }
    }



}
