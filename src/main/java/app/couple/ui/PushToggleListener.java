/*
 * Handles the push-notification switch on a settings row. Turning it on while system notifications
 * are blocked reverts the switch and offers a settings dialog, and a stored change time reverts it
 * with a wait message. Otherwise it shows a loading indicator. For the push_notice item it then
 * either requests permission (on) or reports the off state through NotificationSwitchListener,
 * racing a 10-second timeout against push-token registration when online.
 */
package app.couple.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import core.Cancellable;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SMainActivity;

public final class PushToggleListener implements CompoundButton.OnCheckedChangeListener {
  public final SettingsAdapter adapter;
  public final SettingViewHolder holder;
  public final ListItem item;

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // The adapter sets this flag around the programmatic setChecked calls below, so those reverts
    // don't run this handler again.
    if (this.adapter.suppressToggle) return;
    if (!this.adapter.isActivityAlive()) return;
    SMainActivity act = this.adapter.getActivity();
    if (act == null) return;

    if (isChecked) {
      boolean debug = AppUtils.DEBUG;
      if (!NotificationManagerCompat.from(act).areNotificationsEnabled()) {
        // Reverting to off under the flag keeps the switch in step with the system setting. The
        // dialog's confirm action runs SignInOrSettingsTask with code 1.
        this.adapter.suppressToggle = true;
        this.holder.toggleSwitch.setChecked(false);
        this.adapter.suppressToggle = false;
        if (!this.adapter.isActivityAlive()) return;
        Context context = this.adapter.getActivity();
        ConfirmDialog2.show(context, context.getString(R.string.push_notice), context.getString(R.string.push_notice_denied), context.getString(R.string.open_settings), context.getString(R.string.cancel),
            new SignInOrSettingsTask(this.adapter, 1),
            null
        );
        return;
      }
    }

    // Any positive stored time makes the switch go back to its previous state, and nothing else
    // runs.
    long lastChangeTime = AppUtils.readLongPref(act, "SHARED_LONG_NOTI_CHANGE_TIME");
    if (lastChangeTime > 0L) {
      Toast.makeText(act, AppUtils.formatWaitMessage(act, lastChangeTime), 0).show();
      this.adapter.suppressToggle = true;
      this.holder.toggleSwitch.setChecked(!isChecked);
      this.adapter.suppressToggle = false;
      return;
    }
    this.adapter.pendingLoad = new Cancellable(act, 3);
    this.adapter.pendingLoad.show("");

    String itemId = this.item.id;
    if (!itemId.equals("push_notice")) return;

    if (isChecked) {
      AppUtils.requestNotificationPermission(act, new NotificationToggleListener(this.adapter, this.holder));
      return;
    }

    NotificationSwitchListener callback = new NotificationSwitchListener(this.adapter, this.holder);
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    // With no signed-in user, the callback gets true at once without token registration.
    if (user == null) {
      callback.onChanged(true);
      return;
    }
    ConnectivityManager cm = (ConnectivityManager)act.getSystemService("connectivity");
    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
    if (networkInfo != null && networkInfo.isConnected()) {
      Handler handler = new Handler(Looper.getMainLooper());
      // 시간 초과(10초)와 토큰 등록 결과 중 먼저 온 쪽만 처리
      final boolean[] reported = {false};
      // Both runnables share the reported array. The one posted with a 10,000 ms delay is the
      // timeout (code 0), and the one given to registration is code 1.
      handler.postDelayed(new NotiStateRunnable(reported, act, callback, 0), 10000L);
      AppUtils.registerPushToken(act, user.getUid(),
          new NotiStateRunnable(reported, act, callback, 1));
      return;
    }

    Log.d("FCM", "네트워크 없음");
    // Offline, the state 1 is saved locally and the callback gets true, the same as when signed
    // out.
    AppUtils.saveIntPref(act, 1, "SHARED_NOTI_STATE");
    callback.onChanged(true);
  }

  public PushToggleListener(SettingsAdapter settingsAdapter, SettingViewHolder binding, ListItem listItem) {
    this.adapter = settingsAdapter;
    this.holder = binding;
    this.item = listItem;
  }
}
