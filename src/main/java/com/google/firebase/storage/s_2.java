/*
 * Reacts to several successful calls, with b, c and d as the inputs of the kind a. The nickname
 * branch reads a callable response map, decides success, saves the name, renames the cached couple
 * and refreshes matching settings rows. The poke branch records the poke time and dims the status
 * view. Kind 0 chains a continuation as r_2 does. The default branch reads two watering documents
 * and updates the tree game counters, which can reserve water, count a shared day and award stars,
 * then shows a dialog or toasts.
 */
package com.google.firebase.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import princ.lifestyle.CoupleWidget.LoveTreeActivity;
import princ.lifestyle.CoupleWidget.LoveTreeView;
import princ.lifestyle.CoupleWidget.R;

import app.couple.ui.ActionDispatcher;
import app.couple.ui.AppUtils;
import app.couple.ui.DateFormatter;
import app.couple.ui.CharacterViewHolder;
import app.couple.ui.GameStats;
import app.couple.ui.ListItem;
import app.couple.ui.QuizAnswer;
import app.couple.ui.RewardDialog;
import app.couple.ui.RewardItem;
import app.couple.ui.SettingsAdapter;
import app.couple.ui.StoryAdapter;
import app.couple.ui.TreeGame;
import app.couple.ui.WaterResultCallback;

import core.Cancellable;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

/**
 * a picks the handler and how b, c and d are cast. 1 applies a nickname change, 2 marks a poke as
 * sent, and any other value merges watering documents. (The storage SDK's success continuation R8
 * merged into it, 0, is left out: its types are in no library or stand-in.)
 */
