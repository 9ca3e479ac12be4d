/*
 * Splash screen that resets the app's shared loading state, applies the current couple's theme,
 * then walks a chain of steps before the app proper opens. The chain starts 300 ms after onCreate:
 * exact-alarm permission, then notification permission, then ad consent through the User Messaging
 * Platform carrying a LoadingContinuation. Each check moves straight on to the next when it is
 * already satisfied. startLoading and launchNext are each guarded by an AtomicBoolean, and
 * launchApp routes either to first-run restore or to LoadingTask. When a force update is required,
 * the activity opens ForceUpdateActivity instead and finishes.
 */
package princ.lifestyle.CoupleWidget;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.window.OnBackInvokedDispatcher;

import androidx.core.content.ContextCompat;

import com.applovin.impl.aa_2;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import platform.NoticeStore;

import oblenex.ObleNexController;

import appcheck.ConfigService;
import appcheck.ConfigTask;

import app.couple.ui.AdBlockChecker;
import app.couple.ui.AppCheckTokenLogger;
import app.couple.ui.AppUtils;
import app.couple.ui.ColorTheme;
import app.couple.ui.ConfirmDialog2;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.LoadingCallback;
import app.couple.ui.LoadingTask;
import core.LoadingContinuation;
import app.couple.ui.ThemeStyle;

import app.ui.ConsentFailureListener;
import app.ui.ConsentState;
import app.ui.ConsentSuccessListener;

public class LoadingActivity extends Activity {
    public static final int initialState = 0;

    /**
     * Set when database flag 9 equals 1; startLoading then skips the refresh and calls
     * launchNext(true), and nothing in this class sets it back to false.
     */
    public boolean needsPrompt = false;

    {
        Locale.getDefault().getLanguage();
    }   // instance initialization block

    public ThemeStyle cardSetting = null;
    public CoupleDatabase database = null;

    public ProgressBar progressBar = null;

    /**
     * While true, coming back through onRestart swaps the spinner for the start button.
     */
    public boolean showNextButton = true;

    /**
     * Cleared in onDestroy after its activity reference is detached; onResume reschedules it when
     * it was waiting as the user left.
     */
    public ObleNexController splashTimer = null;

    /**
     * Tracks foreground state between onResume and onPause.
     */
    public boolean resumed = false;
    public boolean pendingFlag = false;

