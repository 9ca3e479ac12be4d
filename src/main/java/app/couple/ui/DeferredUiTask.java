/*
 * A Runnable that runs one of ten deferred UI jobs, chosen by type, after casting target to the
 * object that job expects. The jobs include re-running a step on a live connect or login screen,
 * showing a rewarded ad or reporting that it failed to load, and refreshing countdown text. Others
 * spawn heart effects, create and load two MREC banners, or clear the stored couple id and
 * announce the account deletion. Types 5, 6 and 7 repost this same instance, so they repeat until
 * their activity or view is no longer alive.
 */
package app.couple.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import dialogs.DialogButtonListener;
import loading.LoadingDialog;
import app.measurement.MeasurementTask;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SCoupleConnectActivity;
import princ.lifestyle.CoupleWidget.SLoginActivity;
import princ.lifestyle.CoupleWidget.SMainActivity;
import princ.lifestyle.CoupleWidget.SReconnectReceivedActivity;
import princ.lifestyle.CoupleWidget.SReconnectRequestingActivity;
import princ.lifestyle.CoupleWidget.mrecActivity;
import princ.utils.HeartFXView;
import app.ui.AuthManager;
import app.ui.UiUtils;

public final class DeferredUiTask implements Runnable {
    /**
     * Its runtime class must match type. A mismatched pair fails with a ClassCastException at the
     * first cast in run.
     */
    public final Object target;
    public final int type;

