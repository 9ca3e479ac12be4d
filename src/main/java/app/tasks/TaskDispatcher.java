package app.tasks;

import android.accounts.Account;
import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.couple.tasks.SuccessDispatcher;

import app.couple.ui.AppUtils;
import app.couple.ui.BooleanTask;
import app.couple.ui.CalendarViewHolder;
import app.couple.ui.CenterScrollListener;
import app.couple.ui.CoupleFailureListener;
import app.couple.ui.DeferredCallRunnable;
import app.couple.ui.GalleryAdapter2;
import app.couple.ui.IconMessageDialog;
import app.couple.ui.ItemLongClickListener;
import app.couple.ui.LoveStoryAdapter;
import app.couple.ui.MonthAdapter;
import app.couple.ui.MonthViewHolder;
import app.couple.ui.PageEventListener;
import app.couple.ui.PostData;
import app.couple.ui.ShareLongClickListener;
import app.couple.ui.SmokeView;
import app.couple.ui.StoryComment;
import app.couple.ui.StoryListAdapter;
import app.couple.ui.TreeNotificationHelper;
import app.couple.ui.ActionDispatcher;

import appcheck.ConfigService;
import appcheck.StoredToken;
import appcheck.TokenStorage;

import auth.AccountClientFactory;

import collection.KeySet;

import enums.EnumOrdinals;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.ads.ServerSideAdInsertionMediaSource;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.ByteString;
import com.vungle.ads.internal.persistence.FilePreferences;
import com.vungle.ads.internal.ui.view.n_2;
import com.vungle.ads.internal.ui.z_2;

import ad.request.LazyProvider;

import io.bidmachine.media3.extractor.l;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;


import playback.AdPlaybackStateMap;

import org.json.JSONException;
import org.json.JSONObject;

import princ.lifestyle.CoupleWidget.LoveTreeActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SMainActivity;
import princ.lifestyle.CoupleWidget.TarotActivity;
import princ.lifestyle.CoupleWidget.ThemeShopActivity;
import princ.lifestyle.CoupleWidget.TreeRewardInfoActivity;

import task.AdTimeoutRunner;

import storage.TargetRecord;
import storage.PulseUpdateListener;
import storage.BackUpResultListener;
import storage.KeyReference;

import model.BackUpActionCallback;
import model.DocumentKey;

/**
 * One Runnable that serves many deferred actions. The kind value picks the action and fixes the
 * runtime types that target and argument must have, so a mismatched pair fails with
 * ClassCastException only when run() executes, not when it is constructed.
 */