public final class s_2 implements OnSuccessListener {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    public s_2(Object first, Object second, Object third, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
        this.d = third;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object result) {
        switch (this.a) {
            // b is the dispatcher whose target is a SettingsAdapter, c supplies strings, and d is
            // the name the user typed.
            case 1:
                ActionDispatcher actionDispatcher = (ActionDispatcher) this.b;
                Activity activity = (Activity) this.c;
                String requestedName = (String) this.d;
                Object body = ((HttpsCallableResult) result).getData();
                // A body that is not a Map skips everything below and reports a format error at
                // the end of this case.
                if (body instanceof Map) {
                    Map map = (Map) body;
                    boolean succeeded = true;
                    Object success = map.get("success");
                    // A flag is true only as Boolean true or a String equal to "true" in any case;
                    // other types and null are false. ok is read only when success is not true, so
                    // {success: false, ok: "TRUE"} still succeeds.
                    if (!(success instanceof Boolean ? ((Boolean) success).booleanValue() : success instanceof String ? "true".equalsIgnoreCase((String) success) : false)) {
                        Object ok = map.get("ok");
                        if (!(ok instanceof Boolean ? ((Boolean) ok).booleanValue() : ok instanceof String ? "true".equalsIgnoreCase((String) ok) : false)) {
                            succeeded = false;
                        }
                    }
                    String asString = DateFormatter.asString(map.get("name"));
                    String coupleName = DateFormatter.asString(map.get("coupleName"));
                    // trim throws NullPointerException for a null d even when the server sent a
                    // name, and since trim never returns null, newName is never null.
                    String trim = requestedName.trim();
                    // Priority is the server's name, then coupleName, then the typed name,
                    // trimmed.
                    String[] candidates = {asString, coupleName, trim};
                    // First non-null candidate becomes the new nickname.
                    String newName = null;
                    for (int i = 0; i < 3; i++) {
                        String candidate = candidates[i];
                        if (candidate != null) {
                            newName = candidate;
                            break;
                        }
                    }
                    // Failure shows the server message when it is non-empty, otherwise the
                    // localized fallback, and nothing is saved.
                    if (!succeeded) {
                        String message = DateFormatter.asString(map.get("message"));
                        if (message == null || message.isEmpty()) {
                            message = activity.getString(R.string.nickname_change_fail);
                        }
                        actionDispatcher.onError(message);
                        return;
                    }
                    SettingsAdapter settingsAdapter = (SettingsAdapter) actionDispatcher.target;
                    // These two steps run before the alive check, so they happen even if the
                    // activity is gone.
                    settingsAdapter.attached = false;
                    settingsAdapter.cancelPendingCall();
                    if (!((SettingsAdapter) actionDispatcher.target).isActivityAlive()) {
                        return;
                    }
                    Context context = ((SettingsAdapter) actionDispatcher.target).getActivity();
                    AppUtils.ensureInit(context);
                    long currentTimeMillis = System.currentTimeMillis();
                    // Mode 0 is MODE_PRIVATE; commit writes synchronously, storing the change time
                    // before the nickname is saved.
                    SharedPreferences.Editor edit = context.getSharedPreferences("couplewidget", 0).edit();
                    edit.putLong("SHARED_LONG_NICKNAME_CHANGE_TIME", currentTimeMillis);
                    edit.commit();
                    AppUtils.saveString(context, "SHARED_STR_NICKNAME", newName);
                    // Only the side of the cached couple whose uid matches the current user is
                    // renamed; if neither matches, the cache is left as it was.
                    if (AppUtils.currentCouple != null) {
                        String currentUid = AppUtils.currentUid();
                        if (currentUid.equals(AppUtils.currentCouple.user1)) {
                            AppUtils.currentCouple.user1Name = newName;
                        } else if (currentUid.equals(AppUtils.currentCouple.user2)) {
                            AppUtils.currentCouple.user2Name = newName;
                        }
                    }
                    SettingsAdapter refreshedAdapter = (SettingsAdapter) actionDispatcher.target;
                    if (refreshedAdapter.isActivityAlive()) {
                        // Positions are collected first and each one is notified on its own after
                        // the loop, so several matching rows each get a change notice.
                        ArrayList changedPositions = new ArrayList();
                        for (int i = 0; i < refreshedAdapter.items.size(); i++) {
                            ListItem listItem = (ListItem) refreshedAdapter.items.get(i);
                            if ("edit_profile".equals(listItem.id)) {
                                listItem.tag = newName;
                                changedPositions.add(Integer.valueOf(i));
                            }
                            // couple_info rows change only when a couple is cached; a_2.o gets
                            // newName, the separator and the partner's name, which is user2Name
                            // when the current user is user1 and user1Name otherwise.
                            if ("couple_info".equals(listItem.id) && AppUtils.currentCouple != null) {
                                listItem.tag = androidx.compose.foundation.text.a_2.o(newName, " ♡ ", AppUtils.currentUid().equals(AppUtils.currentCouple.user1) ? AppUtils.currentCouple.user2Name : AppUtils.currentCouple.user1Name);
                                changedPositions.add(Integer.valueOf(i));
                            }
                        }
                        Iterator iterator = changedPositions.iterator();
                        while (iterator.hasNext()) {
                            refreshedAdapter.notifyItemChanged(((Integer) iterator.next()).intValue());
                        }
                    }
                    // The success toast is shown only if the activity is still alive after the
                    // refresh.
                    if (((SettingsAdapter) actionDispatcher.target).isActivityAlive()) {
                        Toast.makeText(context, context.getString(R.string.nickname_changed), 0).show();
                        return;
                    }
                    return;
                }
                actionDispatcher.onError(activity.getString(R.string.format_error));
                return;
            // b is the adapter, c the answer whose pokedAt is set to now on the device, and d the
            // holder whose status view is dimmed to 40% opacity; the response itself is not read.
            case 2:
                StoryAdapter storyAdapter = (StoryAdapter) this.b;
                QuizAnswer quizAnswer = (QuizAnswer) this.c;
                CharacterViewHolder characterViewHolder = (CharacterViewHolder) this.d;
                HttpsCallableResult response = (HttpsCallableResult) result;
                quizAnswer.pokedAt = Timestamp.now();
                View view = characterViewHolder.statusText;
                if (view != null) {
                    view.setAlpha(0.4f);
                }
                // As in the failure path, the cache is cancelled and the toast shown only while
                // the activity is alive.
                if (storyAdapter.isActivityAlive()) {
                    Cancellable cardCache = storyAdapter.cardCache;
                    if (cardCache != null) {
                        cardCache.cancel();
                        storyAdapter.cardCache = null;
                    }
                    Toast.makeText(storyAdapter.activity, R.string.bg_poke_sent, 0).show();
                    return;
                }
                return;
            // The continuation gets the success result directly; an exception from then fails c,
            // with a RuntimeExecutionException unwrapped to its Exception cause, and the returned
            // task is wired to c and d with the same listeners r_2 uses.
            case 0:
                SuccessContinuation successContinuation = (SuccessContinuation) this.b;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.c;
                CancellationTokenSource cancellationTokenSource = (CancellationTokenSource) this.d;
                Object resultException = result;
                Task task;
                try {
                    task = successContinuation.then(resultException);
                } catch (RuntimeExecutionException e) {
                    if (e.getCause() instanceof Exception) {
                        taskCompletionSource.setException((Exception) e.getCause());
                        return;
                    } else {
                        taskCompletionSource.setException(e);
                        return;
                    }
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
                task.addOnSuccessListener(new t_2(taskCompletionSource, 0));
                task.addOnFailureListener(new p_2(taskCompletionSource, 0));
                task.addOnCanceledListener(() -> cancellationTokenSource.cancel());
                return;
            // b and c are the two document ids to match, and d is the callback holding the
            // LoveTreeActivity.
            default:
                String firstDocId = (String) this.b;
                String secondDocId = (String) this.c;
                WaterResultCallback waterResultCallback = (WaterResultCallback) this.d;
                List<DocumentSnapshot> documents = ((QuerySnapshot) result).getDocuments();
                int size = documents.size();
                int secondSeq = 0;
                int secondLastDay = 0;
                int firstLastDay = 0;
                int index = 0;
                // Every document is scanned: the first id gives only lastDay, and the second gives
                // seq and lastDay. An id that is missing leaves its values at 0, and if both ids
                // are equal only the first branch matches. The long values are cast to int.
                while (index < size) {
                    DocumentSnapshot parsedResponse = documents.get(index);
                    if (parsedResponse.getId().equals(firstDocId)) {
                        firstLastDay = (int) DateFormatter.getLong(parsedResponse, "lastDay", 0);
                    } else if (parsedResponse.getId().equals(secondDocId)) {
                        secondSeq = (int) DateFormatter.getLong(parsedResponse, "seq", 0);
                        secondLastDay = (int) DateFormatter.getLong(parsedResponse, "lastDay", 0);
                    }
                    index++;
                }
                int zeroValue = LoveTreeActivity.ZERO_VALUE;
                // Nothing below runs if the activity is finishing, destroyed, or checkTampering
                // returns true.
                if (!waterResultCallback.activity.isFinishing() && !waterResultCallback.activity.isDestroyed() && !waterResultCallback.activity.checkTampering()) {
                    // The daily-reward state is read before any counter changes, so the end of the
                    // method can tell whether this pass turned it on.
                    boolean hasDailyReward = waterResultCallback.activity.gameState.hasDailyReward();
                    GameStats gameStats = waterResultCallback.activity.gameState;
                    int[] baseTimes = TreeGame.baseTimes;
                    int water = 0;
                    if (gameStats != null) {
                        io.bidmachine.media3.container.h_2 streakCounter = gameStats.streakCounter;
                        io.bidmachine.media3.container.h_2 dayCounter = gameStats.dayCounter;
                        io.bidmachine.media3.container.h_2 spendCounter = gameStats.spendCounter;
                        io.bidmachine.media3.container.h_2 luckCounter = gameStats.luckCounter;
                        io.bidmachine.media3.container.h_2 upgradeCounter = gameStats.upgradeCounter;
                        gameStats.currentDayKey();
                        // upgradeCounter only moves forward, taking firstLastDay when it is
                        // larger.
                        if (firstLastDay > upgradeCounter.a()) {
                            upgradeCounter.b(firstLastDay);
                        }
                        int reserved = 0;
                        // When the second seq differs from luckCounter, the counter is set to it,
                        // floored at 0. Only an increase while spendCounter is 0 reserves time for
                        // calcRate() * 2, and that reserved amount becomes the water shown later;
                        // a decrease just sets the counter.
                        if (secondSeq != luckCounter.a()) {
                            if (secondSeq > luckCounter.a() && spendCounter.a() == 0) {
                                reserved = gameStats.reserveTime(gameStats.calcRate() * 2L);
                            }
                            luckCounter.b(Math.max(0, secondSeq));
                        }
                        // sessionCount is cleared so the star dialog appears only when this pass
                        // earns stars.
                        gameStats.sessionCount = 0;
                        int reachedDay = upgradeCounter.a();
                        // A shared day counts when both sides reached the same positive lastDay
                        // and it is newer than dayCounter. Example: upgradeCounter 12,
                        // secondLastDay 12, dayCounter 11 make dayCounter 12 and raise the streak
                        // by one, capped at 99999.
                        if (reachedDay > 0 && secondLastDay == reachedDay && reachedDay > dayCounter.a()) {
                            dayCounter.b(reachedDay);
                            int daysBefore = TreeGame.countDaysReached(streakCounter.a());
                            streakCounter.b(Math.min(streakCounter.a() + 1, 99999));
                            int daysAfter = TreeGame.countDaysReached(streakCounter.a());
                            // Stars sum dayRewards for each index from daysBefore to daysAfter -
                            // 1; going from 2 to 3 gives dayRewards[2]. The tier becomes
                            // dailyCounter plus stars, capped at 999, and sessionCount keeps the
                            // stars.
                            if (daysAfter > daysBefore && spendCounter.a() == 0) {
                                int stars = 0;
                                for (int day = daysBefore; day < daysAfter; day++) {
                                    stars += TreeGame.dayRewards[day];
                                }
                                gameStats.setTier(Math.min(gameStats.dailyCounter.a() + stars, 999));
                                gameStats.sessionCount = stars;
                            }
                        }
                        water = reserved;
                    }
                    // The refresh runs after the counters change, so the UI shows the new values.
                    waterResultCallback.activity.scheduleRefresh();
                    waterResultCallback.activity.refreshUi();
                    // Stars earned in this pass bring sparkles and a reward dialog whose level is
                    // the pattern value for the current streak, clamped to 1 through 3.
                    if (waterResultCallback.activity.gameState.sessionCount > 0) {
                        waterResultCallback.activity.treeView.spawnSparkles();
                        LoveTreeActivity loveTreeActivity = waterResultCallback.activity;
                        int streak = loveTreeActivity.gameState.streakCounter.a();
                        int pattern = LoveTreeView.lookupPatternValue(TreeGame.countDaysReached(streak));
                        ArrayList rewardItems = new ArrayList();
                        rewardItems.add(new RewardItem(loveTreeActivity.getDrawable(R.drawable.love_tree_candy), loveTreeActivity.getString(R.string.game_star), loveTreeActivity.gameState.sessionCount, -1, loveTreeActivity.getColor(R.color.tree_star), null));
                        String hint = null;
                        // The hint appears only while incomeCounter is below 4, with 4 as its
                        // format argument.
                        if (loveTreeActivity.gameState.incomeCounter.a() < 4) {
                            Object[] hintArgs = new Object[1];
                            hintArgs[0] = 4;
                            hint = loveTreeActivity.getString(R.string.game_together_grew_hint, hintArgs);
                        }
                        String title = loveTreeActivity.getString(R.string.game_together_grew);
                        Object[] doneArgs = new Object[1];
                        doneArgs[0] = Integer.valueOf(streak);
                        new RewardDialog(loveTreeActivity, 1, title, loveTreeActivity.getString(R.string.game_together_done, doneArgs), 0, 0, Math.max(1, Math.min(3, pattern)), rewardItems, hint, true).show();
                    }
                    // Reserved water adds a "+amount" note at half the tree view's width and 45%
                    // of its height, so an 800 by 1000 view puts it at (400, 450). A toast
                    // follows, and the return skips the both-watered toast in that pass.
                    if (water > 0) {
                        waterResultCallback.activity.treeView.update();
                        LoveTreeActivity waterActivity = waterResultCallback.activity;
                        float width = waterActivity.treeView.getWidth() * 0.5f;
                        float height = waterResultCallback.activity.treeView.getHeight() * 0.45f;
                        StringBuilder sb = new StringBuilder("+");
                        sb.append(waterResultCallback.activity.formatCount(water));
                        waterActivity.treeView.addLoveNote(width, height, sb.toString(), true);
                        LoveTreeActivity toastActivity = waterResultCallback.activity;
                        Object[] gotArgs = new Object[2];
                        gotArgs[0] = 2;
                        gotArgs[1] = toastActivity.formatCount(water);
                        toastActivity.showToast(toastActivity.getString(R.string.game_water_got, gotArgs));
                        return;
                    }
                    // The both-watered toast, with 10 as its format argument, appears only when
                    // the daily reward went from absent to present during this pass.
                    if (!hasDailyReward && waterResultCallback.activity.gameState.hasDailyReward()) {
                        waterResultCallback.activity.showToast(waterResultCallback.activity.getString(R.string.game_water_both, 10));
                    }
                    return;
                }
                return;
        }
    }
}