    public DeferredUiTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object obj = this.target;
        switch (type) {
            case 0:
                SCoupleConnectActivity coupleConnectActivity = ((CoupleConnectCallback2) obj).activity;
                int code = SCoupleConnectActivity.DEFAULT_CODE;
                // An inactive activity is left untouched. An active one hands its listener a new
                // CoupleConnectCallback2 of type 3.
                if (coupleConnectActivity.isActive()) {
                    if (!coupleConnectActivity.isActive()) {
                        coupleConnectActivity.dismissProgress();
                        return;
                    } else {
                        coupleConnectActivity.listener.I(coupleConnectActivity, new CoupleConnectCallback2(coupleConnectActivity, 3));
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                SCoupleConnectActivity coupleConnectActivity2 = ((CoupleConnectCallback2) obj).activity;
                int code2 = SCoupleConnectActivity.DEFAULT_CODE;
                // Unlike type 0, an inactive activity gets its progress dismissed here.
                if (!coupleConnectActivity2.isActive()) {
                    coupleConnectActivity2.dismissProgress();
                    return;
                } else if (!coupleConnectActivity2.isActive()) {
                    coupleConnectActivity2.dismissProgress();
                    return;
                } else {
                    coupleConnectActivity2.listener.I(coupleConnectActivity2, new CoupleConnectCallback2(coupleConnectActivity2, 3));
                    return;
                }
            case 2:
                // The target chain for type 2 runs from an ActionDispatcher, to the
                // ActionDispatcher in its target, to that one's MeasurementTask, and finally to
                // the SLoginActivity it wraps.
                ActionDispatcher actionDispatcher = (ActionDispatcher) ((ActionDispatcher) obj).target;
                if (SLoginActivity.isActivityAlive((SLoginActivity) ((MeasurementTask) actionDispatcher.target).target)) {
                    SLoginActivity sLoginActivity = (SLoginActivity) ((MeasurementTask) actionDispatcher.target).target;
                    sLoginActivity.coupleListener.I(sLoginActivity, new LoginCallbackHandler(sLoginActivity, 6));
                    return;
                }
                return;
            case 3:
                SLoginActivity sLoginActivity2 = ((LoginCallbackHandler) obj).activity;
                // The two calls on coupleListener run in this order, and only while the login
                // activity is alive.
                if (SLoginActivity.isActivityAlive(sLoginActivity2)) {
                    io.bidmachine.media3.exoplayer.source.chunk.c_2 helper = sLoginActivity2.coupleListener;
                    helper.J();
                    helper.H(sLoginActivity2, new LoginCallbackHandler(sLoginActivity2, 7));
                    return;
                }
                return;
            case 4:
                RewardedAdInitListener6 rewardedAdInitListener6 = (RewardedAdInitListener6) ((RewardedAdCallback) obj).target;
                // When the ad is ready, keepAliveOnStop is set to true before showAd, so the flag
                // is already set when the ad screen covers the activity.
                if (rewardedAdInitListener6.activity.rewardedAd.isReady()) {
                    SMainActivity sMainActivity = rewardedAdInitListener6.activity;
                    sMainActivity.keepAliveOnStop = true;
                    sMainActivity.rewardedAd.showAd(sMainActivity);
                    return;
                }
                // Duration 0 is Toast.LENGTH_SHORT. The loading dialog is dismissed only if one
                // exists.
                Toast.makeText(rewardedAdInitListener6.activity, "Ad Load Fail.", 0).show();
                LoadingDialog loadingDialog = rewardedAdInitListener6.activity.edgeToEdgeHelper;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    return;
                }
                return;
            case 5:
                SReconnectReceivedActivity sReconnectReceivedActivity = (SReconnectReceivedActivity) obj;
                int mode = SReconnectReceivedActivity.MODE_DEFAULT;
                // The remaining time is redrawn and this task is reposted every 30000 ms (30 s)
                // while the activity is active. Once it is inactive nothing reposts, so the loop
                // ends.
                if (sReconnectReceivedActivity.isActive()) {
                    SReconnectReceivedActivity.refreshRemainingTime(sReconnectReceivedActivity);
                    sReconnectReceivedActivity.handler.postDelayed(this, 30000);
                    return;
                }
                return;
            case 6:
                SReconnectRequestingActivity sReconnectRequestingActivity = (SReconnectRequestingActivity) obj;
                int value = SReconnectRequestingActivity.DEFAULT_VALUE;
                // This uses the same 30-second self-repost as type 5, keyed on isAlive, and it
                // stops on the first run that finds the activity not alive.
                if (sReconnectRequestingActivity.isAlive()) {
                    SReconnectRequestingActivity.updateExpiryText(sReconnectRequestingActivity);
                    sReconnectRequestingActivity.handler.postDelayed(this, 30000);
                    return;
                }
                return;
            case 7:
                HeartFXView heartFXView = (HeartFXView) obj;
                // While the view is attached, a positive width spawns hearts and schedules the
                // next run in 1600 ms. A width of 0 only retries after 100 ms. Once the view is
                // detached the loop stops.
                if (heartFXView.isAttachedToWindow()) {
                    boolean ready = false;
                    if (heartFXView.getWidth() > 0) {
                        ready = true;
                    }
                    if (ready) {
                        heartFXView.spawnHearts();
                    }
                    heartFXView.postDelayed(this, ready ? 1600 : 100);
                    return;
                }
                return;
            case 8:
                mrecActivity mrecactivity = ((SdkInitCallback) obj).activity;
                // Each banner is created once, sized to 300x250 dp converted to pixels, and placed
                // alone in its container after removeAllViews. loadAd runs on every pass, so
                // running again reloads existing views.
                if (mrecactivity.firstAdView == null) {
                    if (AppUtils.debugMode) {
                    }
                    mrecactivity.firstAdView = new MaxAdView("MREC_AD_UNIT_ID_1");
                    mrecactivity.firstAdView.setListener(new NoOpAdListener());
                    mrecactivity.firstAdView.setLayoutParams(new FrameLayout.LayoutParams(AppLovinSdkUtils.dpToPx(mrecactivity, 300), AppLovinSdkUtils.dpToPx(mrecactivity, 250)));
                    mrecactivity.rect1Container.removeAllViews();
                    mrecactivity.rect1Container.addView(mrecactivity.firstAdView);
                }
                mrecactivity.firstAdView.loadAd();
                if (mrecactivity.secondAdView == null) {
                    if (AppUtils.debugMode) {
                    }
                    // Unlike the first banner, this view is given no listener.
                    mrecactivity.secondAdView = new MaxAdView("MREC_AD_UNIT_ID_2");
                    mrecactivity.secondAdView.setLayoutParams(new FrameLayout.LayoutParams(AppLovinSdkUtils.dpToPx(mrecactivity, 300), AppLovinSdkUtils.dpToPx(mrecactivity, 250)));
                    mrecactivity.rect2Container.removeAllViews();
                    mrecactivity.rect2Container.addView(mrecactivity.secondAdView);
                }
                mrecactivity.secondAdView.loadAd();
                return;
            default:
                // Clears SHARED_STR_COUPLE_ID and widgetRefreshListener, then builds a dialog that
                // cannot be cancelled, showing the done and restart messages on two lines. Its OK
                // button gets a DialogButtonListener built on this task.
                Activity activity = ((AuthManager) obj).activity;
                try {
                    AppUtils.putPreference(activity, "SHARED_STR_COUPLE_ID", null);
                    AppUtils.widgetRefreshListener = null;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("");
                    builder.setMessage(activity.getString(R.string.delete_account_done) + "\n" + activity.getString(R.string.restart_app_request));
                    builder.setPositiveButton(activity.getString(R.string.ok), new DialogButtonListener(this, 2));
                    builder.setCancelable(false);
                    AlertDialog create = builder.create();
                    // The dialog is shown only when it has a window.
                    if (create != null && create.getWindow() != null) {
                        create.show();
                    }
                    return;
                } catch (Exception e) {
                    if (activity != null && !activity.isFinishing()) {
                        UiUtils.killApp(activity);
                        return;
                    }
                    return;
                }
        }
    }
}
