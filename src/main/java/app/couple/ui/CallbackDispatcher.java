/*
 * Routes several unrelated callbacks to the screen object held in target, using kind to pick a
 * branch where one interface serves two screens. onDone either sends a reconnect request through
 * the requestReconnect Cloud Function or cancels a pending one, showing a non-cancelable progress
 * dialog and hiding buttons first. onDate checks a picked date against stored break periods before
 * forwarding it. onActivityResult turns a picked photo into a square oval crop request, and
 * onApplyWindowInsets pads the tarot screen for edge-to-edge drawing. The caller must pair kind
 * with the matching target type.
 */
package app.couple.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.firebase.functions.FirebaseFunctions;
import com.safedk.android.utils.Logger;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.HashMap;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SCoupleBrokenActivity;
import princ.lifestyle.CoupleWidget.SReconnectRequestingActivity;
import princ.lifestyle.CoupleWidget.TarotActivity;
import princ.lifestyle.CoupleWidget.TutorialActivity;
import app.couple.tasks.SuccessDispatcher;
import app.ui.DpUtil;

/**
 * 여러 화면의 확인, 날짜 선택, 사진 선택, 인셋 콜백을 kind 값에 따라 나누어 처리하는 콜백입니다.
 */
public final class CallbackDispatcher implements Callback3, ValueListener, OnApplyWindowInsetsListener, ActivityResultCallback {
    /**
     * onDone treats 0 as the reconnect request and any other value as cancelling; onDate treats 2
     * as the settings screen and any other value as the tutorial.
     */
    public final int kind;

    /**
     * Cast to the type the chosen branch expects, so a mismatched kind and target fails with a
     * ClassCastException.
     */
    public final Object target;

    @Override
    public void onDone() {
        switch (kind) {
            case 0: {
                SCoupleBrokenActivity activity = (SCoupleBrokenActivity) target;
                // Nothing happens if the screen is no longer active; otherwise a non-cancelable
                // progress dialog replaces any old one before the request goes out.
                if (activity.isActive() && activity.isActive()) {
                    String message = activity.getString(R.string.requesting);
                    if (activity.isActive()) {
                        activity.dismissProgress();
                        activity.progressDialog = new ProgressDialog(activity);
                        activity.progressDialog.setMessage(message);
                        activity.progressDialog.setCancelable(false);
                        activity.progressDialog.show();
                    }
                    // Raised before the network call, so the count already includes this request
                    // while it runs.
                    AppUtils.pendingRequestCount++;
                    // Hiding and disabling both buttons keeps them from being tapped while the
                    // request is pending.
                    activity.reconnectButton.setVisibility(View.INVISIBLE);
                    activity.reconnectButton.setEnabled(false);
                    activity.gotoMainButton.setVisibility(View.INVISIBLE);
                    activity.gotoMainButton.setEnabled(false);
                    String coupleId = activity.coupleId;
                    CoupleRequestCallback handler = new CoupleRequestCallback(activity);
                    Log.d("CoupleFunctions", "\uc7ac\uc5f0\uacb0 \uc694\uccad: " + coupleId);
                    HashMap map = new HashMap<>();
                    map.put("coupleId", coupleId);
                    // Success goes to SuccessDispatcher with kind 4 and failure to
                    // CoupleFailureListener; both receive the same CoupleRequestCallback.
                    FirebaseFunctions.getInstance().getHttpsCallable("requestReconnect").call(map)
                            .addOnSuccessListener(new SuccessDispatcher(4, handler, activity))
                            .addOnFailureListener(new CoupleFailureListener(activity, false, handler, 2));
                }
                return;
            }
            default: {
                SReconnectRequestingActivity activity = (SReconnectRequestingActivity) target;
                // Cancel branch: same guard and progress-dialog pattern, but the counter is raised
                // before the dialog and the work goes through ColorHelper.cancelReconnect.
                if (activity.isAlive() && activity.isAlive()) {
                    AppUtils.pendingRequestCount++;
                    String message = activity.getString(R.string.cancelling);
                    if (activity.isAlive()) {
                        activity.dismissProgressDialog();
                        activity.progressDialog = new ProgressDialog(activity);
                        activity.progressDialog.setMessage(message);
                        activity.progressDialog.setCancelable(false);
                        activity.progressDialog.show();
                    }
                    activity.cancelButton.setVisibility(View.INVISIBLE);
                    activity.cancelButton.setEnabled(false);
                    ColorHelper.cancelReconnect(activity, activity.coupleId, new ReconnectCallback2(activity));
                }
                return;
            }
        }
    }

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /** intent가 null이면 화면을 열지 않고 돌아옵니다. */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        // The log line is written even when intent is null.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) return;
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(Object result) {
        // Only a TutorialActivity target is expected here, and the result is cast to the picked
        // Uri, which is null when the picker is closed without a choice.
        TutorialActivity _this = (TutorialActivity) target;
        onPhotoPickerResult(_this, (Uri) result);
    }

