/*
 * Routes a single success callback to one of several unrelated targets: the constructor stores a
 * payload and an integer kind, and onSuccess switches on that kind, casts the payload to the
 * matching type and forwards or interprets the delivered value. Some kinds read that value as a
 * Firestore DocumentSnapshot or as StorageMetadata, while others ignore it, and every unlisted
 * kind falls into the default branch.
 */
package com.google.firebase.storage;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;

import io.bidmachine.media3.exoplayer.upstream.g_2;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import app.couple.ui.AppUtils;
import app.couple.ui.DateFormatter;
import app.couple.ui.DispatchListener;
import app.couple.ui.StatsListener;
import app.couple.ui.TarotRevealRunnable;
import app.couple.ui.WaterResultCallback;

import core.ActivityHolder;

import com.google.firebase.firestore.DocumentSnapshot;

import stats.StatsResult;

import princ.lifestyle.CoupleWidget.BackUpActivity;
import princ.lifestyle.CoupleWidget.TarotActivity;

import task.AdTimeoutRunner;

// kind 값에 따라 성공 결과를 해당 대상에게 전달
// The ad SDKs' app-set-id listeners R8 merged into this class (kinds 1 and 2) are left out; their
// types are in no library or stand-in.
public final class t_2
        implements OnSuccessListener {
    /**
     * Fixed at construction and picks the switch branch, so the payload must have the type that
     * branch casts to, or onSuccess throws a ClassCastException.
     */
    public final int a;
    public final Object b;

    public t_2(final Object payload, final int kind) {
        this.a = kind;
        this.b = payload;
    }

    @Override
    public final void onSuccess(final Object value) {

        // Kinds 0, 3, 5 and 6 use the delivered value; kinds 4, 7, 8 and the default ignore it.
        switch (this.a) {
            case 8:
                final ActivityHolder activityHolder = (ActivityHolder) this.b;
                // A null holder skips the reveal; the cast fails if the holder's activity is not a
                // TarotActivity.
                if (activityHolder != null) {
                    final Activity activity = (TarotActivity) activityHolder.activity;
                    final int index = activityHolder.index;
                    final boolean b = activityHolder.flag;
                    activity.runOnUiThread(new TarotRevealRunnable(activityHolder, index, b, 1));
                }
                break;
            case 7:
                OnSuccessListener onSuccessListener = (OnSuccessListener)this.b;
                // Any success becomes Boolean.TRUE for the wrapped listener, and the original
                // value is dropped.
                onSuccessListener.onSuccess(Boolean.TRUE);
                break;
            case 6:
                DispatchListener dispatchListener = (DispatchListener)this.b;
                DocumentSnapshot answerSnapshot = (DocumentSnapshot) value;
                // Assigned only as the last step of the try, so a missing document, a missing
                // entry for the current user, a zero choice or any parse exception all deliver
                // null.
                g_2 answer = null;
                try {
                    Map answers;
                    if (answerSnapshot != null && answerSnapshot.exists()) {
                        answers = DateFormatter.getMap(answerSnapshot, "answers");
                    } else {
                        answers = null;
                    }
                    Map entry;
                    if (answers != null) {
                        entry = DateFormatter.asMap(answers.get(AppUtils.getCurrentUserId()));
                    } else {
                        entry = null;
                    }
                    int choice;
                    if (entry != null) {
                        // An absent or non-numeric choice counts as 0, which means no answer was
                        // loaded.
                        choice = entry.get("choice") instanceof Number ? ((Number) entry.get("choice")).intValue() : 0;
                    } else {
                        choice = 0;
                    }
                    if (choice != 0) {
                        g_2 loaded = new g_2();
                        // Guess, answer date and creation date start at 0 and are overwritten only
                        // when the entry holds a value of the expected type.
                        loaded.b = 0;
                        loaded.c = 0;
                        loaded.d = 0;
                        loaded.a = choice;
                        loaded.b = entry.get("guess") instanceof Number ? ((Number) entry.get("guess")).intValue() : 0;
                        Object answerDate = entry.get("answerDate");
                        if (answerDate instanceof Number) {
                            loaded.c = ((Number) answerDate).intValue();
                        }
                        Timestamp createdAt = DateFormatter.asTimestamp(entry.get("createdAt"));
                        if (createdAt != null) {
                            // The yyyyMMdd pattern gives eight digits, year then month then day,
                            // so the parsed int orders the same way as the dates; the device's
                            // default time zone decides which day is used.
                            loaded.d = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US)
                                    .format(createdAt.toDate()));
                        }
                        answer = loaded;
                    }
                } catch (Exception e) {
                    Log.e("SBalance", "fetchMyAnswer parse error", e);
                }
                dispatchListener.onAnswerLoaded(answer);
                break;
            case 5:
                StatsListener statsListener = (StatsListener)this.b;
                DocumentSnapshot statsSnapshot = (DocumentSnapshot) value;
                // A null, missing or unparseable snapshot still yields a new StatsResult with
                // untouched fields, and the listener is called in every case.
                StatsResult stats = new StatsResult();
                if (statsSnapshot != null) {
                    try {
                        if (statsSnapshot.exists()) {
                            // The stored longs are narrowed with an int cast, so values outside
                            // int range wrap.
                            stats.statA = (int) DateFormatter.getLong(statsSnapshot, "a", 0L);
                            stats.statB = (int) DateFormatter.getLong(statsSnapshot, "b", 0L);
                        }
                    } catch (Exception e) {
                        Log.e("SBalance", "fetchStats parse error", e);
                    }
                }
                statsListener.onStatsChanged(stats);
                break;
            case 4:
                final AdTimeoutRunner adTimeoutRunner = (AdTimeoutRunner) this.b;
                // Success only triggers the runner; the delivered value is not passed on.
                adTimeoutRunner.run();
                break;
            case 3:
                final BackUpActivity backUpActivity = (BackUpActivity) this.b;
                final StorageMetadata params = (StorageMetadata) value;
                int y = BackUpActivity.requestCode;

                // 0 when the time is missing or unparseable, and that 0 is still passed to
                // setLastBackupTime.
                long ms = params.getUpdatedTimeMillis();
                backUpActivity.setLastBackupTime(ms);
                break;
            case 0:
                final Object o = this.b;
                ((TaskCompletionSource) o).setResult(value);
                break;
            default:
                // Every kind not listed above, negative ones included, lands here; a null callback
                // is skipped, otherwise it is told true.
                final WaterResultCallback completionCallback = (WaterResultCallback) this.b;
                if (completionCallback != null) {
                    completionCallback.onWaterResult(true);
                }
                break;
        }
    }
}