    @Override
    public void attachBaseContext(Context base) {
        // Wrapping the base context makes this activity's resources resolve in the locale chosen
        // by AppUtils.
        super.attachBaseContext(AppUtils.localizedContext(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(AdBlockChecker.isForceUpdateRequired(this) == false) {
            setContentView(R.layout.loading);

            // 처음엔 로딩버튼이 노출되지 않도록 함
            findViewById(R.id.nextBtn).setVisibility(View.INVISIBLE);
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

            AppUtils.applyDarkMode(this,
                    getSharedPreferences("couplewidget", Context.MODE_PRIVATE).getInt("darkMode", 1), false);

            // Shared AppUtils state is reset on every launch so lists and selections from an
            // earlier session are not reused; this activity registers itself as the loading
            // screen, and both launchNext and onDestroy clear that reference again.
            AppUtils.launched = true;

            AppUtils.errorCount = 0;

            AppUtils.pendingData = null;

            AppUtils.loadingActivity = this;
            showNextButton = true;

            AppUtils.pendingList = new ArrayList<>();
            AppUtils.loadedList = new ArrayList<>();
            AppUtils.cachedList = new ArrayList<>();

            AppUtils.dataLoaded = false;
            pendingFlag = false;

            AppUtils.selectedItem = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From Android 13 the back gesture goes through this dispatcher; the empty
                // callback consumes it, matching the empty onBackPressed used on older versions.
                getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                        OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                        () -> {
                        }
                );
            }

            try {
                getWindow();
                getWindow().setStatusBarColor(Color.parseColor("#3bbec0"));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } catch (Exception e) {
                Log.e("LoadingActivity", "Window 설정 실패", e);
            }

            // 하루 한 번 앱 체크 토큰 로그
            NoticeStore.initialize(this);
            if (DateFormatter.appCheckLogEnabled) {
                try {
                    final Context appContext = getApplicationContext();
                    final SharedPreferences prefs = appContext.getSharedPreferences("couplewidget", Context.MODE_PRIVATE);
                    final Calendar calendar = Calendar.getInstance();
                    // The day key is the integer year*10000 + month*100 + day, with the month
                    // shifted by one because Calendar.MONTH starts at 0; the token log starts only
                    // when the stored key differs from today's.
                    final int todayKey = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
                    if (prefs.getInt("app_check_log_day", 0) != todayKey) {
                        ConfigService configService = (ConfigService) NoticeStore.getInstance().get(ConfigService.class);
                        configService.tokenTask.continueWithTask(
                                configService.executor, new ConfigTask(configService)
                        ).addOnCompleteListener(
                                new AppCheckTokenLogger(appContext, prefs, todayKey)
                        );
                    }
                } catch (Exception ignored) {}
            }

            AdBlockChecker.checkForceUpdate(this, null);

            progressBar = findViewById(R.id.progressBar);

            // The database created here is the one later used by startLoading, applyTheme and
            // launchApp's couple check.
            AppUtils.loadSettings(this, database = new CoupleDatabase(this));

            // The intent extra wins only when it is 1 to 3; a missing extra (-1) or a value such
            // as 0 falls back to flag 5004, which defaults to couple 1.
            int cId = AppUtils.currentCoupleId = getIntent().getIntExtra("cId", -1);
            if (cId < 1 || cId > 3) {
                AppUtils.currentCoupleId = database.getFlag(5004, 1);
            }

            // 운세/타로/나무 화면으로 바로 들어온 경우 커플(1)을 현재 커플로 저장
            if (AppUtils.currentCoupleId == 1 && (getIntent().getBooleanExtra("goTarot", false) || getIntent().getBooleanExtra("goFortune", false) || getIntent().getBooleanExtra("goTree", false) || getIntent().getBooleanExtra("saveCId", false))) {
                database.setFlag(5004, 1);
            }

            cardSetting = database.findCouple(AppUtils.currentCoupleId);
            // When no couple is saved for the id, card kind 0 is applied; launchApp later treats
            // this null on couple 1 as a first run.
            if (cardSetting == null) {
                AppUtils.applyCardKind(this, 0);
            } else
                AppUtils.applyCardKind(this, cardSetting.kind);

            // Black unless theme mode is 1; applyTheme may still override the bars and background
            // with the stored colour theme.
            if (AppUtils.getThemeMode(this) != 1)
                this.statusBarColor = Color.parseColor("#000000");
            else
                this.statusBarColor = AppUtils.themeColor;

            try {
                if(getWindow() != null) {
                    getWindow().setStatusBarColor(statusBarColor);
                }
                RelativeLayout rl = findViewById(R.id.loading);
                rl.setBackgroundColor(statusBarColor);
                getWindow().setNavigationBarColor(statusBarColor);
            }
            catch(Exception e) {

            }

            ImageView nextBtn = findViewById(R.id.nextBtn);
            nextBtn.setOnClickListener(new View.OnClickListener() {  // 시작 버튼을 클릭했을 때
                @Override
                public void onClick(View v) {
                    launchNext(false);
                }
            });
            // Stays hidden until onRestart or onInitFailed reveals it.
            nextBtn.setVisibility(View.INVISIBLE);

            applyTheme();

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(
                    new Runnable() {
                        public void run() {
                            // 권한 확인 → 동의 → 로딩 순서로 진행
                            checkAlarmPermission();
                        }
                    }, 300
            );
        }
        else {
            try {
                Intent intent = new Intent(this, ForceUpdateActivity.class);
                // NEW_TASK with CLEAR_TASK empties the current task, leaving the force-update
                // screen alone; this activity finishes even if the start throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                safedkStartActivity(this, intent);
            } catch (Exception e) {}
            finish();
        }
    }

    /**
     * Logs a fixed SafeDK line, then starts the intent from the given context; a null intent
     * returns without starting anything.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");

        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * checkStarted guards startLoading and nothing in this class resets it; launchStarted guards
     * launchNext and is reset by onInitFailed so the start button can retry.
     */
    public final AtomicBoolean checkStarted = new AtomicBoolean(false);
    public final AtomicBoolean launchStarted = new AtomicBoolean(false);
    public final void checkAlarmPermission() {
        if (Build.VERSION.SDK_INT >= 31 /* Build.VERSION_CODES.S */) {
            AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
            // Without exact-alarm access a dialog asks the user; back and outside touches cannot
            // dismiss it, so one of its two buttons, each holding a LoadingCallback, must be
            // chosen.
            if(alarmManager.canScheduleExactAlarms() == false) {
                String title = "", message = getString(R.string.alarm_turn_on_des);
                Dialog dialog = ConfirmDialog2.show(this, title, message,
                        getString(R.string.yes), getString(R.string.no),
                        new LoadingCallback(this),
                        new LoadingCallback(this));
                if(dialog != null) {
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
            else {
                checkNotificationPermission();
            }
        }
        else {
            // Android 12 미만
            checkNotificationPermission();
        }
    }

    public final void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int granted = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);
            // If the permission is already granted, the system prompt is skipped and the flow goes
            // to consent; otherwise request code 100 routes the answer to
            // onRequestPermissionsResult.
            if(granted == PackageManager.PERMISSION_GRANTED) { requestConsent(); return; }

            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
        }