    private static void onPhotoPickerResult(TutorialActivity _this, Uri result) {
        // 사진 선택기에서 항목을 고르거나 닫은 뒤 호출됩니다.
        if (result != null) {
            Log.d("PhotoPicker", "Selected URI: " + result);

            // Options ask for a fixed 10:10 aspect with guidelines and an oval crop shape, then
            // validate is called before they are put in the intent.
            CropImageOptions options = new CropImageOptions();
            options.guidelines = CropImageView.Guidelines.ON;
            options.aspectRatioX = 10;
            options.aspectRatioY = 10;
            options.fixAspectRatio = true;
            options.fixAspectRatio = true;
            options.cropShape = CropImageView.CropShape.OVAL;
            options.validate();
            options.validate();

            Intent intent = new Intent();
            intent.setClass(_this, CropImageActivity.class);
            intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", result);
            intent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", options);
            // The cropped result returns to the tutorial activity under request code 203.
            startActivityForResultSafely(_this, intent, 203);

            // Called right after starting the crop screen so the switch to it fades.
            _this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }

    @Override
    public void onDate(int myear, int mmonth, int mday) {
        switch (kind) {
            case 2: {
                SettingClickListener2 listener = (SettingClickListener2) target;
                CoupleDatabase database = listener.activity.database;
                int coupleId = AppUtils.currentCoupleId;
                // Packs the date as yyyymmdd with the month shifted up by one: year 2024, mmonth
                // 2, day 5 gives 20240305, comparable as a plain integer with breakStart.
                int newDate = (mmonth + 1) * 100 + myear * 10000 + mday;
                // 고른 날짜가 가장 이른 이별 시작일 이후면 그 날짜를 남겨 오류로 처리
                int breakStart;
                // The break list is read while holding the database object's monitor.
                synchronized (database) {
                    ArrayList breaks = database.getCoupleBreaks(coupleId);
                    if (breaks.isEmpty()) {
                        breakStart = 0;
                    } else {
                        // Only the first break's second value is checked; with a break starting
                        // 20240310, picking 20240305 passes while 20240310 or later is rejected.
                        breakStart = ((IntTriple) breaks.get(0)).second;
                        if (newDate < breakStart) {
                            breakStart = 0;
                        }
                    }
                }
                if (breakStart != 0) {
                    Context ctx = listener.activity;
                    // The toast shows breakStart converted back to a date, so the user sees which
                    // limit was hit.
                    Toast.makeText(ctx, ctx.getString(R.string.break_err_start_date, AppUtils.formatDate(AppUtils.toDate(breakStart), false)), Toast.LENGTH_SHORT).show();
                } else {
                    // A valid date goes through the activity's own start-date listener with a null
                    // picker view.
                    listener.activity.startDateListener.onDateSet(null, myear, mmonth, mday);
                }
                break;
            }
            default:
                TutorialClickListener listener = (TutorialClickListener) target;
                // The tutorial branch does no break check and forwards the date unchanged.
                listener.activity.dateListener.onDateSet(null, myear, mmonth, mday);
                break;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        TarotActivity activity = (TarotActivity) target;
        // Edge-to-edge: get system bar insets and apply padding/height
        Insets sysBars = insets.getInsets(519);
        View topLayout = activity.findViewById(R.id.topLayout);
        View pickLayout = activity.findViewById(R.id.pickLayout);
        View resultLayout = activity.findViewById(R.id.resultLayout);

        // topLayout height = 60dp + top inset
        int newTopHeight = DpUtil.instance.dpToPx(60.0F) + sysBars.top;
        ViewGroup.LayoutParams topParams = topLayout.getLayoutParams();
        topParams.height = newTopHeight;
        topLayout.setLayoutParams(topParams);
        topLayout.setPadding(topLayout.getPaddingLeft(), sysBars.top, topLayout.getPaddingRight(), topLayout.getPaddingBottom());

        // Bottom area padding
        pickLayout.setPadding(
                pickLayout.getPaddingLeft(),
                pickLayout.getPaddingTop(),
                pickLayout.getPaddingRight(),
                sysBars.bottom
        );
        // Result layout bottom padding (same as pick layout)
        resultLayout.setPadding(
                resultLayout.getPaddingLeft(),
                resultLayout.getPaddingTop(),
                resultLayout.getPaddingRight(),
                sysBars.bottom
        );

        // Returns the insets unchanged rather than consumed, so they can still reach other views.
        return insets;
    }
}
