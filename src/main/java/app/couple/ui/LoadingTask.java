/*
 * Runs one step of the loading screen, chosen by mode. Mode 1 initializes data, seeds six default
 * colors once, migrates legacy date flags and posts launchApp to the main looper. If any of that
 * throws, it posts a mode 2 task that calls onInitFailed instead. Mode 0 sends the loading
 * activity on to the password screen, the main screen or the tutorial, depending on
 * AppUtils.lockState and activity.cardSetting. Modes 0 and 2 return early once the activity is
 * finishing or destroyed.
 */
package app.couple.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.safedk.android.utils.Logger;

import princ.lifestyle.CoupleWidget.LoadingActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.PasswordActivity;
import princ.lifestyle.CoupleWidget.TutorialActivity;

public final class LoadingTask implements Runnable {
    public final int mode;
    public final LoadingActivity activity;
    public LoadingTask(LoadingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public void run() {
        switch (mode) {
        case 0:
            // This task may run after the activity has started finishing or was destroyed; in that
            // case no screen is started.
            if (activity.isFinishing() || activity.isDestroyed()) return;
            // 조건이 맞으면 비밀번호 화면으로 먼저 이동한다
            boolean passwordNeeded = AppUtils.lockState == 1 && activity.cardSetting != null && activity.cardSetting.offset == 1;
            // The password screen comes first only when lockState is 1 and cardSetting exists with
            // offset 1; it receives TYPE set to 1.
            if (passwordNeeded) {
                Intent intent = new Intent(activity, PasswordActivity.class);
                intent.putExtra("TYPE", 1);
                safedkStartActivity(activity, intent);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else if (activity.cardSetting != null) {
                Intent intent = new Intent(activity, MainActivity.class);
                if (activity.getIntent().getBooleanExtra("goTarot", false)) {
                    intent.putExtra("goTarot", true);
                }
                if (activity.getIntent().getBooleanExtra("goFortune", false)) {
                    intent.putExtra("goFortune", true);
                }
                if (activity.getIntent().getBooleanExtra("goTree", false)) {
                    intent.putExtra("goTree", true);
                }
                safedkStartActivity(activity, intent);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                // With no cardSetting, the tutorial is opened through AppUtils helpers rather than
                // the direct start used in the branches above.
                AppUtils.startActivityClass(activity, TutorialActivity.class);
                AppUtils.finishActivity(activity);
            }
            break;
        case 1: // 데이터 초기화 후 메인 스레드에서 화면 전환
            try {
                // An exception from here up to the post, including from initData, skips the launch
                // and goes to the catch.
                AppUtils.initData(activity, activity.database);

                // 기본 색상 6개 초기 설정 (flag 39 == 0일 때)
                String[] languageCodes = CoupleDatabase.LANGUAGE_CODES;
                // Flag 39 marks the default colors as seeded. It is written after flags 40 to 45,
                // so an exception partway leaves it at 0 and all six are written again on the next
                // run.
                if (activity.database.getFlag(39, 0) == 0) {
                    activity.database.setFlag(40, Color.parseColor("#fdcc3b"));
                    activity.database.setFlag(41, Color.parseColor("#ec5564"));
                    activity.database.setFlag(42, Color.parseColor("#3bbec0"));
                    activity.database.setFlag(43, Color.parseColor("#e16088"));
                    activity.database.setFlag(44, Color.parseColor("#9d829a"));
                    activity.database.setFlag(45, Color.parseColor("#a35a9b"));

                    activity.database.setFlag(39, 1);
                }

                activity.database.migrateLegacyDateFlags();

                // Read on this thread and captured as a final local, so the posted lambda uses
                // this value.
                final int launch_mode = activity.database.getFlag(46, 0);
                // 메인 스레드에서 화면 전환 수행
                new Handler(Looper.getMainLooper()).post(() -> activity.launchApp(launch_mode));
            } catch (Exception e) {
                Log.e("LoadingActivity", "startPRActivity error", e);
                // Failure is reported through a new mode 2 task on the main looper, so
                // onInitFailed runs on the main thread just as launchApp does.
                new Handler(Looper.getMainLooper()).post(new LoadingTask(activity, 2));
            }
            break;
        default: 
            // Any mode other than 0 and 1 lands here, with the same finishing or destroyed guard
            // as mode 0.
            if (activity.isFinishing() || activity.isDestroyed()) return;
            activity.onInitFailed();
            break;
        }
    }
    // 로그를 남긴 뒤 intent가 있을 때만 Activity를 시작한다
    public static void safedkStartActivity(Context ctxt, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null) return;
        ctxt.startActivity(intent);
    }
}
