/*
 * Acts as the login screen's callback in several roles, chosen by kind: action callbacks that
 * close the screen or open couple connection, a refresh that re-queries the couple, and the result
 * handlers for that query. A found couple is stored globally, its id saved, and the user routed by
 * couple state. When no couple is found, a saved nickname schedules a delayed MeasurementTask, and
 * otherwise the user goes to nickname entry. Errors show a message dialog with an ActionDispatcher
 * built on this handler. The activity's isNavigating and isRedirecting flags keep the delayed task
 * from being scheduled twice.
 */
package app.couple.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import app.measurement.MeasurementTask;
import com.explorestack.protobuf.n5_2;
import io.bidmachine.media3.exoplayer.source.chunk.c_2;
import princ.lifestyle.CoupleWidget.SCoupleConnectActivity;
import princ.lifestyle.CoupleWidget.SLoginActivity;
import princ.lifestyle.CoupleWidget.SNicknameActivity;

/* LoginCallbackHandler - 로그인 콜백 */
public final class LoginCallbackHandler implements ActionCallback, PageEventListener,
        ResultCallback4 {
    public final int kind;
    public final SLoginActivity activity;
    public LoginCallbackHandler(SLoginActivity a, int t) { this.kind = t; this.activity = a; }
    @Override public void onDismiss() {
        ActionDispatcher d = new ActionDispatcher(this, 14);
        AppUtils.runWithCallback(activity, d);
    }
    // 로딩 처리 후 커플 정보 다시 조회
    @Override public void onRefresh() { c_2 helper = activity.coupleListener; helper.J(); helper.H(activity, new LoginCallbackHandler(activity, 7)); }
    // ActionCallback: 화면 종료 또는 커플 연결 화면으로 이동
    @Override public void onAction() { switch(this.kind){
        // Every kind except 4 closes the login screen with a fade transition.
        case 0:
                {
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } return;

            case 1:
                {
                    Activity activity = this.activity;
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } return;

            case 2:
                {
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } return;

            case 3:
                {
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } return;

            case 4:
                {
                    SLoginActivity activity = this.activity;
                    // Kind 4 opens the couple connection screen, then closes the login screen
                    // through AppUtils instead of calling finish directly.
                    Intent i = new Intent(activity, SCoupleConnectActivity.class);
                    AppUtils.launchIntent(activity, i);
                    AppUtils.closeScreen(activity);
                } return;

            default: { Activity activity = this.activity; activity.finish(); activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); } return; } }
    @Override
    public void onSuccess2(CoupleData result) { switch (this.kind) { case 6: {
            // The result is stored as the shared current couple even when it is null, which
            // replaces any couple set earlier.
            AppUtils.currentCouple = result;
            SLoginActivity activity = this.activity;

            String savedNickname = AppUtils.getSharedString(activity, "SHARED_STR_NICKNAME");

            if (result != null) {
                // The id is saved only when present, but routing by couple state happens for any
                // non-null couple.
                if (result.id != null) AppUtils.putSharedString(activity, "SHARED_STR_COUPLE_ID", result.id);

                activity.routeByCoupleState(result);
            } else {
                Log.d("SLoginActivity", "내 UID가 포함된 커플문서 없음");

                // With a saved nickname, the user is not sent to nickname entry. Instead, a
                // MeasurementTask carrying the nickname is posted after 2000 ms.
                if (savedNickname != null && !savedNickname.isEmpty()) {
                    // When navigation is already under way, the screen just closes. Otherwise
                    // isRedirecting stops a second result, arriving within the two seconds, from
                    // posting the task again.
                    if (activity.isNavigating) {
                        AppUtils.closeScreen(activity);
                        return;
                    }
                    if (activity.isRedirecting) return;
                    activity.isRedirecting = true;
                    activity.mHandler.postDelayed(new MeasurementTask(17, activity, savedNickname), 2000);
                } else {
                    AppUtils.launchActivity(activity, SNicknameActivity.class);
                    AppUtils.closeScreen(activity);
                }
            }
            } return;

        // Handlers created in onRefresh use kind 7, so their results land here. This branch first
        // calls J on the couple listener, then follows kind 6 with two changes: routing is
        // deferred 300 ms through a MeasurementTask, and a navigating screen gets a DeferredUiTask
        // after 1000 ms instead of closing at once.
        default: {
                SLoginActivity activity = this.activity;
                Handler handler = activity.mHandler;
                activity.coupleListener.J();

                AppUtils.currentCouple = result;

                String savedNickname = AppUtils.getSharedString(activity, "SHARED_STR_NICKNAME");

                if (result != null) {
                    if (result.id != null) AppUtils.putSharedString(activity, "SHARED_STR_COUPLE_ID", result.id);
                    handler.postDelayed(new MeasurementTask(18, this, result), 300);
                } else {
                    Log.d("SLoginActivity", "내 UID가 포함된 커플문서 없음");

                    if (savedNickname != null && !savedNickname.isEmpty()) {
                        if (activity.isNavigating) {
                            handler.postDelayed(new DeferredUiTask(this, 3), 1000);
                            return;
                        }
                        if (activity.isRedirecting) return;
                        activity.isRedirecting = true;
                        handler.postDelayed(new MeasurementTask(17, activity, savedNickname), 2000);
                    } else {
                        AppUtils.launchActivity(activity, SNicknameActivity.class);
                        AppUtils.closeScreen(activity);
                    }
                }
            } return; } }
    // 오류 메시지 기록 후 오류 다이얼로그 표시
    @Override public void onError2(Exception e) { switch(kind){
        case 6:
                {
                    // A null exception falls back to a fixed message. The text is logged and then
                    // shown in a dialog titled ERROR.
                    String error = e != null ? e.getMessage() : "알 수 없음";
                    n5_2.A("에러 발생: ", error, "SLoginActivity");
                    AppUtils.showMessageDialog(activity, "ERROR", error, new ActionDispatcher(this, 20));
                } return;

            default: {
                SLoginActivity activity = this.activity;
                // Like the default success path, the default error path calls J on the couple
                // listener before reporting.
                activity.coupleListener.J();
                String error = e != null ? e.getMessage() : "알 수 없음";
                Log.e("SLoginActivity", "에러 발생: " + error);
                AppUtils.showMessageDialog(activity, "ERROR", error, new ActionDispatcher(this, 21));
            } return; } }
}
