package app.display.target;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import ca.q1_2;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzaf;
import com.google.android.gms.measurement.internal.zzom;
import com.google.android.gms.measurement.internal.zzr;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import princ.lifestyle.CoupleWidget.AddLoveStoryActivity;
import princ.lifestyle.CoupleWidget.CQAnswerActivity;
import princ.lifestyle.CoupleWidget.FMAddItemActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;
import princ.lifestyle.CoupleWidget.R;

import app.measurement.a4_2;
import app.measurement.f3_2;
import app.measurement.j1_2;
import app.measurement.l2_2;
import app.measurement.n2_2;
import app.measurement.q0_2;
import app.measurement.r2;
import app.measurement.s0_2;
import app.measurement.t0_2;
import app.measurement.y3;
import app.measurement.z_2;

import app.couple.ui.AppUtils;
import app.couple.ui.BackupInfo;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;
import app.couple.ui.DateSelection;
import app.couple.ui.DiaryListAdapter;
import app.couple.ui.OnDocCheckListener;
import app.couple.ui.DialogButtonListener;
import app.couple.ui.EmojiIcons;
import app.couple.ui.FMAddItemCallback;
import app.couple.ui.FadeFinisher;
import app.couple.ui.MemoryViewHolder2;
import app.couple.ui.OrderedEntry;
import app.couple.ui.QuestionArchiveFragment;
import app.couple.ui.SelectionCallback;
import app.couple.ui.StoryEditClickListener;

// Shared callback; what each method does depends on kind.
public final class MultiplexCallback implements n2_2, s0_2, OnDocCheckListener {
    /**
     * Selects the branch every method takes. It is final, so one instance keeps one role, and
     * payload, extra and holder must hold the types that branch casts them to, or a
     * ClassCastException follows.
     */
    public final int kind;
    public Object payload;
    public Object extra;
    public Object holder;

    public MultiplexCallback(Object payload, Object extra, Object holder, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
        this.holder = holder;
    }

    /**
     * The boolean is ignored. This constructor only takes the same values in a different order
     * from the one above.
     */
    public MultiplexCallback(Object holder, boolean unused, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
        this.holder = holder;
    }

    /**
     * Always kind 0. When a0.a_2.a is set, holder is a0.h_2(false) on every API level. Otherwise
     * API 26 and 27 get a0.i and every other level gets a0.h_2(true).
     */
    public MultiplexCallback(m.i imageLoader, a0.k options) {
        kind = 0;
        this.payload = imageLoader;
        this.extra = options;
        int sdkInt = Build.VERSION.SDK_INT;
        this.holder = a0.a_2.a
                ? new a0.h_2(false)
                : (sdkInt != 26 && sdkInt != 27
                        ? new a0.h_2(true)
                        : new a0.i());
    }

    public MultiplexCallback(Activity activity, SelectionCallback selectionCallback) {
        kind = 14;
        payload = activity;
        extra = selectionCallback;
    }

    /**
     * Kind 11 leaves payload, extra and holder null. Every other value allocates a Paint with flag
     * 1, which is Paint.ANTI_ALIAS_FLAG, plus a Path and a RectF.
     */
    public MultiplexCallback(int type) {
        kind = type;
        switch (type) {
            default:
                payload = new Paint(1);
                extra = new Path();
                holder = new RectF();
                break;
            case 11:
                return;
        }
    }

    /**
     * Always returns an e whose first argument is null. The throwable's type only changes which
     * defaults are read, not the result.
     */
    public static e errorResult(i request, Throwable throwable) {
        // Both branches only touch the request defaults; the result carries no drawable.
        if (throwable instanceof l) {
            request.getClass();
            b_2 defaults = request.u;
            defaults.getClass();
            b_2 fallback = a0.d_2.a;
            defaults.getClass();
        } else {
            request.u.getClass();
            b_2 fallback = a0.d_2.a;
        }
        return new e(null, request, throwable);
    }

    /**
     * Any config other than HARDWARE is allowed. HARDWARE needs request.j, and when the target is
     * a y.a_2 with an attached view, that view must be hardware accelerated. A detached view
     * passes.
     */
    public static boolean isHardwareAllowed(i request, Bitmap.Config config) {
        return config != Bitmap.Config.HARDWARE
                || (request.j && (!(request.c instanceof y.a_2) || (!((y.a_2) request.c).b.isAttachedToWindow() || ((y.a_2) request.c).b.isHardwareAccelerated())));
    }

