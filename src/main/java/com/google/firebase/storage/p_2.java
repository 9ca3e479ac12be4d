/*
 * Sends a task failure to one of several handlers picked by a. Kind 0 passes the exception to a
 * TaskCompletionSource, and r_2 and s_2 use that kind to chain one task onto another. The other
 * kinds report the failure to app screens as a null or false result, run a fallback, or reschedule
 * a retry with a growing delay.
 */
package com.google.firebase.storage;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.TimeUnit;

import princ.lifestyle.CoupleWidget.BackUpActivity;
import princ.lifestyle.CoupleWidget.TarotActivity;

import app.couple.ui.DispatchListener;
import app.couple.ui.StoryAdapter;
import app.couple.ui.TarotRevealRunnable;
import app.couple.ui.WaterResultCallback;

import core.ActivityHolder;
import core.Cancellable;
import task.AdTimeoutRunner;
import retry.RetryScheduler;

/**
 * a picks how b is cast and handled. A target of the wrong type for its kind fails with
 * ClassCastException once a failure arrives. The image-fetch and retry-backoff roles R8 merged
 * into it (1, 2) are left out: their types are in no library or stand-in.
 */
public final class p_2 implements OnFailureListener {
    public final int a;
    public final Object b;

    public p_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        switch (this.a) {
            // setException throws IllegalStateException if the source has already been completed.
            case 0:
                ((TaskCompletionSource) this.b).setException(exc);
                return;
            case 3:
                BackUpActivity backUpActivity = (BackUpActivity) this.b;
                int backUpCount = BackUpActivity.count;
                // The exception is dropped, and the failure reaches the activity as null metadata.
                backUpActivity.onMetadataLoaded(null);
                return;
            case 4:
                Runnable runnable = (Runnable) this.b;
                // A null runnable makes the failure a no-op.
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 5:
                ((AdTimeoutRunner) this.b).run();
                return;
            case 6:
                DispatchListener dispatchListener = (DispatchListener) this.b;
                Log.e("SBalance", "fetchMyAnswer 실패", exc);
                dispatchListener.onAnswerLoaded(null);
                return;
            case 7:
                StoryAdapter storyAdapter = (StoryAdapter) this.b;
                // The cached Cancellable is cancelled and cleared, and the toast shown, only while
                // the activity is alive; duration 0 is Toast.LENGTH_SHORT.
                if (storyAdapter.isActivityAlive()) {
                    Cancellable cardCache = storyAdapter.cardCache;
                    if (cardCache != null) {
                        cardCache.cancel();
                        storyAdapter.cardCache = null;
                    }
                    Toast.makeText(storyAdapter.activity, exc.getMessage(), 0).show();
                    return;
                }
                return;
            case 8:
                ActivityHolder activityHolder = (ActivityHolder) this.b;
                Log.e("STarot", "uploadTodayCard 실패", exc);
                // runOnUiThread runs the reveal at once if called on the UI thread and otherwise
                // posts it; a null holder drops the failure after logging.
                if (activityHolder != null) {
                    TarotActivity tarotActivity = (TarotActivity) activityHolder.activity;
                    int mode = activityHolder.index;
                    boolean flag = activityHolder.flag;
                    tarotActivity.runOnUiThread(new TarotRevealRunnable(activityHolder, mode, flag, 0));
                    return;
                }
                return;
            // The exception goes to the fetch callback unchanged.
            case 1:
                ((com.bumptech.glide.load.data.DataFetcher.DataCallback) this.b).onLoadFailed(exc);
                return;
            case 2:
                RetryScheduler retryScheduler = (RetryScheduler) this.b;
                // reset runs before the new delay is worked out and the new future stored.
                retryScheduler.reset();
                // The delay is in seconds: -1 starts it at 30, and otherwise it doubles until a
                // doubled value would reach 960, which caps it, giving 30, 60, 120, 240, 480, 960,
                // 960. Doubling 480 gives 960, which is not below 960, so 960L is used.
                retryScheduler.delay = retryScheduler.delay == -1 ? 30L : retryScheduler.delay * 2 < 960 ? retryScheduler.delay * 2 : 960L;
                retryScheduler.future = retryScheduler.executor.schedule(new AdTimeoutRunner(retryScheduler, 2), retryScheduler.delay, TimeUnit.SECONDS);
                return;
            default:
                // Any other kind reports a failed watering as false; a null callback is ignored.
                WaterResultCallback waterResultCallback = (WaterResultCallback) this.b;
                if (waterResultCallback != null) {
                    waterResultCallback.onWaterResult(false);
                    return;
                }
                return;
        }
    }
}