public final class TaskDispatcher implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;
    public TaskDispatcher(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // Runs one of several deferred actions, selected by kind.
    @Override
    public final void run() {
        // Each case casts target and argument to the pair its kind expects and returns straight
        // after its action. Any kind above 26 falls to the default branch.
        switch (kind) {
            case 0: {
                JobInfoSchedulerService service = (JobInfoSchedulerService) target;
                JobParameters parameters = (JobParameters) argument;
                int i = JobInfoSchedulerService.a;
                // Passing false for wantsReschedule tells the job scheduler this job is done and
                // must not be retried.
                service.jobFinished(parameters, false);
                return;
            }
            case 1: {
                com.google.android.exoplayer2.source.ads.a_2 owner = (com.google.android.exoplayer2.source.ads.a_2) target;
                MediaSource.MediaPeriodId periodId = (MediaSource.MediaPeriodId) argument;
                AdsMediaSource adsMediaSource = owner.b;
                adsMediaSource.adsLoader
                        .handlePrepareComplete(adsMediaSource, periodId.adGroupIndex, periodId.adIndexInAdGroup);
                return;
            }
            case 2: {
                com.google.android.exoplayer2.source.ads.b_2 dispatcher = (com.google.android.exoplayer2.source.ads.b_2) target;
                AdPlaybackState playbackState = (AdPlaybackState) argument;
                if (!dispatcher.b) {
                    dispatcher.c.onAdPlaybackState(playbackState);
                }
                return;
            }
            case 3: {
                ServerSideAdInsertionMediaSource.a((ServerSideAdInsertionMediaSource) target, (AdPlaybackStateMap) argument);
                return;
            }
            case 4: {
                PulseUpdateListener dispatcher = (PulseUpdateListener) target;
                ByteString byteString = (ByteString) argument;
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i renderer = dispatcher.tokenStore;
                // A null ByteString throws here, before it is stored in f or j() runs.
                Objects.requireNonNull(byteString);
                renderer.f = byteString;
                renderer.j();
                return;
            }
            case 5: {
                PulseUpdateListener dispatcher = (PulseUpdateListener) target;
                // Every element is a BackUpResultListener holding one target's added and removed
                // document keys.
                ArrayList results = (ArrayList) argument;
                SparseArray snapshots = dispatcher.targetDataById;
                l limbo = dispatcher.references;
                int size = results.size();
                for (int i = 0; i < size; i++) {
                    BackUpResultListener target2 = (BackUpResultListener) results.get(i);
                    int targetId = target2.targetId;
                    KeySet added = target2.added;
                    // Added keys are inserted under this target id into b and c with the same
                    // reference, keeping the two sets in step. insert returns a set that is
                    // assigned back.
                    Objects.requireNonNull(limbo);
                    Iterator iterator = added.iterator();
                    while (iterator.hasNext()) {
                        DocumentKey key = (DocumentKey) iterator.next();
                        KeyReference limboDocumentChange = new KeyReference(key, targetId);
                        limbo.b = ((KeySet) limbo.b).insert(limboDocumentChange);
                        limbo.c = ((KeySet) limbo.c).insert(limboDocumentChange);
                    }

                    KeySet removed = target2.removed;

                    Iterator removedIterator = removed.iterator();
                    while (removedIterator.hasNext()) {
                        // Removed keys first drop their reference-tracker entry, and only then
                        // leave b and c.
                        dispatcher.persistence.referenceTracker().removeReference((DocumentKey) removedIterator.next());
                    }

                    Iterator iterator2 = removed.iterator();
                    while (iterator2.hasNext()) {
                        DocumentKey key = (DocumentKey) iterator2.next();
                        KeyReference limboDocumentChange = new KeyReference(key, targetId);
                        limbo.b = ((KeySet) limbo.b).remove(limboDocumentChange);
                        limbo.c = ((KeySet) limbo.c).remove(limboDocumentChange);
                    }

                    // Only results that did not come from cache move the target's limbo-free
                    // snapshot version. Cached results change nothing here.
                    if (!target2.fromCache) {
                        TargetRecord targetData = (TargetRecord) snapshots.get(targetId);
                        // Unknown target ids fail this check, with the id in the message, before
                        // targetData is dereferenced.
                        com.bumptech.glide.e.D(targetData != null, "Can't set limbo-free snapshot version for unknown target: %s", targetId);
                        BackUpActionCallback lastLimboFreeSnapshotVersion = targetData.snapshotVersion;
                        // The copy keeps every field except that both snapshot-version slots take
                        // the target's current snapshotVersion.
                        TargetRecord updatedData = new TargetRecord(targetData.target, targetData.targetId, targetData.sequenceNumber, targetData.purpose, lastLimboFreeSnapshotVersion, lastLimboFreeSnapshotVersion, targetData.resumeToken, targetData.expectedCount);
                        snapshots.put(targetId, updatedData);
                        // The in-memory map is always updated. The target cache is written only
                        // when shouldPersistTargetData approves the change.
                        if (PulseUpdateListener.shouldPersistTargetData(targetData, updatedData, null)) {
                            dispatcher.targetCache.updateTargetData(updatedData);
                        }
                    }
                }
                return;
            }
            case 6: {
                FilePreferences.a((File) target, (HashMap) argument);
                return;
            }
            case 7: {
                com.vungle.ads.internal.platform.c_2.a((com.vungle.ads.internal.platform.c_2) target, (Consumer) argument);
                return;
            }
            case 8: {
                com.vungle.ads.internal.session.b_2.a((File) target, (String) argument);
                return;
            }
            case 9: {
                final ConfigService dispatcher = (ConfigService) target;
                TaskCompletionSource<Void> taskCompletionSource = (TaskCompletionSource<Void>) argument;
                final TokenStorage dataStore = dispatcher.tokenStorage;
                String str = TokenStorage.logger.tag;
                LazyProvider dataStore2 = dataStore.preferences;
                // A token is rebuilt only when both the type and the token keys are present.
                // Otherwise cachedToken stays as it was, but the task still completes.
                String storedTokenType = ((SharedPreferences) dataStore2.get()).getString("com.google.firebase.appcheck.TOKEN_TYPE", null);
                String storedToken = ((SharedPreferences) dataStore2.get()).getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null);
                StoredToken token = null;
                if (storedTokenType != null && storedToken != null) {
                    try {
                        Objects.requireNonNull(storedTokenType, "Name is null");
                        int tokenType;
                        // Only the two stored names are accepted, DEFAULT as 1 and UNKNOWN as 2.
                        // Any other name throws, and the catch below handles it.
                        if (storedTokenType.equals("DEFAULT_APP_CHECK_TOKEN")) {
                            tokenType = 1;
                        } else if (!storedTokenType.equals("UNKNOWN_APP_CHECK_TOKEN")) {
                            throw new IllegalArgumentException("No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType.".concat(storedTokenType));
                        } else {
                            tokenType = 2;
                        }
                        // Ordinal 0 reads the JSON written for DEFAULT tokens. Ordinal 1 reads the
                        // value as a raw token string.
                        int ordinal = EnumOrdinals.ordinal(tokenType);
                        if (ordinal == 0) {
                            token = StoredToken.fromJson(storedToken);
                        } else if (ordinal == 1) {
                            token = StoredToken.fromRawToken(storedToken);
                        } else {
                            Log.e(str, "Reached unreachable section in #retrieveAppCheckToken()", null);
                        }
                    } catch (IllegalArgumentException e2) {
                        // On a parse failure both stored keys are cleared, so the same bad entry
                        // is not read again on the next load.
                        Log.e(str, android.support.v4.media.session.f_2.v("Failed to parse TokenType of stored token  with type [", storedTokenType, "] with exception: ").append(e2.getMessage()).toString(), null);
                        ((SharedPreferences) dataStore2.get()).edit().remove("com.google.firebase.appcheck.APP_CHECK_TOKEN").remove("com.google.firebase.appcheck.TOKEN_TYPE").apply();
                    }
                }

                // When no token was rebuilt, any earlier cachedToken is kept.
                if (token != null) {
                    dispatcher.cachedToken = token;
                }
                // Completes with null whether or not a token was found, so anyone waiting on this
                // task is released in every outcome.
                taskCompletionSource.setResult(null);
                return;
            }
            case 10: {
                ConfigService dispatcher = (ConfigService) target;
                StoredToken token = (StoredToken) argument;
                final TokenStorage dataStore = dispatcher.tokenStorage;

                LazyProvider dataStore2 = dataStore.preferences;
                if (token instanceof StoredToken) {
                    String tokenString = null;
                    SharedPreferences.Editor edit = ((SharedPreferences) dataStore2.get()).edit();
                    try {
                        // The fields token, receivedAt and expiresIn are stored under the DEFAULT
                        // type, and the load path hands that type to fromJson.
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("token", token.value);
                        jSONObject.put("receivedAt", token.receivedAt);
                        jSONObject.put("expiresIn", token.expiresIn);
                        tokenString = jSONObject.toString();
                    } catch (JSONException e2) {
                        Log.e("y6.b", "Could not serialize token: " + e2.getMessage());
                    }
                    edit.putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", tokenString).putString("com.google.firebase.appcheck.TOKEN_TYPE", "DEFAULT_APP_CHECK_TOKEN").apply();
                } else {
                    ((SharedPreferences) dataStore2.get()).edit().putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", token.value).putString("com.google.firebase.appcheck.TOKEN_TYPE", "UNKNOWN_APP_CHECK_TOKEN").apply();
                }

                return;
            }
            case 11: {
                n_2 controller = (n_2) target;
                String info = (String) argument;
                z_2.a(controller, info);
                return;
            }
            case 12: {
                Context context = (Context) target;
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) argument;
                // finish() sits in finally, so the pending broadcast result is released even when
                // the notification throws. A null result is allowed, and errors from finish() are
                // ignored.
                try {
                    TreeNotificationHelper.notifyTreeFull(context);
                } catch (Exception ex) {
                    Log.e("AlwaysReceiver", "TREE_FULL error", ex);
                } finally {
                    if (pendingResult != null) {
                        try {
                            pendingResult.finish();
                        } catch (final Exception unused2) {
                        }
                    }
                }
                return;
            }
            case 13: {
                final MonthViewHolder viewHolder = (MonthViewHolder) target;
                ArrayList failedMonths = (ArrayList) argument;
                // Every month that failed to load is taken out of loadingMonths in one call.
                viewHolder.owner.loadingMonths.removeAll(failedMonths);
                return;
            }
            case 14: {
                boolean[] holder = (boolean[]) target;
                Runnable action = (Runnable) argument;
                // The flag is set before the action runs, so it already reads true inside the
                // action. A null action only sets the flag.
                holder[0] = true;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 15: {
                LoveTreeActivity activity = (LoveTreeActivity) target;
                Runnable action = (Runnable) argument;
                // Once the activity is finishing or destroyed, the action is dropped so a late
                // post cannot touch a torn-down screen.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    action.run();
                }
                return;
            }
            case 16: {
                final CenterScrollListener dispatcher = (CenterScrollListener) target;
                LinearLayoutManager lm = (LinearLayoutManager) argument;
                CalendarViewHolder viewHolder = dispatcher.tracker;
                if (viewHolder.adapter != null) {
                    int first = lm.findFirstVisibleItemPosition();
                    int last = lm.findLastVisibleItemPosition();
                    // The loop stops at the first negative index, so a -1 first position runs no
                    // iterations.
                    for (int i = first; i <= last && i >= 0; i++) {
                        MonthAdapter viewData = viewHolder.adapter;
                        ArrayList months = viewData.months;
                        boolean eventMissing;
                        // An index outside months counts as missing and is rebound too. Only
                        // months whose monthIndex key is already in eventCache are skipped.
                        if (months != null && i >= 0 && i < months.size()) {
                            Calendar monthDate = (Calendar) months.get(i);
                            int key = MonthAdapter.monthIndex(monthDate);
                            eventMissing = !viewData.eventCache.containsKey(Integer.valueOf(key));
                        } else {
                            eventMissing = true;
                        }
                        if (eventMissing) {
                            viewHolder.adapter.notifyItemChanged(i);
                        }
                    }
                }
                return;
            }
            case 17: {
                final GalleryAdapter2 adapter = (GalleryAdapter2) target;
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) argument;
                holder.itemView.postDelayed(new AdTimeoutRunner(adapter, 14), 300L);
                return;
            }
            case 18: {
                Context context = (Context) target;
                PageEventListener listener = (PageEventListener) argument;
                try {
                    GoogleSignInAccount googleSignIn;
                    googleSignIn = GoogleSignIn.getLastSignedInAccount(context);
                    if (googleSignIn != null) {
                        String email = googleSignIn.getEmail();
                        // The account client is built only when the signed-in account has an
                        // email. Otherwise the listener gets callback 0.
                        if ((email == null ? null : new Account(email, "com.google")) != null) {
                            String accountName = googleSignIn.getEmail();
                            AppUtils.runWithAccount(AccountClientFactory.create(context, accountName != null ? new Account(accountName, "com.google") : null), listener);
                            return;
                        }
                    }
                    // Callbacks are posted to the main looper, so the listener runs on the main
                    // thread whatever thread this task runs on.
                    new Handler(Looper.getMainLooper()).post(new DeferredCallRunnable(listener, 0));
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    // Any exception during lookup is reported to the listener as callback 1, also
                    // on the main thread.
                    new Handler(Looper.getMainLooper()).post(new DeferredCallRunnable(listener, 1));
                    return;
                }
            }
            case 19: {
                Handler handler = (Handler) target;
                handler.post((io.bidmachine.ads.networks.gam_dynamic.n_2) argument);
                return;
            }
            case 20: {
                final StoryListAdapter adapter = (StoryListAdapter) target;
                final Context context = adapter.activity;
                StoryComment item = (StoryComment) argument;
                if (!adapter.busy && adapter.isActivityAlive()) {
                    // Cap of 100 per day. At the cap a toast is shown and nothing is counted or
                    // marked busy.
                    if (AppUtils.getDailyUploadCount(context) >= 100) {
                        Toast.makeText(context, R.string.day_upload_max, 0).show();
                        return;
                    }

                    // The count goes up before the login and network checks, so attempts that then
                    // fail still count toward the cap.
                    AppUtils.incrementDailyUploadCount(context);
                    // While busy is set, further requests from this adapter are ignored at the
                    // check above.
                    adapter.busy = true;
                    ActionDispatcher callback = new ActionDispatcher(adapter, 13);
                    if (AppUtils.getCurrentUser() == null) {
                        callback.showErrorToast(context.getString(R.string.error_login_required), null);
                    } else if (!AppUtils.isNetworkConnected(false)) {
                        callback.showErrorToast(context.getString(R.string.not_connected), null);
                    } else {
                        String coupleId = AppUtils.currentCouple.id;
                        // An empty couple id is reported with the same not-connected message as a
                        // missing network.
                        if (TextUtils.isEmpty(coupleId)) {
                            callback.showErrorToast(context.getString(R.string.not_connected), null);
                        } else {
                            FirebaseFirestore.getInstance().collection("Couples").document(coupleId).collection("LoveStory").document(item.docId).delete()
                                    .addOnSuccessListener(new SuccessDispatcher(10, item, callback))
                                    .addOnFailureListener(new CoupleFailureListener(callback, false, context, 9));
                        }
                    }
                }
                return;
            }

            case 21: {
                ItemLongClickListener listener = (ItemLongClickListener) target;
                StoryComment item = (StoryComment) argument;
                StoryListAdapter.confirmDelete(listener.adapter, item);
                return;
            }
            case 22: {
                SMainActivity activity = (SMainActivity) target;
                View panel = (View) argument;
                // Does nothing once the activity is no longer alive.
                if (!activity.isAlive()) {
                    return;
                }
                View recyclerView = activity.loveStoryRecycler;
                if (recyclerView != null) {
                    View recyclerView2 = activity.loveStoryRecycler;
                    View recyclerView3 = activity.loveStoryRecycler;
                    View recyclerView4 = activity.loveStoryRecycler;
                    int paddingBottom = activity.listBottomPadding;
                    View recyclerView5 = activity.loveStoryRecycler;
                    int panelHeight = panel.getHeight();
                    // Only bottom padding changes: the base padding plus the panel's current
                    // height. For example, 24 + 180 gives 204 px. Left, top and right keep their
                    // values.
                    recyclerView2.setPadding(recyclerView3.getPaddingLeft(), recyclerView4.getPaddingTop(), recyclerView5.getPaddingRight(), paddingBottom + panelHeight);
                }
                return;
            }
            case 23: {
                final LoveStoryAdapter adapter = (LoveStoryAdapter) target;
                final Context context = adapter.activity;
                PostData item = (PostData) argument;
                // Same flow as kind 20, applied to the OFM collection and guarded by deleting
                // instead of busy.
                if (!adapter.deleting && adapter.isActivityAlive()) {
                    if (AppUtils.getDailyUploadCount(context) >= 100) {
                        Toast.makeText(context, R.string.day_upload_max, 0).show();
                        return;
                    }

                    AppUtils.incrementDailyUploadCount(context);
                    adapter.deleting = true;
                    ActionDispatcher callback = new ActionDispatcher(adapter, 22);
                    if (AppUtils.getCurrentUser() == null) {
                        callback.showErrorToast(context.getString(R.string.error_login_required), null);
                    } else if (!AppUtils.isNetworkConnected(false)) {
                        callback.showErrorToast(context.getString(R.string.not_connected), null);
                    } else {
                        String coupleId = AppUtils.currentCouple.id;
                        if (TextUtils.isEmpty(coupleId)) {
                            callback.showErrorToast(context.getString(R.string.not_connected), null);
                        } else {
                            FirebaseFirestore.getInstance().collection("Couples").document(coupleId).collection("OFM").document(item.docId).delete()
                                    .addOnSuccessListener(new SuccessDispatcher(8, item, callback))
                                    .addOnFailureListener(new CoupleFailureListener(callback, false, context, 6));
                        }
                    }
                }
                return;
            }
            case 24: {
                ShareLongClickListener listener = (ShareLongClickListener) target;
                PostData item = (PostData) argument;
                LoveStoryAdapter.confirmDelete(listener.owner, item);
                return;
            }
            case 25: {
                TarotActivity activity = (TarotActivity) target;
                SmokeView currentCard = (SmokeView) argument;
                // Smoke is turned on only if this card is still the one in cardOverlayPrev. A card
                // replaced since posting is left alone.
                if (activity.cardOverlayPrev == currentCard) {
                    currentCard.setSmoke(true);
                }
                return;
            }
            case 26: {
                ThemeShopActivity dispatcher = (ThemeShopActivity) target;
                BooleanTask task = (BooleanTask) argument;
                Objects.requireNonNull(dispatcher);
                // The failure toast appears only when the task returns false.
                if (!task.run()) {
                    Toast.makeText(dispatcher.getApplicationContext(), R.string.save_fail, 0).show();
                }
                return;
            }
            default: {
                TreeRewardInfoActivity activity = (TreeRewardInfoActivity) target;
                Drawable icon = (Drawable) argument;
                String title = activity.getString(R.string.game_info_stage);
                String name = activity.getString(R.string.game_star);
                // The description string is formatted with 4 as its argument.
                String content = activity.getString(R.string.game_desc_star, 4);
                new IconMessageDialog(activity, icon, title, name, content, null).show();
                return;
            }
        }
    }
}