        else {
            requestConsent();
        }
    }

    public final void startLoading() {
        // The finishing check and compareAndSet keep a second or late caller from loading again.
        if(isFinishing() || isDestroyed()) return;

        if(checkStarted.compareAndSet(false, true) == false) {
            return;
        }// 중복 호출 방지

        if (this.database == null) {
            this.database = new CoupleDatabase(this);
        }
        int flag = database.getFlag(9, 0);
        if(flag == 1) { needsPrompt = true; }

        if(needsPrompt) {
            launchNext(true);
        }
        else {
            // Otherwise the database refreshes asynchronously and hands control to a
            // LoadingContinuation for this activity.
            database.refreshAsync(new LoadingContinuation(this));
        }
    }

    public final void launchNext(boolean startOpening) {
        if(isFinishing() || isDestroyed()) return;

        // A repeated call is dropped until onInitFailed resets the flag; the global
        // loadingActivity reference is cleared before the work thread starts.
        if(launchStarted.compareAndSet(false, true) == false) return;
        AppUtils.loadingActivity = null;

        new Thread(new aa_2(6, this, startOpening)).start();
    }

    public final void requestConsent() {
        LoadingContinuation next = new LoadingContinuation(this);
        // The consent state carries this activity and a LoadingContinuation to both the success
        // and failure listeners.
        ConsentState consent = new ConsentState();
        consent.formState = 0;
        consent.activity = this;
        consent.navigator = next;
        final ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consent.consentInfo = UserMessagingPlatform.getConsentInformation(this);
        consent.consentInfo.requestConsentInfoUpdate(this, params, new ConsentSuccessListener(consent), new ConsentFailureListener(consent));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {

            case 100: {
                // 허용 여부와 관계없이 알림 설정 후 동의 절차로 진행
                if (grantResults.length > 0) {
                    int result = grantResults[0];
                }
                // Whatever the answer, the notification channel is set up and alarms are
                // rescheduled before consent, and the database is created if it is still missing.
                AppUtils.setupNotificationChannel(this);
                AppUtils.rescheduleAlarms(this);
                if (database == null) {
                    database = new CoupleDatabase(this);
                }

                requestConsent();
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // 광고 대기 중 이탈했다가 돌아온 경우 다시 예약
        if (splashTimer != null && splashTimer.exitPending && splashTimer.activity != null) {
            // exitPending is cleared before rescheduling so a later resume does not schedule the
            // timer again.
            splashTimer.exitPending = false;
            splashTimer.scheduleNext(300L);
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if(showNextButton) {
            ImageView nextBtn = this.findViewById(R.id.nextBtn);
            progressBar.setVisibility(View.INVISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        if(this.splashTimer != null) {
            // The timer's activity reference is cleared so it no longer points at this destroyed
            // screen.
            this.splashTimer.activity = null;
            this.splashTimer = null;
        }

        AppUtils.loadingActivity = null;

        super.onDestroy();
    }

    @Override
    //안드로이드 백버튼 막기
    public void onBackPressed() {
    }
    /**
     * Chosen in onCreate from the theme mode and used for the status bar, navigation bar and root
     * background.
     */
    public int statusBarColor = 0;

    public final void applyTheme(){
        // Repaints the background, icons, spinner and system bars from the stored ColorTheme; with
        // no theme nothing changes, and any failure while looking up views is swallowed.
        ColorTheme ct= AppUtils.loadColorTheme(this,database);
        if(ct!=null) {
            try {
                int main_color = ct.startColor;
                int middle_color = ct.midColor;

                RelativeLayout rl = findViewById(R.id.loading);
                rl.setBackgroundColor(main_color);

                ImageView loadingIV = (ImageView)findViewById(R.id.imageView1);
                ImageView buttonIV = findViewById(R.id.nextBtn);
                ImageView indeterminateBar = findViewById(R.id.imageView2);
                AppUtils.tintImage(loadingIV, middle_color);
                AppUtils.tintImage(indeterminateBar, middle_color);
                int visibility = buttonIV.getVisibility();
                AppUtils.tintImage(buttonIV, middle_color);
                // 틴트 적용 후 원래 visibility 복원
                buttonIV.setVisibility(visibility);

                if(progressBar != null)
                    progressBar.setIndeterminateTintList(ColorStateList.valueOf(middle_color));

                if(getWindow() != null) {
                    getWindow().setStatusBarColor(main_color);
                }
                getWindow().setNavigationBarColor(main_color);

            }
            catch(Exception e){

            }
        }
    }

    /**
     * Runs on the main thread once LoadingTask has initialized the data. launchMode is flag 46, which a
     * finished cloud restore or the first run's tutorial sets to 1: before that, a start on profile 1 without
     * its couple is a first run and opens FirstRestoreActivity (restore a backup or start fresh). Every other
     * start, a new profile 2 or 3 too, goes through LoadingTask's routing: password, main screen, or tutorial.
     */
    public final void launchApp(int launchMode) {
        if (isFinishing() || isDestroyed()) return;

        if (launchMode == 0 && cardSetting == null && AppUtils.currentCoupleId == 1) {
            AppUtils.startActivityClass(this, FirstRestoreActivity.class);
            AppUtils.finishActivity(this);
            return;
        }
        new LoadingTask(this, 0).run();
    }

    /**
     * The data could not be initialized: the spinner gives way to the start button, which runs the
     * loading again.
     */
    public final void onInitFailed() {
        // Only launchStarted is reset; checkStarted stays set, so the start button re-enters at
        // launchNext, not at startLoading.
        launchStarted.set(false);
        showNextButton = true;
        progressBar.setVisibility(View.INVISIBLE);
        findViewById(R.id.nextBtn).setVisibility(View.VISIBLE);
    }
}
