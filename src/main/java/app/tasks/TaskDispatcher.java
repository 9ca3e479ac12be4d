/*
 * Carries deferred work for the app's screens, one action per instance. The actions finish a
 * scheduler job, post the tree-full notification and release a broadcast, update calendar month
 * loading and rebinding, delete a story comment or post from Firestore under a daily limit, adjust
 * list padding, start a tarot card effect, report a failed theme save and show the reward-info
 * dialog. target and argument are fixed at construction and run() keeps no other state, so running
 * the same instance twice repeats the same action.
 */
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

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.ByteString;

import io.bidmachine.media3.extractor.l;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import princ.lifestyle.CoupleWidget.LoveTreeActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SMainActivity;
import princ.lifestyle.CoupleWidget.TarotActivity;
import princ.lifestyle.CoupleWidget.ThemeShopActivity;
import princ.lifestyle.CoupleWidget.TreeRewardInfoActivity;

import task.AdTimeoutRunner;

/**
 * One Runnable that serves many deferred actions. The kind value picks the action and fixes the
 * runtime types that target and argument must have, so a mismatched pair fails with
 * ClassCastException only when run() executes, not when it is constructed.
 * The player, ad SDK, Firestore cache and App Check token roles R8 merged into it (1-11) and the
 * earlier backup's account lookup (18) are left out: their types are in no library or stand-in.
 */
