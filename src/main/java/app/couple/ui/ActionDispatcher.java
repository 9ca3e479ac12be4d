/*
 * Routes callbacks from many listener interfaces into one class. Each instance pairs a kind number
 * with a target object, and every callback method casts target to the type that kind's branch
 * expects. Several flows chain instances by passing this as the new target: onResume starts an
 * avatar load with a kind-16 dispatcher, and on error that creates a kind-15 dispatcher that
 * finishes the login screen. The default kind of onVisibilityChanged hands a kind-8 dispatcher to
 * a database refresh, which then completes a cloud restore. The OkHttp callbacks post their
 * results back to the main looper.
 */
package app.couple.ui;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.measurement.MeasurementTask;
import princ.lifestyle.CoupleWidget.DefaultGalleryActivity;
import princ.lifestyle.CoupleWidget.FMAddItemActivity;
import princ.lifestyle.CoupleWidget.FirstRestoreActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.PremiumGalleryActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SLoginActivity;
import princ.lifestyle.CoupleWidget.SettingActivity;
import princ.lifestyle.CoupleWidget.TutorialActivity;
import loading.LoadingDialog;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implements every interface at once so one instance can be given to any of them. A method called
 * on an instance whose kind it has no case for still runs that method's default branch and casts
 * target to that branch's type.
 */
