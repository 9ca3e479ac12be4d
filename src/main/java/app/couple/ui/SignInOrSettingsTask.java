/*
 * Runs a follow-up action for the settings list, chosen by action. 0 starts a Google sign-in: it
 * builds sign-in options and a client, shows a progress indicator, and hands both to
 * AppUtils.prepareSignIn. Any other value opens the system notification settings for this app.
 * Both paths do nothing unless the adapter's activity is alive. startActivityLogged writes a debug
 * log line and then starts the intent, ignoring a null one.
 */
package app.couple.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.safedk.android.utils.Logger;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SMainActivity;
import core.Cancellable;

public final class SignInOrSettingsTask implements Callback3 {
    public final int action;
    public final SettingsAdapter presenter;

    public SignInOrSettingsTask(SettingsAdapter settingsAdapter, int action) {
        this.action = action;
        this.presenter = settingsAdapter;
    }

    public static void startActivityLogged(Context context, Intent intent) {
        // The log line is written even when intent is null and nothing starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override // app.couple.ui.Callback3
    public final void onDone() {
        int i = this.action;
        SettingsAdapter settingsAdapter = this.presenter;
        switch (i) {
            case 0:
                if (settingsAdapter.isActivityAlive()) {
                    SMainActivity activity = settingsAdapter.getActivity();
                    // The options start from GoogleSignInOptions.DEFAULT_SIGN_IN and get the web client id from
                    // resources.
                    GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                    // The ID token is requested for the web client id read from resources, and
                    // requestEmail adds the account's email to the result.
                    builder.requestIdToken(activity.getString(R.string.default_web_client_id));
                    builder.requestEmail();
                    GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, builder.build());
                    // An earlier indicator still in pendingLoad is cancelled before being
                    // replaced, so the adapter holds only the newest one.
                    if (settingsAdapter.pendingLoad != null) {
                        settingsAdapter.pendingLoad.cancel();
                    }
                    settingsAdapter.pendingLoad = new Cancellable(activity, 3);
                    settingsAdapter.pendingLoad.show("");
                    // prepareSignIn receives the adapter, the sign-in client and the activity
                    // through the callback object.
                    AppUtils.prepareSignIn(activity, new io.bidmachine.ads.networks.gam_dynamic.n_2(settingsAdapter, signInClient, activity, 22));
                    return;
                }
                return;
            default:
                if (settingsAdapter.isActivityAlive()) {
                    Context context = settingsAdapter.getActivity();
                    if (context != null) {
                        try {
                            Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                            // The package-name extra tells the settings screen which app's
                            // notification settings to open.
                            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                            // FLAG_ACTIVITY_NEW_TASK
                            intent.addFlags(268435456);
                            startActivityLogged(context, intent);
                        } catch (Exception e) {
                            Log.e("FCM", "\uc54c\ub9bc \uc124\uc815 \ud654\uba74 \uc5f4\uae30 \uc2e4\ud328", e);
                        }
                    }
                    return;
                }
                return;
        }
    }
}