public final class TaskDispatcher implements Runnable {
    /**
     * Chooses the branch in run(); any value without its own case falls to the reward-dialog
     * default.
     */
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
        switch (kind) {
            case 0: {
                JobInfoSchedulerService service = (JobInfoSchedulerService) target;
                JobParameters parameters = (JobParameters) argument;
                // Passing false tells the scheduler the job is done and must not be rescheduled.
                service.jobFinished(parameters, false);
                return;
            }
            case 12: {
                Context context = (Context) target;
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) argument;
                try {
                    TreeNotificationHelper.notifyTreeFull(context);
                } catch (Exception ex) {
                    Log.e("AlwaysReceiver", "TREE_FULL error", ex);
                } finally {
                    // The finally block releases the broadcast's pending result whether or not the
                    // notification threw; a null result is skipped, and an exception from finish
                    // is swallowed so it never escapes run().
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
                // Removes every month in the argument list from the owner's loadingMonths
                // collection; an empty list changes nothing.
                viewHolder.owner.loadingMonths.removeAll(failedMonths);
                return;
            }
            case 14: {
                boolean[] holder = (boolean[]) target;
                Runnable action = (Runnable) argument;
                // The flag is set before the action runs, so holder[0] reads true even if the
                // action throws, and a null action only sets the flag.
                holder[0] = true;
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 15: {
                LoveTreeActivity activity = (LoveTreeActivity) target;
                Runnable action = (Runnable) argument;
                // The action is dropped, not deferred, once the activity is finishing or
                // destroyed.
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
                    // The i >= 0 test stops the loop at once when the layout manager reports no
                    // visible item (position -1); with first 2 and last 4, items 2, 3 and 4 are
                    // checked.
                    for (int i = first; i <= last && i >= 0; i++) {
                        MonthAdapter viewData = viewHolder.adapter;
                        ArrayList months = viewData.months;
                        boolean eventMissing;
                        // A position outside the months list, or a null list, counts as missing
                        // and is rebound too.
                        if (months != null && i >= 0 && i < months.size()) {
                            Calendar monthDate = (Calendar) months.get(i);
                            int key = MonthAdapter.monthIndex(monthDate);
                            // The month's index is the cache key, so only months whose events are
                            // not yet in eventCache get notifyItemChanged.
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
                // The adapter task is posted on the item's own view, so it runs about 300 ms later
                // rather than during the current pass.
                holder.itemView.postDelayed(new AdTimeoutRunner(adapter, 14), 300L);
                return;
            }
            case 19: {
                Handler handler = (Handler) target;
                // The argument runs on whatever thread the handler's looper belongs to, not on the
                // caller's thread.
                handler.post((io.bidmachine.ads.networks.gam_dynamic.n_2) argument);
                return;
            }
            case 20: {
                final StoryListAdapter adapter = (StoryListAdapter) target;
                final Context context = adapter.activity;
                StoryComment item = (StoryComment) argument;
                // The busy flag keeps a second delete from starting while one is pending, and
                // nothing happens once the activity is gone.
                if (!adapter.busy && adapter.isActivityAlive()) {
                    // The limit is checked before counting: a count of 99 lets this attempt
                    // through and raises it to 100, so the next attempt is refused with a toast.
                    if (AppUtils.getDailyUploadCount(context) >= 100) {
                        Toast.makeText(context, R.string.day_upload_max, 0).show();
                        return;
                    }

                    // The count is raised before the login and network checks, so an attempt that
                    // then fails on those checks still uses up one of the daily 100.
                    AppUtils.incrementDailyUploadCount(context);
                    adapter.busy = true;
                    ActionDispatcher callback = new ActionDispatcher(adapter, 13);
                    if (AppUtils.getCurrentUser() == null) {
                        // Each early failure reports through the same callback that the Firestore
                        // listeners receive, so login, network and missing-couple errors take the
                        // same path as a failed delete.
                        callback.showErrorToast(context.getString(R.string.error_login_required), null);
                    } else if (!AppUtils.isNetworkConnected(false)) {
                        callback.showErrorToast(context.getString(R.string.not_connected), null);
                    } else {
                        String coupleId = AppUtils.currentCouple.id;
                        if (TextUtils.isEmpty(coupleId)) {
                            callback.showErrorToast(context.getString(R.string.not_connected), null);
                        } else {
                            // Deletes the comment document at
                            // Couples/{coupleId}/LoveStory/{docId}; the success and failure
                            // listeners both receive the callback built above.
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
                // A long press only opens the adapter's delete confirmation; the actual delete is
                // handled separately in this class.
                StoryListAdapter.confirmDelete(listener.adapter, item);
                return;
            }
            case 22: {
                SMainActivity activity = (SMainActivity) target;
                View panel = (View) argument;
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
                    // Bottom padding becomes the stored base padding plus the panel's current
                    // height, for example 16 + 120 = 136, while left, top and right padding are
                    // kept unchanged.
                    recyclerView2.setPadding(recyclerView3.getPaddingLeft(), recyclerView4.getPaddingTop(), recyclerView5.getPaddingRight(), paddingBottom + panelHeight);
                }
                return;
            }
            case 23: {
                final LoveStoryAdapter adapter = (LoveStoryAdapter) target;
                final Context context = adapter.activity;
                PostData item = (PostData) argument;
                // Same flow as the comment delete above, but guarded by the deleting flag and
                // aimed at the OFM collection with its own callback and listener kinds.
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
                            // Deletes the post document at Couples/{coupleId}/OFM/{docId}.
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
                // The listener's owner adapter shows the confirmation for this post.
                LoveStoryAdapter.confirmDelete(listener.owner, item);
                return;
            }
            case 25: {
                TarotActivity activity = (TarotActivity) target;
                SmokeView currentCard = (SmokeView) argument;
                // Identity comparison: the effect starts only if this card is still the activity's
                // previous overlay card, so a card replaced before this ran gets no smoke.
                if (activity.cardOverlayPrev == currentCard) {
                    currentCard.setSmoke(true);
                }
                return;
            }
            case 26: {
                ThemeShopActivity dispatcher = (ThemeShopActivity) target;
                BooleanTask task = (BooleanTask) argument;
                // A null activity throws NullPointerException here, before the task runs.
                Objects.requireNonNull(dispatcher);
                // The task reports success as a boolean; only false produces the short save-failed
                // toast.
                if (!task.run()) {
                    Toast.makeText(dispatcher.getApplicationContext(), R.string.save_fail, 0).show();
                }
                return;
            }
            default: {
                // Every kind not matched above lands here, so target must be the reward-info
                // activity or the cast throws ClassCastException.
                TreeRewardInfoActivity activity = (TreeRewardInfoActivity) target;
                Drawable icon = (Drawable) argument;
                String title = activity.getString(R.string.game_info_stage);
                String name = activity.getString(R.string.game_star);
                // The description string is formatted with the number 4 as its argument.
                String content = activity.getString(R.string.game_desc_star, 4);
                new IconMessageDialog(activity, icon, title, name, content, null).show();
                return;
            }
        }
    }
}