    @Override
    public void a(String url, int responseCode, Throwable throwable, byte[] content, Map headers) {
        Throwable currentError = throwable;
        switch (kind) {
            // Hands the raw response to the y3 with true as first argument, along with the payload
            // string and the extra list.
            case 3:
                ((y3) holder).z(true, responseCode, throwable, content, (String) payload, (ArrayList) extra, headers);
                return;
            case 2:
                l2_2 activity = (l2_2) payload;
                activity.Q();
                zzom objectName = (zzom) holder;
                r2 uploadState;
                // A 304 counts as success here, while the default branch below accepts only 200
                // and 204. Any non-null throwable means failure whatever the code.
                if ((responseCode == 200 || responseCode == 204 || responseCode == 304) && currentError == null) {
                    j1_2 service = (j1_2) activity.b;
                    q0_2 logger = service.f;
                    j1_2.m(logger);
                    logger.o.b("[sgtm] Upload succeeded for row_id", Long.valueOf(objectName.a));
                    uploadState = r2.SUCCESS;
                } else {
                    j1_2 service = (j1_2) activity.b;
                    q0_2 logger = service.f;
                    j1_2.m(logger);
                    logger.j.d("[sgtm] Upload failed for row_id. response, exception", Long.valueOf(objectName.a), Integer.valueOf(responseCode), currentError);
                    // The setting is a comma-separated list of status codes, matched as exact
                    // strings without trimming. With "429,503", a 503 gives BACKOFF. A 500, or a
                    // list entry written " 503", gives FAILURE.
                    String retryCodes = (String) z_2.u.a(null);
                    if (Arrays.asList(retryCodes.split(",")).contains(String.valueOf(responseCode))) {
                        uploadState = r2.BACKOFF;
                    } else {
                        uploadState = r2.FAILURE;
                    }
                }
                // The new state is persisted through e0 and logged before it is published into
                // extra.
                AtomicReference resultContainer = (AtomicReference) this.extra;
                f3_2 effectView = ((j1_2) activity.b).p();
                long uploadRowId = objectName.a;
                zzaf updateRequest = new zzaf(uploadRowId, uploadState.a, objectName.f);
                effectView.Q();
                princ.lifestyle.CoupleWidget.R();
                zzr zzrInfo = effectView.g0(true);
                Preconditions.checkNotNull(zzrInfo);
                effectView.e0(new q1_2(effectView, false, zzrInfo, updateRequest, 23));
                j1_2 service = (j1_2) activity.b;
                q0_2 logger = service.f;
                j1_2.m(logger);
                logger.o.c(uploadRowId, "[sgtm] Updated status for row_id", uploadState);
                // Setting and notifying under the reference's own monitor wakes any thread waiting
                // on it. A waiter that checks the value inside the same lock cannot miss the
                // update.
                synchronized (resultContainer) {
                    resultContainer.set(uploadState);
                    resultContainer.notifyAll();
                }
                return;
            default:
                long batchId = ((a4_2) this.extra).a;
                y3 uploader = (y3) this.holder;
                String packageName = (String) this.payload;
                uploader.f().Q();
                uploader.m0();
                try {
                    // A null body becomes empty so that the UTF-8 decode below yields an empty
                    // string instead of throwing.
                    if (content == null) {
                        content = new byte[0];
                    }
                    // Only 200 and 204 with no throwable count as success here. A 304 takes the
                    // failure path, and the batch goes to c0 rather than X.
                    if ((responseCode == 200 || responseCode == 204) && currentError == null) {
                        w4.l cache = uploader.c;
                        y3.U(cache);
                        cache.X(batchId);
                        uploader.d().o.c(packageName, "Successfully uploaded batch from upload queue. appId, status", responseCode);
                        t0_2 network = uploader.b;
                        y3.U(network);
                        // When both network.U() and store.W(packageName) hold, t(packageName) runs
                        // instead of N(). Either way the finally block still runs.
                        if (network.U()) {
                            w4.l store = uploader.c;
                            y3.U(store);
                            if (store.W(packageName)) {
                                uploader.t(packageName);
                                return;
                            }
                        }
                        uploader.N();
                        return;
                    }
                    String errorMsg = new String(content, StandardCharsets.UTF_8);
                    // Only the first 32 characters of the body are logged. A 100-character body
                    // logs characters 0 to 31, and a 10-character body is logged whole. The body
                    // appears only when there is no throwable.
                    String displayError = errorMsg.substring(0, Math.min(32, errorMsg.length()));
                    uploader.d().l.d("Network upload failed. Will retry later. appId, status, error", packageName, responseCode, currentError == null ? displayError : currentError);
                    w4.l cache = uploader.c;
                    y3.U(cache);
                    cache.c0(batchId);
                    uploader.N();
                } finally {
                    uploader.u = false;
                    uploader.O();
                }
                return;
        }
    }