public final class ActionDispatcher implements
        ActionCallback,
        ActionCallback3,
        OperationCallback,
        ResultCallback4,
        Callback,
        Callback3,
        VisibilityListener,
        ResultCallback3,
        Pausable,
        PageEventListener,
        AmbilWarnaDialog.OnAmbilWarnaListener,
        ResultCallback {

    /**
     * Picks the branch inside each callback. Every switch in this class has a default branch, so
     * kind 0 and any unlisted value land there.
     */
    public final int kind;
    /**
     * The object the callbacks act on. Its runtime type must match the cast made by the branch
     * that kind selects, and chained instances hold another ActionDispatcher here.
     */
    public Object target;

    /**
     * Leaves target null, so target must be assigned before any callback that casts it runs.
     */
    public ActionDispatcher() {
        this.kind = 0;
    }

    /**
     * Used for chaining: passing an existing dispatcher as target lets the new instance walk back
     * through target fields to the original screen.
     */
    public ActionDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAction() {
        // Each branch closes a screen reached through target. Kinds 10 to 12 close it only while
        // it reports active, and kinds 15 and 18 follow the chains built in onError and onDismiss.
        switch (this.kind) {
            default: {
                // Kinds without their own case, including 0, treat target as a
                // LoginCallbackHandler and behave exactly like kinds 14 and 20.
                LoginCallbackHandler handler = (LoginCallbackHandler) this.target;
                handler.activity.finish();
                handler.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case 20: {
                LoginCallbackHandler handler = (LoginCallbackHandler) this.target;
                handler.activity.finish();
                handler.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case 1: {
                io.bidmachine.media3.extractor.l holder = (io.bidmachine.media3.extractor.l) this.target;
                AppUtils.finishWithTransition((FMAddItemActivity) holder.c);
                break;
            }
            case 10: {
                CoupleConnectCallback2 connectCallback = (CoupleConnectCallback2) this.target;
                // When isActive() is false the callback does nothing, so a late call does not
                // finish the activity again.
                if (connectCallback.activity.isActive()) {
                    connectCallback.activity.finish();
                    connectCallback.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            }
            case 11: {
                CoupleConnectCallback2 connectCallback = (CoupleConnectCallback2) this.target;
                if (connectCallback.activity.isActive()) {
                    connectCallback.activity.finish();
                    connectCallback.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            }
            case 12: {
                CoupleConnectCallback2 connectCallback = (CoupleConnectCallback2) this.target;
                if (connectCallback.activity.isActive()) {
                    connectCallback.activity.finish();
                    connectCallback.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            }
            case 14: {
                LoginCallbackHandler handler = (LoginCallbackHandler) this.target;
                handler.activity.finish();
                handler.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case 15: {
                // Kind 15 is created in onError with the kind-16 dispatcher as target. Walking
                // back: the kind-16 target is the dispatcher from onResume, its target is the
                // MeasurementTask, and that task's target is the SLoginActivity.
                ActionDispatcher dispatcher = (ActionDispatcher) this.target;
                ((SLoginActivity) ((MeasurementTask) ((ActionDispatcher) dispatcher.target).target).target).finish();
                ((SLoginActivity) ((MeasurementTask) ((ActionDispatcher) dispatcher.target).target).target).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case 18: {
                // Kind 18 is created in onDismiss, so its target's target is the SignInCallback
                // whose activity is the login screen.
                ActionDispatcher dispatcher = (ActionDispatcher) this.target;
                ((SLoginActivity) ((SignInCallback) dispatcher.target).activity).finish();
                ((SLoginActivity) ((SignInCallback) dispatcher.target).activity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
        }
    }

    /** The colour picker's OK. */
    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        applyColor(color);
    }

    /**
     * Dismissing the picker changes nothing, so the previously applied color stays in place.
     */
    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }

    /**
     * Applies a picked color according to kind. The default branch updates a ColorSlots owner's
     * frame or icon swatches. Kind 25 tints the settings avatars and stores the color in flag 13.
     * Kind 26 recolors the couple preview in memory only. Kind 28 stores a default text color in
     * flag 4 and recolors the break labels.
     */
    public void applyColor(int color) {
        switch (this.kind) {
            default: {
                ColorPickerClickListener pickerClickListener = (ColorPickerClickListener) this.target;
                // The uncolored path edits frameColors and persists them to flags 40..45. The
                // colored path edits only iconColors in memory.
                if (!pickerClickListener.owner.iconMode) {
                    pickerClickListener.owner.frameColor = color;
                    AppUtils.tintView(pickerClickListener.owner.framePreview, color);
                    CoupleDatabase database = ((ColorPickerClickListener) this.target).owner.database;
                    // Shift the stored recent colors (flags 40..45) down by one and put the new color first
                    synchronized (database) {
                        // All five old values are read before any write, because writing flag 41
                        // first would overwrite the value still needed for 42. Unlike the
                        // in-memory array, the stored list keeps the old flag 44 value in flag 45:
                        // flags [a,b,c,d,e,f] with new color n become [n,a,b,c,d,e], and only the
                        // old flag 45 value is discarded.
                        int recent0 = database.getFlag(40, 0);
                        int recent1 = database.getFlag(41, 0);
                        int recent2 = database.getFlag(42, 0);
                        int recent3 = database.getFlag(43, 0);
                        int recent4 = database.getFlag(44, 0);
                        database.setFlag(40, color);
                        database.setFlag(41, recent0);
                        database.setFlag(42, recent1);
                        database.setFlag(43, recent2);
                        database.setFlag(44, recent3);
                        database.setFlag(45, recent4);
                    }
                    // Snapshot first, then shift right by one. Example: [a,b,c,d,e,f] with new
                    // color n becomes [n,a,b,c,d,transparent]. The array needs at least six
                    // entries and colorViews at least five.
                    int[] tmp = new int[6];
                    System.arraycopy(((ColorPickerClickListener) this.target).owner.frameColors, 0, tmp, 0, tmp.length);
                    ((ColorPickerClickListener) this.target).owner.frameColors[0] = color;
                    System.arraycopy(tmp, 0, ((ColorPickerClickListener) this.target).owner.frameColors, 1, 5);
                    ((ColorPickerClickListener) this.target).owner.frameColors[5] = Color.parseColor("#00000000");
                    // Only slots 0 to 4 get a view tint here, and slot 5 is updated in the array
                    // without being shown by this loop.
                    for (int i = 0; i < 5; i++) {
                        ColorSlots owner = ((ColorPickerClickListener) this.target).owner;
                        AppUtils.tintView(owner.colorViews[i], owner.frameColors[i]);
                    }
                    break;
                } else {
                    // Icon mode keeps its own history in iconColors, and nothing in this branch
                    // writes it to the database.
                    pickerClickListener.owner.iconColor = color;
                    AppUtils.tintView(pickerClickListener.owner.iconPreview, color);
                    int[] tmp = new int[6];
                    System.arraycopy(((ColorPickerClickListener) this.target).owner.iconColors, 0, tmp, 0, tmp.length);
                    ((ColorPickerClickListener) this.target).owner.iconColors[0] = color;
                    // Uses the same right shift as the frame path, but the freed last slot is
                    // refilled with #3d3d3d instead of transparent.
                    System.arraycopy(tmp, 0, ((ColorPickerClickListener) this.target).owner.iconColors, 1, 5);
                    ((ColorPickerClickListener) this.target).owner.iconColors[5] = Color.parseColor("#3d3d3d");
                    for (int i = 0; i < 5; i++) {
                        ColorSlots owner = ((ColorPickerClickListener) this.target).owner;
                        AppUtils.tintView(owner.colorViews[i], owner.iconColors[i]);
                    }
                    break;
                }
            }
            case 25: {
                SettingClickListener3 sUSettingClickListener = (SettingClickListener3) this.target;
                ((SettingActivity) sUSettingClickListener.activity).iconTintColor = color;
                // Alpha is taken out first and applied through setImageAlpha. The HSV round trip
                // rebuilds the color opaque, because Color.HSVToColor(float[]) sets alpha to 255.
                // For example, 0x80FF0000 gives the filter 0xFFFF0000 and an image alpha of 128,
                // so transparency is not applied twice.
                int alpha = Color.alpha(color);
                float[] mHSV = new float[3];
                Color.colorToHSV(((SettingActivity) sUSettingClickListener.activity).iconTintColor, mHSV);
                sUSettingClickListener.avatarA.setColorFilter(Color.HSVToColor(mHSV));
                sUSettingClickListener.avatarB.setColorFilter(Color.HSVToColor(mHSV));
                sUSettingClickListener.avatarA.setImageAlpha(alpha);
                sUSettingClickListener.avatarB.setImageAlpha(alpha);
                // The label background takes the raw color with its alpha, unlike the two avatars.
                sUSettingClickListener.label.setBackgroundColor(((SettingActivity) sUSettingClickListener.activity).iconTintColor);
                ((SettingActivity) sUSettingClickListener.activity).prefStore.setFlag(13, ((SettingActivity) sUSettingClickListener.activity).iconTintColor);
                break;
            }
            // Only the in-memory coupleData and the preview views change; this branch stores
            // nothing, unlike kinds 25 and 28.
            case 26: {
                ((SettingClickListener2) this.target).activity.coupleData.textColor = color;
                ((SettingClickListener2) this.target).activity.previewDaysLabel.setTextColor(color);
                ((SettingClickListener2) this.target).activity.previewDaysCopy.setTextColor(color);
                ((SettingClickListener2) this.target).activity.previewBackground.setBackgroundColor(color);
                break;
            }
            // Saves the color to flag 4 and then applies it to the header background and the four
            // break labels.
            case 28: {
                ((SettingClickListener2) this.target).activity.defaultTextColor = color;
                ((SettingClickListener2) this.target).activity.prefStore.setFlag(4, color);
                ((SettingClickListener2) this.target).activity.headerLabel.setBackgroundColor(((SettingClickListener2) this.target).activity.defaultTextColor);
                ((SettingClickListener2) this.target).activity.textViewBreakTitle.setTextColor(((SettingClickListener2) this.target).activity.defaultTextColor);
                ((SettingClickListener2) this.target).activity.textViewBreakValue.setTextColor(((SettingClickListener2) this.target).activity.defaultTextColor);
                ((SettingClickListener2) this.target).activity.textViewBreakTitleSub.setTextColor(((SettingClickListener2) this.target).activity.defaultTextColor);
                ((SettingClickListener2) this.target).activity.textViewBreakValueSub.setTextColor(((SettingClickListener2) this.target).activity.defaultTextColor);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        // Takes the SLoginActivity and the payload string from the MeasurementTask target. It
        // passes a kind-16 dispatcher that wraps this one, so the result callbacks can reach the
        // activity through two target hops.
        MeasurementTask task = (MeasurementTask) this.target;
        ColorHelper.loadAvatar((SLoginActivity) task.target, (String) task.payload, new ActionDispatcher(this, 16));
    }

    @Override
    public void onSuccess() {
        // Kinds 3 and 16 drive navigation. Kind 13 and the default only clear the in-progress flag
        // that showErrorToast also clears on failure.
        switch (this.kind) {
            case 3: {
                // Opens a fresh CoupleDatabase and keeps it on the activity before looking up
                // couple 1. If that couple is missing, flag 18 is set to 1, first-launch state is
                // set with couple id 1, and the tutorial opens. Otherwise that couple's id is
                // selected and MainActivity opens. Either way the restore screen finishes.
                FirstRestoreActivity firstRestoreActivity = (FirstRestoreActivity) this.target;
                CoupleDatabase coupleDatabase = new CoupleDatabase(firstRestoreActivity);
                firstRestoreActivity.helper = coupleDatabase;
                ThemeStyle couple = coupleDatabase.findCouple(1);
                if (couple == null) {
                    firstRestoreActivity.helper.setFlag(18, 1);
                    AppUtils.firstLaunch = true;
                    AppUtils.setCoupleId(firstRestoreActivity, 1);
                    AppUtils.launchActivity(firstRestoreActivity, TutorialActivity.class);
                    AppUtils.finishWithTransition(firstRestoreActivity);
                    break;
                } else {
                    AppUtils.setCoupleId(firstRestoreActivity, couple.id);
                    AppUtils.launchActivity(firstRestoreActivity, MainActivity.class);
                    AppUtils.finishWithTransition(firstRestoreActivity);
                    break;
                }
            }
            case 16: {
                // Clears isRedirecting, sets isNavigating, and waits 1500 ms on the activity's
                // handler before running DeferredUiTask kind 2 with this dispatcher, keeping the
                // chain back to the activity intact.
                SLoginActivity sLoginActivity = (SLoginActivity) ((MeasurementTask) ((ActionDispatcher) this.target).target).target;
                sLoginActivity.isRedirecting = false;
                sLoginActivity.isNavigating = true;
                sLoginActivity.mHandler.postDelayed(new DeferredUiTask(this, 2), 1500L);
                break;
            }
            case 13:
                ((StoryListAdapter) this.target).busy = false;
                break;
            default:
                ((LoveStoryAdapter) this.target).deleting = false;
                break;
        }
    }

    @Override
    public void onSuccess2(CoupleData whenIMetData) {
        // Publishes the loaded couple data to three AppUtils statics. The menu 3 item is shown
        // only while the current couple id is 1.
        AppUtils.shareStatus = AppUtils.coupleData = AppUtils.currentCouple = whenIMetData;
        ((MainActionHandler) this.target).activity.setMenu3Visible(AppUtils.currentCoupleId == 1);
        CoupleDatabase db = ((MainActionHandler) this.target).activity.database;
        if (db != null) {
            // A null record, a state below 1 or an empty id all count as not connected and map to
            // an empty string. For example, if flag 1108 holds "abc" and the new id maps to "",
            // the Balance answers are reset and the flag becomes "". If the flag holds "" and the
            // new id is "abc", nothing is reset and the flag just records "abc".
            String cid = (whenIMetData == null || whenIMetData.state < 1 || TextUtils.isEmpty(whenIMetData.id)) ? "" : whenIMetData.id;
            String stored = db.getFlagText(1108, "");
            if (!cid.equals(stored)) {
                // Resets only when an earlier id was stored, so the first connection keeps
                // existing answers.
                if (!stored.isEmpty()) {
                    synchronized (db) {
                        android.database.sqlite.SQLiteDatabase wdb = db.getWritableDatabase();
                        android.content.ContentValues cv = new android.content.ContentValues();
                        cv.put("myGuess", 0);
                        cv.put("sharedDate", 0);
                        cv.put("partnerChoice", 0);
                        cv.put("partnerGuess", 0);
                        // Zeroes the four columns only on rows where at least one is positive, so
                        // rows already at zero are not rewritten.
                        wdb.update("Balance", cv, "myGuess > 0 OR sharedDate > 0 OR partnerChoice > 0 OR partnerGuess > 0", null);
                    }
                }
                db.setFlagText(1108, cid);
            }
        }
        ((MainActionHandler) this.target).activity.updateSharedDot();
    }

    @Override
    public void onSuccess3() {
        // Sets the static galleryRequestType to 3, then opens DefaultGalleryActivity for result
        // with request code 77. onFailure2 uses 78 for the premium gallery, so the result can be
        // told apart.
        AppUtils.galleryRequestType = 3;
        SettingActivity act = ((SettingClickListener2) this.target).activity;
        safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824(act, new Intent(act, (Class<?>) DefaultGalleryActivity.class), 77);
        ((SettingClickListener2) this.target).activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onError(String msg) {
        // The default kind detaches the settings adapter and cancels its pending call, then shows
        // a short toast only while its activity is alive.
        switch (this.kind) {
            default:
                SettingsAdapter settingsAdapter = (SettingsAdapter) this.target;
                settingsAdapter.attached = false;
                settingsAdapter.cancelPendingCall();
                if (((SettingsAdapter) this.target).isActivityAlive()) {
                    Toast.makeText(((SettingsAdapter) this.target).getActivity(), msg, 0).show();
                    break;
                }
                break;
            case 16:
                // Kind 16 clears isRedirecting and shows an ERROR alert whose callback is a
                // kind-15 dispatcher; see onAction for how that reaches and finishes the login
                // screen.
                SLoginActivity sLoginActivity = (SLoginActivity) ((MeasurementTask) ((ActionDispatcher) this.target).target).target;
                sLoginActivity.isRedirecting = false;
                AppUtils.showAlertDialog(sLoginActivity, "ERROR", msg, new ActionDispatcher(this, 15));
                break;
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A failed request is reported by posting DeferredCallRunnable kind 2 to the main looper,
        // distinct from the kinds 3 and 4 posted by onResponse.
        new Handler(Looper.getMainLooper()).post(new DeferredCallRunnable((PageEventListener) this.target, 2));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Parses a body holding a birthdays array and works out an age from the first entry whose
        // date has a year. It then posts kind 4 for an adult or kind 3 otherwise to the main
        // looper.
        PageEventListener listener = (PageEventListener) this.target;
        // Reading the body consumes it, so it is read once into a string; an IOException here
        // leaves the method before anything is posted.
        String responseData = response.body().string();
        // Only the first birthday that carries a year decides; anything else counts as not adult
        boolean adult = false;
        try {
            JSONObject jsonResponse = new JSONObject(responseData);
            JSONArray jsonArray = jsonResponse.getJSONArray("birthdays");
            int i = 0;
            // Entries without a year are skipped, and the first entry with a year ends the loop
            // through the break below.
            while (i < jsonArray.length()) {
                JSONObject birthdayDate = jsonArray.getJSONObject(i).getJSONObject("date");
                if (!birthdayDate.has("year")) {
                    i++;
                    continue;
                }
                // A missing month or day key throws JSONException and an impossible date makes
                // LocalDate.of throw; both land in the catch with adult still false.
                LocalDate birthdate = LocalDate.of(birthdayDate.getInt("year"), birthdayDate.getInt("month"), birthdayDate.getInt("day"));
                // Counts whole completed years only, so someone whose eighteenth birthday is
                // tomorrow still gets 17.
                int age = Period.between(birthdate, LocalDate.now()).getYears();
                // The Korean UI language uses a threshold of 19 and every other language uses 18,
                // so an 18-year-old counts as adult only outside "ko".
                if (AppUtils.getLanguage().equals("ko")) {
                    adult = age >= 19;
                } else {
                    adult = age >= 18;
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure, an empty array, or entries that all lack a year leave adult false and
        // post kind 3.
        if (adult) {
            new Handler(Looper.getMainLooper()).post(new DeferredCallRunnable(listener, 4));
        } else {
            new Handler(Looper.getMainLooper()).post(new DeferredCallRunnable(listener, 3));
        }
    }

    /**
     * Errors reported through this interface are ignored.
     */
    @Override
    public void onError2(Exception e) {
    }

    /**
     * On failure, clears the adapter's in-progress flag, then shows a short toast with the message
     * and the exception text, but only while the activity is alive.
     */
    public void showErrorToast(String message, Exception exc) {
        switch (this.kind) {
            // The default branch calls exc.getMessage() directly, so it expects a non-null
            // exception; a null message from it shows as "message:null" through string
            // concatenation.
            default:
                ((LoveStoryAdapter) this.target).deleting = false;
                if (((LoveStoryAdapter) this.target).isActivityAlive()) {
                    Toast.makeText(((LoveStoryAdapter) this.target).activity, message + ":" + exc.getMessage(), 0).show();
                    break;
                }
                break;
            // Kind 13 tolerates a null exception or a null message, and then shows message alone.
            case 13:
                ((StoryListAdapter) this.target).busy = false;
                if (((StoryListAdapter) this.target).isActivityAlive()) {
                    // With a null exception msg stays "", so the toast reads the message followed
                    // by a bare colon. Only an exception whose getMessage() returns null produces
                    // the message alone.
                    String msg = "";
                    if (exc != null) {
                        msg = exc.getMessage();
                    }
                    if (msg == null) {
                        Toast.makeText(((StoryListAdapter) this.target).activity, message, 0).show();
                        break;
                    } else {
                        Toast.makeText(((StoryListAdapter) this.target).activity, message + ":" + msg, 0).show();
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Writes the chosen index into coupleData.kind and reapplies the theme at once; nothing is
     * stored to the database here.
     */
    public void setStyleIndex(int idx) {
        ((SettingClickListener2) this.target).activity.coupleData.kind = idx;
        ((SettingClickListener2) this.target).activity.applyTheme();
    }

    /**
     * Clears the activity's launched flag and nothing else, unlike onSecondary.
     */
    @Override
    public void onPrimary() {
        ((RestoreClickListener) this.target).activity.launched = false;
    }

    /**
     * Stores flag 47 as 1 before clearing launched and calling checkCurrentUser, so the flag is
     * already written when the check runs.
     */
    @Override
    public void onSecondary() {
        ((RestoreClickListener) this.target).activity.helper.setFlag(47, 1);
        ((RestoreClickListener) this.target).activity.launched = false;
        ((RestoreClickListener) this.target).activity.checkCurrentUser();
    }

    @Override
    public void onCancel() {
        // Sets loading state 1 immediately and posts HeartLayoutUpdater kind 1 to the main looper
        // 50 ms later, so that update runs after the current message has finished.
        FirstRestoreActivity restoreActivity = (FirstRestoreActivity) this.target;
        restoreActivity.setLoadingState(1);
        new Handler(Looper.getMainLooper()).postDelayed(new HeartLayoutUpdater(restoreActivity, 1), 50);
    }

    @Override
    public void onPause() {
        // Finishes the SLoginActivity held by the MeasurementTask target with a fade transition,
        // and starts no further callback.
        MeasurementTask task = (MeasurementTask) this.target;
        SLoginActivity activity = (SLoginActivity) task.target;
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onDone() {
        // Stops with a toast when sharedState reports premium_gallery unavailable. Otherwise it
        // shows a loading dialog and starts AppLovin initialization, whose completion goes to
        // RewardAdInitListener.
        PremiumGalleryActivity premiumActivity = (PremiumGalleryActivity) this.target;
        if (!premiumActivity.sharedState.isAvailable(premiumActivity, "premium_gallery")) {
            Toast.makeText(premiumActivity, R.string.adver_trans4, 0).show();
            return;
        }
        // The dialog is created once, kept on the activity for reuse, and skipped for a finishing
        // or destroyed activity; SDK initialization below still runs in that case.
        if (!premiumActivity.isFinishing() && !premiumActivity.isDestroyed()) {
            if (premiumActivity.windowHelper == null) {
                premiumActivity.windowHelper = new LoadingDialog(premiumActivity, premiumActivity.getWindow(), false);
            }
            premiumActivity.windowHelper.apply();
        }
        boolean debug = AppUtils.debugMode;
        AppLovinSdkInitializationConfiguration config = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY")
                .setMediationProvider(AppLovinMediationProvider.MAX)
                .setTestDeviceAdvertisingIds(AppUtils.getTestDeviceIds())
                .build();
        AppLovinSdk.getInstance(premiumActivity).initialize(config, new RewardAdInitListener(premiumActivity));
    }

    @Override
    public void onRefresh() {
        SLoginActivity loginActivity = (SLoginActivity) ((SignInCallback) this.target).activity;
        loginActivity.coupleListener.J();
        loginActivity.coupleListener.H(loginActivity, new LoginCallbackHandler(loginActivity, 7));
    }

    @Override
    public void onDismiss() {
        SLoginActivity sLoginActivity = (SLoginActivity) ((SignInCallback) this.target).activity;
        // Signs out and passes a kind-18 dispatcher wrapping this, whose onAction then finishes
        // the login screen through the SignInCallback.
        AppUtils.signOut(sLoginActivity, new ActionDispatcher(this, 18));
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The default kind starts a database refresh and gives it a kind-8 dispatcher. Kind 8
        // finishes the cloud restore by reaching the CloudBackupRestorer through two target hops.
        switch (this.kind) {
            case 8: {
                if (visible) {
                    boolean debug = AppUtils.debugMode;
                } else {
                    boolean debug = AppUtils.debugMode;
                }
                // Couple 1 must exist, because it is dereferenced without a null check; couples 2
                // and 3 are optional and checked for null.
                ThemeStyle couple = ((CloudBackupRestorer) ((ActionDispatcher) this.target).target).dbHelper.findCouple(1);
                if (couple.iconSmall != null) {
                    // Each present icon is rounded, stored back on the couple object, and written
                    // as a PNG with a fixed name per couple and side: left for iconSmall, right
                    // for iconLarge.
                    couple.iconSmall = AppUtils2.toRoundBitmapSmall(couple.iconSmall);
                    AppUtils2.saveThumbnailPng(((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity, couple.iconSmall, "CoupleWidgetleftw.png");
                }
                if (couple.iconLarge != null) {
                    couple.iconLarge = AppUtils2.toRoundBitmapSmall(couple.iconLarge);
                    AppUtils2.saveThumbnailPng(((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity, couple.iconLarge, "CoupleWidgetrightw.png");
                }
                ThemeStyle couple2 = ((CloudBackupRestorer) ((ActionDispatcher) this.target).target).dbHelper.findCouple(2);
                if (couple2 != null) {
                    if (couple2.iconSmall != null) {
                        couple2.iconSmall = AppUtils2.toRoundBitmapSmall(couple2.iconSmall);
                        AppUtils2.saveThumbnailPng(((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity, couple2.iconSmall, "CoupleWidgetC2leftw.png");
                    }
                    if (couple2.iconLarge != null) {
                        couple2.iconLarge = AppUtils2.toRoundBitmapSmall(couple2.iconLarge);
                        AppUtils2.saveThumbnailPng(((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity, couple2.iconLarge, "CoupleWidgetC2rightw.png");
                    }
                }
                ThemeStyle couple3 = ((CloudBackupRestorer) ((ActionDispatcher) this.target).target).dbHelper.findCouple(3);
                if (couple3 != null) {
                    if (couple3.iconSmall != null) {
                        couple3.iconSmall = AppUtils2.toRoundBitmapSmall(couple3.iconSmall);
                        AppUtils2.saveThumbnailPng(((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity, couple3.iconSmall, "CoupleWidgetC3leftw.png");
                    }
                    if (couple3.iconLarge != null) {
                        couple3.iconLarge = AppUtils2.toRoundBitmapSmall(couple3.iconLarge);
                        AppUtils2.saveThumbnailPng(((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity, couple3.iconLarge, "CoupleWidgetC3rightw.png");
                    }
                }
                // Runs when flag 55 holds anything but 1. It deletes flags 1 to 10, copies couple
                // 1's rows value into flag 15, saves every present icon again at 100 under each
                // couple's name or label, and resets couple 1's password and display switches.
                if (((CloudBackupRestorer) ((ActionDispatcher) this.target).target).dbHelper.getFlag(55, 1) != 1) {
                    CoupleDatabase helper = ((CloudBackupRestorer) ((ActionDispatcher) this.target).target).dbHelper;
                    synchronized (helper) {
                        // The cache is reset right after the DELETE, inside the same lock, so
                        // cached reads cannot serve flag rows that no longer exist.
                        helper.getWritableDatabase().execSQL("DELETE FROM flagData WHERE _id >= 1 AND _id <= 10");
                        CoupleDatabase.resetFlagCache();
                    }
                    ((CloudBackupRestorer) ((ActionDispatcher) this.target).target).dbHelper.setFlag(15, couple.rows);
                    if (couple.iconSmall != null) {
                        AppUtils2.saveScaledPng(((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity, couple.iconSmall, couple.name, 100);
                    }
                    if (couple.iconLarge != null) {
                        AppUtils2.saveScaledPng(((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity, couple.iconLarge, couple.label, 100);
                    }
                    if (couple2 != null) {
                        if (couple2.iconSmall != null) {
                            AppUtils2.saveScaledPng(((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity, couple2.iconSmall, couple2.name, 100);
                        }
                        if (couple2.iconLarge != null) {
                            AppUtils2.saveScaledPng(((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity, couple2.iconLarge, couple2.label, 100);
                        }
                    }
                    if (couple3 != null) {
                        if (couple3.iconSmall != null) {
                            AppUtils2.saveScaledPng(((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity, couple3.iconSmall, couple3.name, 100);
                        }
                        if (couple3.iconLarge != null) {
                            AppUtils2.saveScaledPng(((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity, couple3.iconLarge, couple3.label, 100);
                        }
                    }
                    // rows was already copied into flag 15 before being reset here. These three
                    // fields change only in memory; the update below writes just passwordOn,
                    // zeroDayOn and monthsOn.
                    couple.offset = 0;
                    couple.rows = 1;
                    couple.scale = 1;
                    CoupleDatabase rowHelper = ((CloudBackupRestorer) ((ActionDispatcher) this.target).target).dbHelper;
                    Integer enabled = 1;
                    synchronized (rowHelper) {
                        SQLiteDatabase writableDatabase = rowHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("passwordOn", Integer.valueOf(0));
                        values.put("zeroDayOn", enabled);
                        values.put("monthsOn", enabled);
                        // Only the Couple row of couple 1 is updated, and password row 1 is
                        // deleted under the same lock.
                        writableDatabase.update("Couple", values, "_id =" + couple.id, null);
                        writableDatabase.execSQL("DELETE FROM password WHERE _id='1';");
                    }
                }
                // Sets the shared notification state to 0 and cancels every notification this app
                // has posted.
                AppUtils.putIntPref(((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity, 0, "SHARED_NOTI_STATE");
                ((NotificationManager) ((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                // A new CoupleDatabase instance migrates the legacy date flags and applies the
                // restored data before the widgets refresh. Later it receives flag 17 and goes
                // into the final dialog's MeasurementTask.
                CoupleDatabase db = new CoupleDatabase(((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity);
                db.migrateLegacyDateFlags();
                AppUtils.applyRestoredData(((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity, db);
                AppUtils.refreshWidgets(((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity);
                core.Cancellable innerAnim = ((CloudBackupRestorer) ((ActionDispatcher) this.target).target).progressDialog;
                if (innerAnim != null) {
                    innerAnim.cancel();
                }
                String msg = ((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity.getString(R.string.restore_success);
                // When skipExisting is set, a fixed partial-success message replaces the localized
                // one and flag 17 is left unchanged; otherwise flag 17 gets the current date
                // value.
                if (((CloudBackupRestorer) ((ActionDispatcher) this.target).target).skipExisting) {
                    msg = "DB Restoration is Successfully.\nbut some image are not Restoration.\nPlease check the image and try again.";
                } else {
                    db.setFlag(17, AppUtils.currentDateValue());
                }
                // The closing dialog is given a MeasurementTask built from 15, this dispatcher and
                // db.
                CloudBackupRestorer.showErrorDialog(((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity, ((CloudBackupRestorer) ((ActionDispatcher) this.target).target).activity.getString(R.string.cloud_restore), msg, new MeasurementTask(15, this, db));
                break;
            }
            default: {
                CloudBackupRestorer restorer = (CloudBackupRestorer) this.target;
                // The kind-8 dispatcher wraps this one, so the kind-8 branch runs only when
                // refreshAsync calls back.
                restorer.dbHelper.refreshAsync(new ActionDispatcher(this, 8));
                break;
            }
        }
    }

    /**
     * Logs the call, then starts the activity for result only when the intent is non-null; a null
     * intent returns without any effect.
     */
    public static void safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824(ComponentActivity componentActivity, Intent intent, int i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        componentActivity.startActivityForResult(intent, i);
    }

    @Override
    public void onFailure2() {
        // Opens PremiumGalleryActivity for result with request code 78 and a fade transition,
        // paired with the 77 that onSuccess3 uses for the default gallery.
        SettingClickListener2 settingClickListener2 = (SettingClickListener2) this.target;
        Intent intent = new Intent(settingClickListener2.activity, (Class<?>) PremiumGalleryActivity.class);
        safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824(settingClickListener2.activity, intent, 78);
        ((SettingClickListener2) this.target).activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