    public void showSelectPopup() {
        Activity activity;
        activity = (Activity) this.payload;
        // Each call builds a new Dialog and stores it in holder, replacing the reference to any
        // earlier one. Feature 1 is Window.FEATURE_NO_TITLE. Android accepts it only before
        // setContentView, so it must stay first. ColorDrawable(0) makes the window background
        // transparent.
        this.holder = new Dialog(activity);
        ((Dialog) this.holder).requestWindowFeature(1);
        ((Dialog) this.holder).getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ((Dialog) this.holder).setOwnerActivity(activity);
        ((Dialog) this.holder).setContentView(R.layout.profile_select_popup);
        ColorTheme theme = AppUtils.loadTheme(activity);
        // Without a saved theme, the popup keeps the layout's own colors.
        if (theme != null) {
            View popupBox = ((Dialog) this.holder).findViewById(R.id.popupBox);
            ColorHelper.applyColor(theme.startColor, popupBox);
        }
        ImageView btn1 = ((Dialog) this.holder).findViewById(R.id.btn1);
        ImageView btn2 = ((Dialog) this.holder).findViewById(R.id.btn2);
        // Both buttons share this callback and differ only in the int passed: 0 for btn1 and 1 for
        // btn2.
        btn1.setOnClickListener(new DialogButtonListener(this, 0));
        btn2.setOnClickListener(new DialogButtonListener(this, 1));
        ((Dialog) this.holder).setCancelable(true);
        ((Dialog) this.holder).show();
    }

    /**
     * Each kind clears its own busy state and shows the message under the title "ERROR". Kind 6
     * and the default also run a follow-up once the alert is dismissed. Any kind not listed is
     * cast to FMAddItemActivity.
     */
    public void onError(String errorMsg) {
        switch (kind) {
            case 6: {
                StoryEditClickListener storyListener = (StoryEditClickListener) this.holder;
                AddLoveStoryActivity activity = storyListener.activity;
                if (activity.statusBar != null) {
                    activity.statusBar.m();
                }
                AppUtils.showAlertThen(activity, "ERROR", errorMsg, new FadeFinisher(this, 1));
                return;
            }

            case 7: {
                CQAnswerActivity cqActivity = (CQAnswerActivity) this.holder;
                if (cqActivity.edgeToEdge != null) {
                    cqActivity.edgeToEdge.m();
                }
                // No alert is shown here. The same sealed-and-finish path runs as when onResult
                // reports an existing record.
                cqActivity.showSealedAndFinish();
                return;
            }

            case 8: {
                QuestionArchiveFragment archiveFrag = (QuestionArchiveFragment) this.holder;
                archiveFrag.loaded = false;
                archiveFrag.hostActivity.hideProgress();
                AppUtils.showAlert(archiveFrag.hostActivity, "ERROR", errorMsg);
                return;
            }

            case 10: {
                DiaryListAdapter diaryAdapter = (DiaryListAdapter) this.holder;
                diaryAdapter.selectionMode = false;
                diaryAdapter.activity.stopOverlay();
                AppUtils.showAlert(diaryAdapter.activity, "ERROR", errorMsg);
                return;
            }

            case 12: {
                MemoryViewHolder2 memoryViewHolder = (MemoryViewHolder2) this.holder;
                memoryViewHolder.loaded = false;
                OurFirstMemoriesActivity activity = memoryViewHolder.activity;
                if (activity.windowHelper != null) {
                    activity.windowHelper.m();
                }
                AppUtils.showAlert(activity, "ERROR", errorMsg);
                return;
            }

            default: {
                FMAddItemActivity context = (FMAddItemActivity) this.holder;
                if (context.windowController != null) {
                    context.windowController.m();
                }
                AppUtils.showAlertThen(context, "ERROR", errorMsg, new FMAddItemCallback(this, 1));
            }
        }
    }

    /**
     * When exists is true, the local copy is deleted and an already-exists alert is shown; kind 7
     * instead goes straight to showSealedAndFinish. When false, the item is uploaded. Kinds 8, 10
     * and 12 upload only if at least 30000 ms have passed since their stored time. Kind 6, kind 7
     * and the default upload without that check.
     */
    public void onResult(boolean exists) {
        switch (kind) {
            case 6: {
                String filename = (String) this.extra;
                StoryEditClickListener storyListener = (StoryEditClickListener) this.holder;
                AddLoveStoryActivity activity = storyListener.activity;
                if (!exists) {
                    AppUtils.prepareUpload(activity);
                    ColorHelper.uploadEntry(activity, (OrderedEntry) this.payload, activity.sticker,
                            new io.bidmachine.media3.exoplayer.source.chunk.c_2(activity, false, filename, 25));
                } else {
                    if (activity.statusBar != null) {
                        activity.statusBar.m();
                    }
                    AppUtils.deleteEntry(filename);
                    AppUtils.showAlertThen(activity, activity.getString(R.string.alert),
                            activity.getString(R.string.error_already_exists), new FadeFinisher(this, 0));
                }
                return;
            }

            case 7: {
                CQAnswerActivity cqActivity = (CQAnswerActivity) this.holder;
                if (!exists) {
                    ColorHelper.uploadRecord(cqActivity, (BackupInfo) this.payload,
                            new w0.c_2(this, 27));
                } else {
                    if (cqActivity.edgeToEdge != null) {
                        cqActivity.edgeToEdge.m();
                    }
                    AppUtils.deleteRecord((String) this.extra);
                    cqActivity.showSealedAndFinish();
                }
                return;
            }

            case 8: {
                QuestionArchiveFragment archiveFrag = (QuestionArchiveFragment) this.holder;
                if (exists) {
                    archiveFrag.loaded = false;
                    archiveFrag.hostActivity.hideProgress();
                    AppUtils.deleteRecord((String) this.payload);
                    AppUtils.showAlert(archiveFrag.hostActivity,
                            archiveFrag.hostActivity.getString(R.string.alert),
                            archiveFrag.hostActivity.getString(R.string.error_already_exists));
                } else {
                    // With lastRefreshTime 12 s in the past, elapsed is 12000, which is below
                    // 30000. The busy state is cleared and see_you_later is shown instead of
                    // uploading.
                    long elapsed = System.currentTimeMillis() - archiveFrag.lastRefreshTime;
                    if (elapsed >= 30000) {
                        boolean flag = AppUtils.flag;
                        AppUtils.prepareUpload(archiveFrag.hostActivity);
                        ColorHelper.uploadRecord(archiveFrag.hostActivity, (BackupInfo) this.extra,
                                new w0.c_2(this, 28));
                    } else {
                        archiveFrag.loaded = false;
                        archiveFrag.hostActivity.hideProgress();
                        AppUtils.showAlert(archiveFrag.hostActivity,
                                archiveFrag.hostActivity.getString(R.string.alert),
                                archiveFrag.hostActivity.getString(R.string.see_you_later));
                    }
                }
                return;
            }

            case 10: {
                String entryKey = (String) this.payload;
                DiaryListAdapter diaryAdapter = (DiaryListAdapter) this.holder;
                MainActivity activity = diaryAdapter.activity;
                if (exists) {
                    diaryAdapter.selectionMode = false;
                    activity.stopOverlay();
                    AppUtils.deleteEntry(entryKey);
                    AppUtils.showAlert(activity, activity.getString(R.string.alert),
                            activity.getString(R.string.error_already_exists));
                } else {
                    long elapsed = System.currentTimeMillis() - diaryAdapter.lastUpdateTime;
                    if (elapsed >= 30000) {
                        AppUtils.prepareUpload(activity);
                        OrderedEntry entryData = (OrderedEntry) this.extra;
                        ColorHelper.uploadEntry(activity, entryData,
                                (DateSelection) diaryAdapter.stickerMap.get(String.valueOf(entryData.priority)),
                                new io.bidmachine.media3.extractor.l(diaryAdapter, false, entryKey, 26));
                    } else {
                        diaryAdapter.selectionMode = false;
                        activity.stopOverlay();
                        AppUtils.showAlert(activity, activity.getString(R.string.alert),
                                activity.getString(R.string.see_you_later));
                    }
                }
                return;
            }

            case 12: {
                String memoryId = (String) this.payload;
                MemoryViewHolder2 memoryViewHolder = (MemoryViewHolder2) this.holder;
                OurFirstMemoriesActivity activity = memoryViewHolder.activity;
                if (exists) {
                    memoryViewHolder.loaded = false;
                    if (activity.windowHelper != null) {
                        activity.windowHelper.m();
                    }
                    AppUtils.deleteMemory(memoryId);
                    AppUtils.showAlert(activity, activity.getString(R.string.alert),
                            activity.getString(R.string.error_already_exists));
                } else {
                    long elapsed = System.currentTimeMillis() - memoryViewHolder.timestamp;
                    if (elapsed >= 30000) {
                        AppUtils.prepareUpload(activity);
                        ColorHelper.uploadMemory(activity, (EmojiIcons) this.extra,
                                new io.bidmachine.media3.exoplayer.source.chunk.c_2(memoryViewHolder, false, memoryId, 28));
                    } else {
                        memoryViewHolder.loaded = false;
                        if (activity.windowHelper != null) {
                            activity.windowHelper.m();
                        }
                        AppUtils.showAlert(activity, activity.getString(R.string.alert),
                                activity.getString(R.string.see_you_later));
                    }
                }
                return;
            }

            default: {
                String docKey = (String) this.payload;
                FMAddItemActivity addItemActivity = (FMAddItemActivity) this.holder;
                if (exists) {
                    if (addItemActivity.windowController != null) {
                        addItemActivity.windowController.m();
                    }
                    AppUtils.deleteMemory(docKey);
                    AppUtils.showAlertThen(addItemActivity, addItemActivity.getString(R.string.alert),
                            addItemActivity.getString(R.string.error_already_exists), new FMAddItemCallback(this, 0));
                } else {
                    AppUtils.prepareUpload(addItemActivity);
                    ColorHelper.uploadMemory(addItemActivity, (EmojiIcons) this.extra,
                            new io.bidmachine.media3.extractor.l(addItemActivity, false, docKey, 27));
                }
            }
        }
    }

    public m_2 buildOptions(i request, x.f_2 size) {
        // ARGB_8888 replaces request.d in three cases: request.e is non-empty and qb.o_2.t0
        // rejects request.d; isHardwareAllowed fails; or holder.M(size) is false.
        Bitmap.Config config = !request.e.isEmpty() && !qb.o_2.t0(a0.f_2.a, request.d)
                || !isHardwareAllowed(request, request.d)
                || !((hc.a_2) this.holder).M(size)
                ? Bitmap.Config.ARGB_8888
                : request.d;
        // Without options.d, the value is fixed at 4 instead of request.y.
        int maxSize = ((a0.k) this.extra).d ? request.y : 4;
        // True only when request.k is set, request.e is empty and the chosen config is not
        // ALPHA_8.
        boolean isValidFormat = request.k && request.e.isEmpty() && config != Bitmap.Config.ALPHA_8;
        com.bumptech.glide.e width = size.a;
        x.b_2 undefined = x.b_2.b;
        // request.z applies only when both width and height differ from x.b_2.b. If either equals
        // it, 2 is used.
        int precision = !width.equals(undefined) && !size.b.equals(undefined) ? request.z : 2;
        return new m_2(request.a, config, size, precision, a0.d_2.a(request),
                isValidFormat, request.l_2, request.g, request.h, request.s, request.w, request.x, maxSize);
    }
}
