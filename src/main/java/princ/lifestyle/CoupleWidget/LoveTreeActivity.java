/*
 * Runs the love tree idle game screen on Android. It loads a GameStats snapshot through TreeGame
 * from a CoupleDatabase, wires the views and listeners in onCreate, and then redraws every chip,
 * upgrade row, button and pet sprite table from that state in refreshUi. Player actions go through
 * tryUpgrade, runPendingAction and showRewardPopup. These mutate gameState, persist it via
 * scheduleRefresh and queue follow-up work on the shared main-thread handler. checkTampering
 * compares mirrored counters and hashed tables and, once a trip is found, reloads state from
 * storage. onPause persists and schedules the alarm and widget updates, and onResume reloads the
 * state if TreeGame.version moved.
 */
package princ.lifestyle.CoupleWidget;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.f_2;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.s_2;

import ads.AdGate;

import io.bidmachine.iab.vast.processor.b_2;
import io.bidmachine.media3.container.h_2;
import io.bidmachine.nativead.utils.a_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

import princ.utils.ParticleFXView;

import loading.LoadItemsTask;

import app.tasks.TaskDispatcher;

import loading.LoadingDialog;

import util.RandomFloats;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorHelper;
import app.couple.ui.CoupleData;
import app.couple.ui.CounterHolder;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.GameRingDialog;
import app.couple.ui.GameStats;
import app.couple.ui.GlossDialogHelper;
import app.couple.ui.LoveTreeClickListener;
import app.couple.ui.LoveTreeRewardRunnable;
import app.couple.ui.LoveTreeTask;
import app.couple.ui.LoveTreeTouchListener;
import app.couple.ui.LoveTreeTouchListener2;
import app.couple.ui.PetRenderer;
import app.couple.ui.PhotoUtils;
import app.couple.ui.RewardDialog;
import app.couple.ui.RewardItem;
import app.couple.ui.ScrollToBottomTask;
import app.couple.ui.ShadowCardDrawable;
import app.couple.ui.ShopUnlocks;
import app.couple.ui.TamperGuard;
import app.couple.ui.ThemeColors;
import app.couple.ui.TreeGame;
import app.couple.ui.TreeNotificationHelper;
import app.couple.ui.UiTask;
import app.couple.ui.WaterResultCallback;

import app.ui.ParticleStyle;

public class LoveTreeActivity extends AppCompatActivity {

    public static final int ZERO_VALUE;

    static {
        ZERO_VALUE = 0;
    }

    /**
     * Dismissed when a rewarded ad fails and released in onDestroy, after which it is set to null.
     */
    public LoadingDialog harvestTimer;
    /**
     * Null until the first refreshUi, so the use-star button gets its gloss style on that first
     * pass and afterwards only when the replant state flips.
     */
    public Boolean lastReplantState;
    /**
     * Removed from the handler and cleared by cancelPendingTask; while it is non-null, a failed
     * upgrade in tryUpgrade shows no toast.
     */
    public LoadItemsTask pendingHintTask;
    public TextView bookBtn;
    public TextView waterTv;
    public CoupleDatabase saveStore;
    public GameStats gameState;
    public LoveTreeView treeView;
    public ParticleFXView snowFx;
    public TextView heartTv;
    public TextView rateTv;
    public TextView storageTv;
    public TextView stageTv;
    public TextView starTv;
    public TextView harvestBtn;
    public TextView useStarBtn;
    public TextView adBtn;
    public View harvestDot;
    public ProgressBar storageBar;
    public MaxRewardedAd rewardedAd;
    /**
     * The four upgrade rows in the order water, sun, root, dew; the index matches
     * gameState.getLevel(idx), OUTFIT_ICONS and the idx passed to updateRow, setupRow and
     * tryUpgrade.
     */
    public final View[] rowViews = new View[4];

    /**
     * Bound to the main looper so every delayed task touches views on the UI thread; onDestroy
     * drops everything still queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Integer format in the default locale, used by formatCount for values below 1000 so they get
     * locale grouping rules.
     */
    public final NumberFormat numberFormat = NumberFormat.getIntegerInstance();
    /**
     * While true, the ad button is disabled and its star icon is drawn faded; onRewardedAdFailed
     * resets it.
     */
    public boolean adInProgress = false;
    /**
     * Set while a watering request is on its way (LoveTreeTask 1); LoveTreeTask 3 clears it after
     * 10 s and WaterResultCallback when the answer arrives.
     */
    public boolean requestInFlight = false;
    public final AdGate tapGate = new AdGate();
    /**
     * Incremented only when a hide hint is available; showHint shows the hint on odd counts, so
     * the hint and the cooldown message alternate.
     */
    public int hintCounter = 0;
    public boolean styleApplied = false;

    /**
     * Pair of {kind, amount}; kinds 1 and 2 hold back hearts from the heart chip, and kind 3 holds
     * back stars from the star chip until the gift is shown. setPausedState turns it into
     * pendingMessage and clears it.
     */
    public int[] pendingGift = null;
    /**
     * A gift text built while paused, shown once as a tree label on the next unpause and then
     * cleared.
     */
    public String pendingMessage = null;
    public boolean paused = false;
    public boolean needsReload = false;
    /**
     * Snapshot of TreeGame.version; onResume compares it and forces a reload from storage when
     * another screen has bumped the version.
     */
    public int stateVersion = TreeGame.version;

    /**
     * replanted holds the last hasCompletedAll result, and firstDrawn is set after the first
     * refresh, so the auto-scroll fires only on a false-to-true change seen during this visit.
     */
    public boolean replanted = false;
    public boolean firstDrawn = false;

    /**
     * elapsedRealtime of the last cloud fetch; loadTreeFromCloud skips non-forced fetches within
     * 60 s of it.
     */
    public long lastFetchTime = 0L;
    public boolean pendingSync = false;

    /**
     * scheduleRefresh removes any queued run of this task before it decides whether to post the
     * delayed LoveTreeTask 7.
     */
    public final LoveTreeTask refreshTask = new LoveTreeTask(this, 6);

    public int tick = 0;

    /**
     * Posted 1 s after each onResume and removed in onPause, so it never runs while the screen is
     * in the background.
     */
    public final a_2 resumeTask = new a_2(this, 21);

    /**
     * Static so ad callbacks can reach it with only the activity reference; the UI refresh and
     * toast are skipped when the activity is finishing or destroyed, while the dialog and flag are
     * reset regardless.
     */
    public static void onRewardedAdFailed(LoveTreeActivity activity) {
        LoadingDialog timer = activity.harvestTimer;
        if (timer != null) {
            timer.dismiss();
        }
        activity.adInProgress = false;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.refreshUi();
            activity.showToastRes(R.string.adver_trans4);
        }
    }

    /**
     * Shows the heart balance minus any hearts still held by a pending gift of kind 1 or 2,
     * floored at zero. Example: clockCounter.a() 500 and pendingGift {1, 120} display 380.
     */
    public final void updateHeartChip() {
        int raw = gameState.clockCounter.a();
        int pending = 0;
        if (pendingGift != null && (pendingGift[0] == 1 || pendingGift[0] == 2)) pending = pendingGift[1];
        String txt = getString(R.string.game_heart_chip, formatCount(Math.max(0, raw - pending)));
        heartTv.setText(withHeartIcons(txt, '♥', R.drawable.love_tree_heart, heartTv, false));
    }

    /**
     * Recomputes every visible value from gameState in a fixed order: heart and rate chips,
     * storage, tree view, the one-time pet variant, stage ticker, stars, water chip, action
     * buttons and finally the four upgrade rows. It is safe to call after destruction, because it
     * returns at once.
     */
    public final void refreshUi() {
        if (isFinishing() || isDestroyed()) return;
        updateHeartChip();

        String rateTxt = getString(R.string.game_per_sec, formatRate(gameState.calcRate()));
        rateTv.setText(withHeartIcons(rateTxt, '♥', R.drawable.love_tree_heart, rateTv, false));

        updateStorage();

        int mx = gameState.calcIncome();
        int earned = TreeGame.getPendingCount(gameState);
        treeView.setKind(gameState.tierCounter.a());
        updateSnowVisibility();
        treeView.setStage(gameState.incomeCounter.a());
        treeView.setTogetherFlowers(TreeGame.countDaysReached(gameState.streakCounter.a()));
        // The tree fills by pending minutes over capacity; a capacity of zero gives 0 instead of
        // dividing by zero.
        treeView.setFillRatio(mx > 0 ? (float) earned / (float) mx : 0f);
        // The pet character is chosen once per activity instance; later refreshes keep it even if
        // the visitor changes.
        if (!styleApplied && gameState != null) {
            styleApplied = true;
            int who = TreeGame.getVisitorWho(this, saveStore);
            PetRenderer pet = treeView.animator;
            // A visitor value of 1 selects variant 1 with the blanc tables; any other value falls
            // back to variant 0 with the ber tables.
            int variant = who == 1 ? 1 : 0;
            if (variant != pet.variant) {
                // A running phase is reset before the tables are swapped, so no phase keeps
                // indexing frames from the old character.
                if (pet.phase != 0) {
                    pet.resetPhase();
                }
                // Swap every sprite table to the chosen character
                boolean blanc = variant == 1;
                pet.variant = variant;
                pet.spritePrefix = blanc ? "lt_blanc_" : "lt_ber_";
                pet.blinkName = blanc ? "sblink" : "blink";
                pet.animFrameCounts = blanc ? PetRenderer.BLANC_FRAME_COUNTS : PetRenderer.BER_FRAME_COUNTS;
                pet.animFrameDelays = blanc ? PetRenderer.BLANC_FRAME_DELAYS : PetRenderer.BER_FRAME_DELAYS;
                pet.animLoops = blanc ? PetRenderer.BLANC_LOOPS : PetRenderer.BER_LOOPS;
                pet.animSheets = blanc ? PetRenderer.BLANC_SHEETS : PetRenderer.BER_SHEETS;
                pet.animPivotX = blanc ? PetRenderer.BLANC_PIVOT_X : PetRenderer.BER_PIVOT_X;
                pet.animPivotY = blanc ? PetRenderer.BLANC_PIVOT_Y : PetRenderer.BER_PIVOT_Y;
                pet.animScales = blanc ? PetRenderer.BLANC_SCALES : PetRenderer.BER_SCALES;
                pet.noFlags = blanc ? PetRenderer.BLANC_NO_FLAGS : PetRenderer.BER_NO_FLAGS;
                // Several blanc animations share one basic or pose frame array, while the ber
                // character has a separate array for each.
                int[] blancBasic = PetRenderer.BLANC_BASIC_FRAMES;
                pet.idleFrames = blanc ? blancBasic : PetRenderer.BER_IDLE_FRAMES;
                pet.walkFrames = blanc ? blancBasic : PetRenderer.BER_WALK_FRAMES;
                int[] blancPose = PetRenderer.BLANC_POSE_FRAMES;
                pet.sitFrames = blanc ? blancPose : PetRenderer.BER_SIT_FRAMES;
                pet.eatFrames = blanc ? PetRenderer.BLANC_EAT_FRAMES : PetRenderer.BER_EAT_FRAMES;
                pet.sleepFrames = blanc ? PetRenderer.BLANC_SLEEP_FRAMES : PetRenderer.BER_SLEEP_FRAMES;
                pet.happyFrames = blanc ? blancPose : PetRenderer.BER_HAPPY_FRAMES;
                pet.sadFrames = blanc ? blancPose : PetRenderer.BER_SAD_FRAMES;
                pet.giftFrames = blanc ? blancBasic : PetRenderer.BER_GIFT_FRAMES;
                pet.danceFrames = blanc ? blancBasic : PetRenderer.BER_DANCE_FRAMES;
                pet.blinkFrames = blanc ? PetRenderer.BLANC_BLINK_FRAMES : PetRenderer.BER_BLINK_FRAMES;
                // Bumping variantVersion and clearing queued notes, labels, the cached frame and
                // all timers means nothing from the previous character is drawn after the swap.
                pet.variantVersion++;
                pet.pendingNotes.clear();
                pet.pendingLabels.clear();
                pet.cachedFrame = null;
                pet.walkTargetX = -1.0F;
                pet.blinkTimer = -1.0F;
                pet.tapTime = -1.0F;
                pet.reactTime = -1.0F;
                pet.tapCount = 0;
                pet.shakeTimer = 0.0F;
                pet.setIdleDelay(0.5F);
                pet.view.invalidate();
            }
        }
        // The tree view receives the remaining cooldown from TreeGame.getCooldownLeft, as in
        // showHint.
        treeView.setDisplayState(TreeGame.getCooldownLeft(gameState));

        GameStats st = gameState;
        // pct is the progress inside the current stage, between its lower and upper threshold for
        // the tree kind. Example: thresholds 100 and 300 with progress 250 give (150 × 100) / 200
        // = 75. The result is capped at 99, so 100 is never shown. From stage 5 on, pct is -1.
        int pct;
        if (st != null) {
            h_2 stage = st.incomeCounter;
            if (stage.a() < 5) {
                int[] th = TreeGame.tierThresholds[TreeGame.normalizeIndex(st.tierCounter.a())];
                int min = th[stage.a()];
                int max = th[stage.a() + 1];
                // Equal or inverted thresholds would divide by zero or go negative, so such a
                // stage simply reads 99 %.
                if (max <= min) {
                    pct = 99;
                } else {
                    pct = (int) Math.max(0L, Math.min(99L, (TreeGame.getProgressPercent(st) - min) * 100L / (max - min)));
                }
            } else {
                pct = -1;
            }
        } else {
            pct = -1;
        }
        // The sum of all four upgrade levels, subtracted from TreeGame.totalBaseTime, gives the
        // levels left to complete, floored at zero.
        int totalLevels = gameState.getLevel(0);
        totalLevels = gameState.getLevel(1) + totalLevels;
        totalLevels = gameState.getLevel(2) + totalLevels;
        totalLevels = gameState.getLevel(3) + totalLevels;
        int toComplete = Math.max(0, TreeGame.totalBaseTime - totalLevels);
        String stageText;
        // Text priority: percentage while a stage is in progress, then levels still needed, then
        // the final-stage text once both run out.
        if (pct >= 0) {
            stageText = getString(R.string.game_stage_progress_pct, getStageName(gameState.incomeCounter.a()), pct);
        } else if (toComplete > 0) {
            stageText = getString(R.string.game_stage_to_complete, getStageName(gameState.incomeCounter.a()), toComplete);
        } else {
            stageText = getString(R.string.game_stage_final, getStageName(gameState.incomeCounter.a()));
        }
        // When multiplierCounter.a() is above zero, the ring count text is appended to the stage
        // text after a dot separator.
        String tickerText = gameState.multiplierCounter.a() > 0
                ? androidx.compose.foundation.text.a_2.u(stageText, "  ·  ")
                .append(getString(R.string.game_ring, gameState.multiplierCounter.a())).toString()
                : stageText;
        stageTv.setText(tickerText);

        boolean newRep = TreeGame.hasCompletedAll(gameState);
        // Scrolls only on a false-to-true change after a first pass, so opening the screen on an
        // already completed tree does not jump.
        if (newRep && !replanted && firstDrawn) {
            ScrollView sv = findViewById(R.id.treeScroll);
            if (sv != null) sv.post(new ScrollToBottomTask(sv, 0));
        }
        replanted = newRep;
        firstDrawn = true;

        // The star chip subtracts stars still held by a pending kind-3 gift, like the heart chip.
        int totalStar = gameState.dailyCounter.a();
        int reservedStar = 0;
        if (pendingGift != null && (pendingGift[0] == 3 || pendingGift[0] == 3)) reservedStar = pendingGift[1];
        starTv.setText(withHeartIcons(getString(R.string.game_star_chip,
                formatCount(Math.max(0, totalStar - reservedStar))), '★', R.drawable.love_tree_candy, starTv, false));

        // The water chip is shown only to paired users; its text shows three states: daily reward
        // ready, watering still open today, or done.
        waterTv.setVisibility(ColorHelper.isPaired() ? View.VISIBLE : View.GONE);
        String wText;
        if (gameState.hasDailyReward()) wText = "💧💕";
        else {
            // Watering counts as open while upgradeCounter.a() is below the current day key.
            boolean wPending = gameState != null && gameState.upgradeCounter.a() < gameState.currentDayKey();
            wText = wPending ? "💧" : "💧✓";
        }
        waterTv.setText(wText);

        // A completed tree turns the star button into an always-enabled replant button; otherwise
        // it spends one star for 240 minutes plus the dew bonus and needs at least one star.
        if (replanted) {
            useStarBtn.setText(R.string.game_replant);
            useStarBtn.setEnabled(true);
        } else {
            int bonus = TreeGame.clampToLimit(3, gameState.getLevel(3)) + 240;
            useStarBtn.setText(getString(R.string.game_star_use, formatMinutes(bonus)));
            useStarBtn.setEnabled(gameState.dailyCounter.a() > 0);
        }
        // Gloss drawables are rebuilt only when the replant state changes, not on every refresh.
        if (lastReplantState == null || lastReplantState != replanted) {
            lastReplantState = replanted;
            if (replanted) {
                styleGlossButton(useStarBtn, R.color.tree_gloss_replant_center, R.color.tree_gloss_replant_edge, R.color.tree_gloss_replant_line);
            } else {
                styleGlossButton(useStarBtn, R.color.tree_gloss_btn_center, R.color.tree_gloss_btn_edge, R.color.tree_gloss_btn_line);
            }
        }

        // When TreeGame.hasFewTries is false, the ad button shows the capped text and stays
        // disabled; it is also disabled while an ad is in progress.
        boolean adAvailable = TreeGame.hasFewTries(gameState);
        adBtn.setText(adAvailable
                ? withHeartIcons(getString(R.string.game_ad_star), '★', R.drawable.love_tree_candy, adBtn, adInProgress)
                : getString(R.string.game_ad_capped));
        adBtn.setEnabled(adAvailable && !adInProgress);

        for (int i = 0; i < 4; i++) updateRow(i);
    }

    /**
     * Fills one upgrade row: the level, the current effect, and then either a maxed label or the
     * gain of the next level with its heart cost. Cost is compared with clockCounter.a(), so a row
     * is disabled and its cost faded when unaffordable.
     */
    public final void updateRow(int idx) {
        View row = rowViews[idx];
        TextView lvTv = row.findViewById(R.id.rowLv);
        TextView effectTv = row.findViewById(R.id.rowEffect);
        TextView costTv = row.findViewById(R.id.rowCost);
        TextView upLabel = row.findViewById(R.id.rowUpLabel);
        View upBtn = row.findViewById(R.id.rowUpBtn);
        lvTv.setText(getString(R.string.game_lv, gameState.getLevel(idx)));
        String effect;
        // Effects per index: 0 is the heart rate, 1 the sun bonus count, 3 the dew star duration
        // (240 minutes plus the bonus), and 2 the root capacity in minutes.
        if (idx == 0) {
            effect = getString(R.string.game_per_sec, formatRate(gameState.calcRate()));
        } else if (idx == 1) {
            effect = getString(R.string.game_up_sun_now, formatCount(gameState.calcBonus()));
        } else if (idx == 3) {
            effect = getString(R.string.game_up_dew_now, formatMinutes(TreeGame.clampToLimit(3, gameState.getLevel(3)) + 240));
        } else {
            effect = getString(R.string.game_up_root_now, formatMinutes(gameState.calcIncome()));
        }
        effectTv.setText(withHeartIcons(effect, '♥', R.drawable.love_tree_heart, effectTv, false));
        // A maxed row hides its cost and disables the button, and returns before any next-level
        // preview is computed.
        if (gameState.isMaxed(idx)) {
            upLabel.setText(R.string.game_maxed);
            costTv.setVisibility(View.GONE);
            upBtn.setEnabled(false);
            return;
        }
        int cost = gameState.calcGain(idx);
        boolean affordable = gameState.clockCounter.a() >= cost;
        int level = gameState.getLevel(idx);
        String gain;
        // The rate preview scales the current rate by the ratio of the delay table entries at
        // level+1 and level, then subtracts the current rate. The base is floored at 1 and the
        // result at 36. Example: rate 3600 with entries 10 and 12 gives 12 × 3600 / 10 − 3600 =
        // 720, shown by formatRate as 0.2.
        if (idx == 0) {
            long rate = gameState.calcRate();
            long base = Math.max(1, TreeGame.getDelayTable()[TreeGame.clampToLimit(0, level)]);
            gain = "+" + formatRate((int) Math.max(36L,
                    TreeGame.getDelayTable()[TreeGame.clampToLimit(0, level + 1)] * rate / base - rate));
        } else if (idx == 1) {
            int waterLevel = gameState.getLevel(0);
            long sun = gameState.calcBonus();
            long base = Math.max(1, TreeGame.computeCost(waterLevel, level));
            gain = "+" + formatCount((int) Math.max(1L, TreeGame.computeCost(waterLevel, level + 1) * sun / base - sun));
        } else if (idx == 3) {
            // Dew and root previews are the difference of the clamped minute values between
            // level+1 and level; the +240 terms cancel but keep the shape of the effect formula.
            gain = "+" + formatMinutes(TreeGame.clampToLimit(3, level + 1) + 240 - (TreeGame.clampToLimit(3, level) + 240));
        } else {
            gain = "+" + formatMinutes(TreeGame.clampToLimit(2, level + 1) + 240 - (TreeGame.clampToLimit(2, level) + 240));
        }
        upLabel.setText(gain);
        costTv.setVisibility(View.VISIBLE);
        costTv.setText(withHeartIcons(getString(R.string.game_heart_chip, formatCount(cost)), '♥',
                R.drawable.love_tree_heart, costTv, !affordable));
        upBtn.setEnabled(affordable);
    }

    /**
     * Snow shows only while not paused and when the normalized tree kind is 4 or 6; visibility is
     * set only on change to avoid needless layout passes.
     */
    public final void updateSnowVisibility() {
        if (snowFx == null || gameState == null) return;
        int stage = TreeGame.normalizeIndex(gameState.tierCounter.a());
        boolean show = !paused && (stage == 4 || stage == 6);
        int vis = show ? View.VISIBLE : View.GONE;
        if (snowFx.getVisibility() != vis) snowFx.setVisibility(vis);
    }

    /**
     * Sets the storage bar on a 0–1000 scale from pending minutes over capacity. While storage is
     * not full, the seconds of the current minute are added as a fraction. Example: capacity 240,
     * pending 120, 30 s into the minute gives (120000 + 500) / 240 = 502.
     */
    public final void updateStorage() {
        int mx = gameState.calcIncome();
        int earned = TreeGame.getPendingCount(gameState);
        // Despite its name, cents holds the seconds elapsed within the current wall minute of
        // elapsedRealtime, from 0 to 59.
        int cents = (int) ((SystemClock.elapsedRealtime() % 60_000L) / 1000L);
        long exact = 0L;
        if (mx > 0) {
            long base = earned * 1000L;
            if (earned < mx) {
                exact = cents * 1000L / 60L;
            }
            exact = Math.min(1000L, (base + exact) / mx);
        }
        storageBar.setProgress((int) exact);
        // The harvest dot appears only when storage is full and capacity is positive.
        harvestDot.setVisibility(mx > 0 && earned >= mx ? View.VISIBLE : View.GONE);
        GameStats st = gameState;
        int amount;
        if (st == null) {
            amount = 0;
        } else {
            amount = TreeGame.getEarnedAmount(st);
            // Interpolate the amount collected so far within the current minute
            if (st.rateCounter.a() > 0 && TreeGame.getPendingCount(st) < st.calcIncome()) {
                // Adds the hearts earned in the seconds of the current minute, at calcRate per
                // hour. Example: rate 7200 and 30 s add 60. The sum is capped at 999,999,999 and
                // done in long so it cannot overflow int.
                amount = (int) Math.min(amount + (long) Math.max(0, Math.min(59, cents)) * st.calcRate() / 3600L, 999999999L);
            }
        }
        storageTv.setText(withHeartIcons(
                getString(R.string.game_storage, formatCount(amount), formatMinutes(earned), formatMinutes(mx)),
                '♥', R.drawable.love_tree_heart, storageTv, false));
    }

    /**
     * Badge drawable for a reward category from RewardDialog, tinted with the tree_sunk color;
     * used for most reward popup rows.
     */
    public final Drawable getSunkDrawable(int cat) {
        return RewardDialog.resolveBadgeDrawable(this, cat, getColor(R.color.tree_sunk));
    }

    /**
     * Removes the queued refresh task, then returns without posting when checkTampering trips
     * (state was reloaded) or when gameState.syncTo returns true. The || means syncTo is not
     * called after a trip; otherwise LoveTreeTask 7 runs after 500 ms.
     */
    public final void scheduleRefresh() {
        handler.removeCallbacks(refreshTask);
        if (checkTampering() || gameState.syncTo(saveStore)) return;

        handler.postDelayed(new LoveTreeTask(this, 7), 500L);
    }

    /**
     * On pause, the pet phase is reset and a pending gift is turned into a deferred message.
     * currentDay is set to -1 and the chips are refreshed without the reservation. On unpause,
     * that message is shown once as a label.
     */
    public final void setPausedState(boolean paused) {
        if (paused) {
            treeView.animator.resetPhase();
            if (pendingGift != null) {
                pendingMessage = buildGiftMessage(pendingGift[0], pendingGift[1]);
                pendingGift = null;
                if (gameState != null) gameState.currentDay = -1;
                if (!isFinishing() && !isDestroyed()) refreshUi();
            }
        }
        this.paused = paused;
        treeView.setPaused(paused);
        updateSnowVisibility();
        if (!paused && pendingMessage != null) {
            treeView.showLabel(pendingMessage);
            pendingMessage = null;
        }
    }

    /**
     * Clamps the stage to 0–5 so any out-of-range value still maps to a valid string resource.
     */
    public final String getStageName(int income) {
        int idx = Math.max(0, Math.min(5, income));
        return getString(new int[]{R.string.game_stage_0, R.string.game_stage_1, R.string.game_stage_2,
                R.string.game_stage_3, R.string.game_stage_4, R.string.game_stage_5}[idx]);
    }

    /**
     * Must run before scheduling a new hint or reward sequence so two sequences never overlap on
     * the handler.
     */
    public final void cancelPendingTask() {
        if (pendingHintTask != null) handler.removeCallbacks(pendingHintTask);
        pendingHintTask = null;
    }

    /**
     * Replaces every occurrence of ch with an inline drawable. Its height is 95 % of the target's
     * text size, and its width keeps the drawable's aspect ratio. Example: 40 px text and a 64×48
     * icon give 38 px high and round(64 × 38 / 48) = 51 px wide. Alpha is 110 when faded,
     * otherwise 255. The plain text comes back when ch is absent or the drawable cannot be loaded.
     */
    public final CharSequence withHeartIcons(String text, char ch, int res, TextView target, boolean faded) {
        int first = text.indexOf(ch);
        if (first < 0) return text;
        SpannableString spannable = new SpannableString(text);
        int sizePx = Math.round(target.getTextSize() * 0.95f);
        int index = first;
        while (index >= 0) {
            Drawable d = getDrawable(res);
            if (d == null) return text;
            int w = d.getIntrinsicHeight() > 0
                    ? Math.round((float) (d.getIntrinsicWidth() * sizePx) / d.getIntrinsicHeight())
                    : sizePx;
            // mutate lets this copy take its own bounds and alpha without changing other drawables
            // that share its constant state.
            Drawable copy = d.mutate();
            copy.setBounds(0, 0, w, sizePx);
            copy.setAlpha(faded ? 110 : 255);
            spannable.setSpan(new ImageSpan(copy, ImageSpan.ALIGN_BASELINE),
                    index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(ch, index + 1);
        }
        return spannable;
    }

    /**
     * Fetches the couple's Tree collection from Firestore only for a paired user who may sync, at
     * most once per 60 s unless forced. lastFetchTime is stamped before the query starts, so a
     * failed fetch also throttles the next one.
     */
    public final void loadTreeFromCloud(boolean forceRefresh) {
        if (!ColorHelper.isPaired() || !AppUtils.canSync(this)) return;
        long now = SystemClock.elapsedRealtime();
        if (!forceRefresh && lastFetchTime > 0L && now - lastFetchTime < 60_000L) return;
        lastFetchTime = now;
        WaterResultCallback callback = new WaterResultCallback(this);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null || !ColorHelper.isPaired()) return;
        String myUid = user.getUid();
        String partnerUid;
        CoupleData data = AppUtils.currentCouple;
        if (data != null) {
            // The partner id comes from user2 when the couple is matched and from user1 otherwise;
            // an empty id becomes null.
            partnerUid = data.matched ? data.user2 : data.user1;
            if (partnerUid == null || partnerUid.isEmpty()) partnerUid = null;
        } else {
            partnerUid = null;
        }
        // The query result goes to the success listener together with both uids and a
        // WaterResultCallback bound to this activity.
        FirebaseFirestore.getInstance()
                .collection("Couples").document(AppUtils.getCoupleId())
                .collection("Tree").get().addOnSuccessListener(new s_2(myUid, partnerUid, callback, 3));
    }

    /**
     * Moves a y position 56 dp up but never above 60 dp. Example at density 2: y 100 px gives
     * max(120, −12) = 120 px.
     */
    public final float clampBelowHeader(float y) {
        float density = getResources().getDisplayMetrics().density;
        return Math.max(60.0F * density, y - density * 56.0F);
    }

    /**
     * Example: 45 uses the minutes form, 120 the hours form "2", and 135 the hours-and-minutes
     * form with 2 and 15.
     */
    public final String formatMinutes(int totalMinutes) {
        if (totalMinutes < 60) return getString(R.string.game_time_m, totalMinutes);
        int hrs = totalMinutes / 60, rem = totalMinutes % 60;
        return rem == 0 ? getString(R.string.game_time_h, hrs) : getString(R.string.game_time_hm, hrs, rem);
    }

    public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public final void showToastRes(int res) {
        Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
    }

    /**
     * Kind 3 uses the star text with the raw amount; every other kind uses the heart text with the
     * amount run through formatCount. The wording follows the current pet variant.
     */
    public final String buildGiftMessage(int kind, int amount) {
        boolean blanc = treeView.animator.variant == 1;
        if (kind == 3) {
            return getString(blanc ? R.string.blanc_gift_star : R.string.ber_gift_star, amount);
        }
        return getString(blanc ? R.string.blanc_gift_heart : R.string.ber_gift_heart, formatCount(amount));
    }

    /**
     * Plays the reaction for a rolled event: types 2 and 3 use animation 5 and others 4, and a 60
     * s pet cooldown is set. If the pet was in phase 6, it moves to phase 7 and may launch the
     * celebration burst; otherwise the phase resets to 0. Types 1 and 2 also float a heart-count
     * note above the pet.
     */
    public final void applyAction(int type, int heartAmount) {
        boolean extra = (type == 2 || type == 3);

        PetRenderer pet = treeView.animator;
        boolean alreadyReplanted = pet.phase == 6;

        pet.cooldown = 60f;
        // When a gifting animation with the no-flag set is interrupted, the blink timer restarts
        // at zero.
        if (pet.isGifting() && pet.noFlags[pet.animIndex]) pet.blinkTimer = 0f;
        pet.stopCurrentAnim();
        pet.startAnim(extra ? 5 : 4, -1);
        if (alreadyReplanted && pet.stage != 0) pet.faceLeft = pet.spotAvailable;

        if (alreadyReplanted) {
            pet.phase = 7;
            pet.phaseTime = 0f;
            // The burst starts only when every slot result counts as happy; an empty slot array
            // never triggers it.
            if (pet.slotResults.length > 0 && pet.countHappy() == pet.slotResults.length) {
                Random rng = pet.random;
                // Celebration burst: the last 30 particles are big sparkles
                for (int i = 0; i < 88; i++) {
                    boolean bigSparkle = i >= 58;
                    // Among the first 58 particles, about 16 % become sparkles.
                    boolean sparkle = !bigSparkle && rng.nextFloat() * 100f < 16f;
                    // Each particle gets a random direction and a speed from 1 to 4, skewed by the
                    // 0.7 power. The vertical part is scaled by 0.92 so the burst is slightly
                    // flattened.
                    double a = rng.nextFloat() * Math.PI * 2.0;
                    float s = (float) Math.pow(rng.nextFloat(), 0.7) * 3.0f + 1.0f;
                    pet.particleBaseX[i] = (float) Math.cos(a) * s;
                    pet.particleRiseSpeed[i] = (float) Math.sin(a) * s * 0.92f;
                    pet.particleSize[i] = bigSparkle ? RandomFloats.between(rng, 0.034f, 0.028f)
                            : sparkle ? RandomFloats.between(rng, 0.05f, 0.075f)
                            : RandomFloats.between(rng, 0.032f, 0.018f);
                    pet.particleLife[i] = rng.nextFloat();
                    // About 30 % of particles are born late, between 0.1 and 0.22; the rest appear
                    // within the first 0.08.
                    pet.particleBirth[i] = rng.nextFloat() * 100f < 30f ? RandomFloats.between(rng, 0.1f, 0.22f) : rng.nextFloat() * 0.08f;
                    pet.particleWobble[i] = RandomFloats.between(rng, 8f, 5f);
                    pet.particlePhase[i] = rng.nextFloat() * 6.28f;
                    // Big sparkles get a small random tilt; sparkles and about half of the plain
                    // particles stay upright, and the rest are turned by 45 degrees.
                    pet.particleRotation[i] = bigSparkle ? (rng.nextFloat() - 0.5f) * 0.7f
                            : (sparkle || rng.nextBoolean()) ? 0f : 0.7853982f;
                    pet.particleColors[i] = bigSparkle ? (rng.nextBoolean() ? -28732 : -16162)
                            : (rng.nextFloat() < 0.3f ? Color.WHITE : -3646);
                }
                // Sixteen ring segments are spread evenly around the circle, each shifted by up to
                // 0.8 of a segment so the ring looks irregular.
                for (int i = 0; i < 16; i++) {
                    pet.ringAngles[i] = (float) ((rng.nextFloat() * 0.8f + i) / 16.0f * Math.PI * 2.0);
                    pet.ringRadii[i] = RandomFloats.between(rng, 0.9f, 0.7f);
                    pet.ringWidths[i] = RandomFloats.between(rng, 1.5f, 1.0f);
                }
                pet.sparkTimer = 0f;
            }
        } else {
            pet.phase = 0;
        }
        treeView.invalidate();
        if (type == 1 || type == 2) {
            PetRenderer shown = treeView.animator;
            // The note starts just above the pet's head, at 0.92 of its size above its y position.
            treeView.addLoveNote(shown.petX, shown.petY - shown.petSize * 0.92f,
                    "+" + formatCount(heartAmount), true);
        }
        treeView.showLabel(buildGiftMessage(type, heartAmount));
    }

    /**
     * Rolls one event; result[0] is the type (0 meaning nothing) and result[1] the amount.
     * currentDay is invalidated and the state persisted and redrawn even when nothing happened;
     * returns whether an action was shown.
     */
    public final boolean runPendingAction() {
        int[] result = TreeGame.rollEvent(gameState);
        gameState.currentDay = -1;
        scheduleRefresh();
        refreshUi();
        if (result[0] == 0) return false;
        applyAction(result[0], result[1]);
        return true;
    }

    /**
     * Handles a tap on the pet by its current state. A waiting pet restarts its idle countdown, a
     * sitting pet stands up or reverses, and variant 1 reacts and may escalate to a shake. An idle
     * pet starts animation 8 or 9. A label appears only when the tap was taken ('occupied'),
     * showing either the hide-and-seek hint or the cooldown message.
     */
    public final void showHint() {
        int cooldown = TreeGame.getCooldownLeft(gameState);
        LoveTreeView tv = treeView;
        PetRenderer ani = tv.animator;
        View anchor = ani.view;
        boolean occupied;
        if (ani.isWaiting()) {
            if (ani.hasTarget) {
                ani.hasTarget = false;
                ani.lookTimer = 0f;
            }
            ani.idleCountdown = ani.randomIdleTime();
            anchor.invalidate();
            occupied = true;
        } else if (ani.mode == 2 && ani.animIndex == 7) {
            ani.setAnim(6, true);
            anchor.invalidate();
            occupied = true;
        } else if (ani.mode == 2 && ani.animIndex == 6 && !ani.reverse) {
            // Reversing mirrors the elapsed time against the animation length, so playback
            // continues backwards from the same visible frame.
            float t2 = Math.max(0f, ani.animDuration(6) - ani.animTime);
            ani.queuedAnim = -1;
            ani.reverse = true;
            ani.animTime = t2;
            anchor.invalidate();
            occupied = true;
        } else if (ani.variant == 1 && ani.hasAnim(4) && !ani.isGifting()) {
            if (!(ani.shakeTimer > 0f)) {
                if (ani.mode != 2) {
                    ani.startAnim(4, -1);
                    ani.tapCount = 1;
                    ani.tapWindow = 0f;
                    ani.tapTime = 0f;
                    ani.reactTime = 0f;
                    ani.reactKind = 1;
                    occupied = true;
                } else {
                    // Repeated taps during the reaction escalate to a shake after the third
                    if (ani.animIndex == 4) {
                        int taps = ani.tapCount;
                        // A tap counts toward the shake only within 1.5 s of the reaction window;
                        // the counter resets to zero after the shake starts.
                        if (taps > 0 && !(ani.tapWindow > 1.5f)) {
                            int next = taps + 1;
                            ani.tapTime = 0f;
                            if (next >= 3 && ani.hasAnim(5)) {
                                ani.stopCurrentAnim();
                                ani.startAnim(5, -1);
                                ani.reactTime = 0f;
                                ani.reactKind = 3;
                                ani.shakeTimer = ani.animDuration(5) + 2.5f;
                                next = 0;
                            }
                            ani.tapCount = next;
                            anchor.invalidate();
                        }
                    }
                    occupied = false;
                }
            } else {
                occupied = false;
            }
        } else if (ani.mode == 2) {
            // During any other animation, the tap is taken only while the pet is gifting.
            occupied = ani.isGifting();
        } else {
            int firstPet = ani.hasAnim(8) ? 8 : -1;
            int secondary = ani.hasAnim(9) ? 9 : -1;
            // Picks animation 8 or 9: 9 when 8 is missing, a 50/50 choice when both exist, and
            // nothing when neither exists.
            if (firstPet < 0 || secondary >= 0 && !ani.random.nextBoolean()) firstPet = secondary;
            if (firstPet >= 0) ani.startAnim(firstPet, -1);
            occupied = true;
        }
        tv.invalidate();
        if (!occupied) return;
        CoupleDatabase sdb = saveStore;
        String hint = null;
        // The hint applies only in event mode 1 after the intro flag is set. It names the first
        // hidden slot of today whose status bit is clear. Example: three slots with status 0b011
        // point to slot 2; if all bits are set, the done text is shown.
        if (AppUtils.eventMode == 1 && sdb != null) {
            if (sdb.getFlag(5211, 0) == 1) {
                int expDay = TamperGuard.dayKey(TreeGame.getCurrentDay(sdb, false));
                int[] slots = ColorHelper.getHiddenSlots(expDay);
                if (slots.length != 0) {
                    int cm = TreeGame.getStatus(sdb, expDay);
                    int nxt = -1;
                    for (int i = 0; i < slots.length; i++) {
                        if ((1 << i & cm) == 0) {
                            nxt = i;
                            break;
                        }
                    }
                    if (nxt < 0) {
                        hint = getString(R.string.hide_hint_done);
                    } else {
                        String nm = getString(ColorHelper.HIDDEN_ITEM_NAMES[slots[nxt]]);
                        hint = getString(TreeGame.getVisitorWho(this, sdb) == 0
                                ? R.string.hide_hint_blanc : R.string.hide_hint_ber, nm);
                    }
                }
            }
        }
        // The counter increases only when a hint exists, so every second tap with a hint shows it.
        if (hint != null && hintCounter++ % 2 == 1) {
            treeView.showLabel(hint);
            return;
        }
        treeView.showLabel(cooldown > 0
                ? getString(R.string.ber_wait, formatMinutes(cooldown))
                : getString(R.string.ber_done));
    }

    /**
     * Upgrade row icons, in the same order as rowViews.
     */
    private static final int[] OUTFIT_ICONS = {
            R.drawable.love_tree_watering, R.drawable.love_tree_sun,
            R.drawable.love_tree_root, R.drawable.love_tree_dew
    };

    /**
     * Builds one upgrade row: the name, the icon, gloss backgrounds for the row, icon and button,
     * a 1 dp text outline, and the press listener for the button. Must run after rowViews is
     * filled.
     */
    public final void setupRow(int idx, int nameRes) {
        View row = rowViews[idx];
        ((TextView) row.findViewById(R.id.rowName)).setText(nameRes);
        ImageView icon = row.findViewById(R.id.rowIcon);
        icon.setImageResource(OUTFIT_ICONS[idx]);

        View btn = row.findViewById(R.id.rowUpBtn);
        ShadowCardDrawable gloss = makeGlossDrawable(R.color.tree_gloss_row_center, R.color.tree_gloss_row_edge, R.color.tree_gloss_row_line);
        gloss.drawIndicator = false;
        gloss.invalidateSelf();
        gloss.flatTop = true;
        // When the drawable already has bounds, onBoundsChange is rerun so the flat-top change is
        // applied to its cached shape.
        if (!gloss.getBounds().isEmpty()) {
            gloss.onBoundsChange(gloss.getBounds());
        }
        gloss.invalidateSelf();
        row.setBackground(gloss);
        icon.setBackground(makeGlossDrawable(R.color.tree_gloss_icon_center, R.color.tree_gloss_icon_edge, R.color.tree_gloss_icon_line));

        // StateListDrawable uses the first state that matches, so the disabled style is listed
        // first and wins over pressed.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled},
                makeGlossDrawable(R.color.tree_gloss_btn_off_center, R.color.tree_gloss_btn_off_edge, R.color.tree_gloss_btn_off_line));
        states.addState(new int[]{android.R.attr.state_pressed},
                makeGlossDrawable(R.color.tree_gloss_btn_press_center, R.color.tree_gloss_btn_press_edge, R.color.tree_gloss_btn_press_line));
        states.addState(new int[]{},
                makeGlossDrawable(R.color.tree_gloss_btn_center, R.color.tree_gloss_btn_edge, R.color.tree_gloss_btn_line));
        btn.setBackground(states);

        float sw = getResources().getDisplayMetrics().density * 1.0f;
        ColorStateList rowTextOutline = ColorStateList.valueOf(getColor(R.color.tree_text_outline_row));
        // Button text outlines switch color with the enabled state, to match the gray disabled
        // background.
        ColorStateList btnTextOutline = new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{getColor(R.color.tree_text_outline_btn_off), getColor(R.color.tree_text_outline_btn)});
        for (int id : new int[]{R.id.rowName, R.id.rowLv, R.id.rowEffect})
            ((TreeOutlineTextView) row.findViewById(id)).setOutline(rowTextOutline, sw);
        for (int id : new int[]{R.id.rowUpLabel, R.id.rowCost})
            ((TreeOutlineTextView) row.findViewById(id)).setOutline(btnTextOutline, sw);

        btn.setOnTouchListener(new LoveTreeTouchListener2(this, idx));
    }

    /**
     * Sets the TamperGuard context before any check, loads state (applying resetWithBonus when
     * bonusRateCounter.a() is 1), binds views and listeners, and then takes one of two paths. On a
     * first start the rate minute is seeded and the intro is shown once; otherwise the daily star
     * dialog appears after a level-up. It ends with unlocks, the reward popup and a full refresh.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.love_tree);

        View rootVw = findViewById(R.id.rootView);
        AppUtils.applySystemBars(this, rootVw, getResources().getColor(R.color.tree_bg));

        if (TamperGuard.appContext == null)
            TamperGuard.appContext = getApplicationContext();

        saveStore = new CoupleDatabase(this);
        gameState = TreeGame.loadState(saveStore, true);
        if (saveStore != null && gameState.bonusRateCounter.a() == 1)
            TreeGame.resetWithBonus(gameState, saveStore, gameState.tierCounter.a());
        treeView = findViewById(R.id.treeView);
        snowFx = findViewById(R.id.treeSnowFx);
        snowFx.setEffect(ParticleStyle.SNOW);
        snowFx.setDriven(true);
        treeView.setFrameListener(new LoveTreeTask(this, 8));
        heartTv = findViewById(R.id.treeHeartTv);
        rateTv = findViewById(R.id.treeRateTv);
        storageTv = findViewById(R.id.treeStorageTv);
        storageBar = findViewById(R.id.treeStorageBar);
        stageTv = findViewById(R.id.treeStageTv);
        starTv = findViewById(R.id.treeStarTv);
        harvestBtn = findViewById(R.id.treeHarvestBtn);
        harvestDot = findViewById(R.id.treeHarvestDot);
        useStarBtn = findViewById(R.id.treeUseStarBtn);
        adBtn = findViewById(R.id.treeAdBtn);

        styleGlossButton(harvestBtn, R.color.tree_gloss_harvest_center, R.color.tree_gloss_harvest_edge, R.color.tree_gloss_harvest_line);
        styleGlossButton(adBtn, R.color.tree_gloss_ad_center, R.color.tree_gloss_ad_edge, R.color.tree_gloss_ad_line);
        waterTv = findViewById(R.id.treeWaterTv);

        rowViews[0] = findViewById(R.id.rowWater);
        rowViews[1] = findViewById(R.id.rowSun);
        rowViews[2] = findViewById(R.id.rowRoot);
        rowViews[3] = findViewById(R.id.rowDew);

        findViewById(R.id.treeBackBtn).setOnClickListener(new LoveTreeClickListener(this, 2));
        findViewById(R.id.treeInfoBtn).setOnClickListener(new LoveTreeClickListener(this, 3));

        setupRow(0, R.string.game_up_water);
        setupRow(1, R.string.game_up_sun);
        setupRow(2, R.string.game_up_root);
        setupRow(3, R.string.game_up_dew);
        harvestBtn.setOnClickListener(new LoveTreeClickListener(this, 4));
        useStarBtn.setOnClickListener(new LoveTreeClickListener(this, 5));

        adBtn.setOnClickListener(new LoveTreeClickListener(this, 6));
        waterTv.setOnClickListener(new LoveTreeClickListener(this, 0));
        // The touch slop and a shared two-float array for the touch-down point are handed to the
        // tree touch listener to tell taps from drags.
        final int slop = ViewConfiguration.get(this).getScaledTouchSlop();
        final float[] dn = new float[2];
        treeView.setOnTouchListener(new LoveTreeTouchListener(this, dn, slop));

        bookBtn = findViewById(R.id.treeBookBtn);
        styleGlossButton(bookBtn, R.color.tree_gloss_pick_center, R.color.tree_gloss_pick_edge, R.color.tree_gloss_pick_line);
        bookBtn.setOnClickListener(new LoveTreeClickListener(this, 1));

        // checkLevelUp runs before the branch so its result is available for the daily-star dialog
        // in the second path.
        boolean levelUp = TreeGame.checkLevelUp(gameState) > 0;
        // A rateCounter.a() of zero or less marks a tree never started here, so it is seeded with
        // the current minute before the first persist.
        if (gameState.rateCounter.a() <= 0) {
            if (gameState != null) {
                int minute = gameState.currentMinute();
                gameState.rateCounter.b(minute);
            }

            scheduleRefresh();

            // The intro dialog is shown only while flag 5211 is 0, and the flag is set first so it
            // appears once. For unpaired users the last paragraph after the final blank line is
            // cut off.
            if (saveStore.getFlag(5211, 0) == 0) {
                saveStore.setFlag(5211, 1);
                String intro = getString(R.string.game_intro_msg, 100, 2, 10);
                if (!ColorHelper.isPaired()) {
                    int cut = intro.lastIndexOf("\n\n");
                    if (cut > 0) intro = intro.substring(0, cut);
                }
                GlossDialogHelper.showGlossDialog(this, ThemeColors.fromContext(this),
                        getString(R.string.game_tree_title), intro,
                        getString(R.string.ok), null, null);
            }
        } else {
            scheduleRefresh();

            if (levelUp) {
                String daily = getString(R.string.game_daily_star);
                GlossDialogHelper.showGlossDialog(this, ThemeColors.fromContext(this),
                        getString(R.string.game_tree_title), daily,
                        getString(R.string.ok), null, null);
            }
        }

        ShopUnlocks.refreshUnlocks(saveStore);
        showRewardPopup();
        refreshUi();
    }

    /**
     * Teardown order: handler work first so no task touches released objects, then the dialog and
     * the ad (listener detached before destroy, errors ignored), and the database last before
     * super.
     */
    @Override
    public final void onDestroy() {
        cancelPendingTask();
        handler.removeCallbacksAndMessages(null);
        if (harvestTimer != null) harvestTimer.release();
        harvestTimer = null;
        if (rewardedAd != null) {
            try {
                rewardedAd.setListener(null);
                rewardedAd.destroy();
            } catch (Exception ignored) {
            }
            rewardedAd = null;
        }
        if (saveStore != null) saveStore.close();
        super.onDestroy();
    }

    /**
     * Pausing moves any pending gift into a message, then persists via scheduleRefresh, so the
     * tree-full alarm and the widgets are computed from the saved state.
     */
    @Override
    public final void onPause() {
        cancelPendingTask();
        handler.removeCallbacks(resumeTask);
        setPausedState(true);
        scheduleRefresh();
        TreeNotificationHelper.scheduleTreeFullAlarm(this, saveStore, gameState);
        LoveTreeWidget.updateWidgets(this);
        LoveTreeWidget.scheduleUpdate(this);
        super.onPause();
    }

    /**
     * Unpausing cancels the tree-full alarm and notification 5166, whose cancel errors are
     * ignored. The state is reloaded when TreeGame.version moved or a reload was requested. It
     * then refreshes, tries a throttled cloud fetch and re-arms resumeTask for 1 s.
     */
    @Override
    public final void onResume() {
        super.onResume();
        setPausedState(false);
        TreeNotificationHelper.cancelTreeFullAlarm(this);
        try {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) nm.cancel(5166);
        } catch (Exception ignored) {
        }

        if (stateVersion != TreeGame.version) needsReload = true;
        stateVersion = TreeGame.version;
        if (needsReload) {
            needsReload = false;
            gameState = TreeGame.loadState(saveStore, true);
        }
        if (TreeGame.checkLevelUp(gameState) > 0) scheduleRefresh();
        refreshUi();
        loadTreeFromCloud(false);
        handler.removeCallbacks(resumeTask);
        handler.postDelayed(resumeTask, 1000L);
    }

    /**
     * Runs only for a completed tree. It records which unlocks existed before, then marks the kind
     * as completed and grants the fortune reward where allowed. Every unlock that became set in
     * between is listed. Nothing is shown unless the completion or the fortune was newly granted
     * in this call.
     */
    public final void showRewardPopup() {
        if (!TreeGame.hasCompletedAll(gameState)) return;
        cancelPendingTask();
        int currentKind = TreeGame.normalizeIndex(gameState.tierCounter.a());
        int completionFlag = currentKind + 529;
        int[] rewardIds = TreeGame.getRewardIds(currentKind);
        boolean beforeComp = saveStore.isFlagSet(completionFlag);
        int iconFlag = currentKind + 207;
        boolean beforeIcon = saveStore.isFlagSet(iconFlag);
        boolean[] beforeClaimed = new boolean[rewardIds.length];
        for (int i = 0; i < rewardIds.length; i++)
            beforeClaimed[i] = saveStore.isFlagSet(rewardIds[i]);
        boolean beforeFin = saveStore.isFlagSet(541);
        int[] wBlock = DateFormatter.getWeekIds(currentKind);
        boolean beforeWeek = wBlock.length > 0 && DateFormatter.isWeekUnlocked(saveStore, wBlock[0]);
        boolean beforeAniv = DateFormatter.isNumberAnivUnlocked(saveStore);
        boolean beforePhoto = PhotoUtils.isPurchased(saveStore);
        boolean beforeMem = DateFormatter.isDayMemoryUnlocked(saveStore);
        int shopBefore = gameState.shopCounter.a();
        int kindBit = 1 << currentKind;
        boolean beforeMain = (shopBefore & kindBit) != 0;
        int setBefore = TreeGame.countBits(gameState.shopCounter.a());

        // Mark this tree kind as completed once, unless the save is flagged
        boolean newComp = false;
        if (gameState != null) {
            h_2 shop = gameState.shopCounter;
            h_2 event = gameState.eventCounter;
            // Completion is granted once per tree: only while eventCounter.a() is 0,
            // spendCounter.a() is 0 and TamperGuard is not tripped. It sets the shop bit for the
            // kind and sets the event counter to 1; newComp is the result of syncTo.
            if (saveStore != null && TreeGame.hasCompletedAll(gameState) && event.a() == 0
                    && (gameState.spendCounter.a() == 0 && !TamperGuard.isTripped())) {
                int k = TreeGame.normalizeIndex(gameState.tierCounter.a());
                shop.b(shop.a() | 1 << k);
                event.b(1);
                newComp = gameState.syncTo(saveStore);
            }
        }
        boolean fortune = false;
        // The shop bit with value 4 belongs to normalized kind 2, so the fortune reward needs that
        // kind completed. Flag 5165 makes it a one-time grant.
        if (gameState != null && saveStore != null && gameState.spendCounter.a() == 0
                && !TamperGuard.isTripped() && (gameState.shopCounter.a() & 4) != 0) {
            if (saveStore.getFlag(5165, 0) != 1) {
                fortune = saveStore.setFlag(5165, 1);
            }
        }

        if (!newComp && !fortune) return;

        if (newComp) ShopUnlocks.refreshUnlocks(saveStore);

        ArrayList<RewardItem> rw = new ArrayList<>();
        String recentGroup = getString(R.string.shop_group_title);
        String groupOs = getString(R.string.game_reward_feature);
        if (!beforeComp && saveStore.isFlagSet(completionFlag))
            rw.add(RewardItem.of(DateFormatter.getItemName(this, completionFlag), recentGroup, getSunkDrawable(1)));
        if (!beforeMain && (gameState.shopCounter.a() & kindBit) != 0)
            rw.add(RewardItem.of(getString(R.string.game_got_main_tree),
                    getString(R.string.main_photo_premium),
                    getDrawable(GameRingDialog.getThumbRes(currentKind))));
        if (!beforeIcon && saveStore.isFlagSet(iconFlag))
            rw.add(RewardItem.of(DateFormatter.getItemName(this, iconFlag), getString(R.string.shop_group_icon),
                    getDrawable(DateFormatter.getItemIcon(iconFlag))));
        for (int i = 0; i < rewardIds.length; i++) {
            int flagId = rewardIds[i];
            if (flagId > 0 && !beforeClaimed[i] && saveStore.isFlagSet(flagId))
                rw.add(RewardItem.of(DateFormatter.getItemName(this, flagId),
                        getString(ShopUnlocks.groupTitleRes(flagId / 100)), getSunkDrawable(3)));
        }
        if (!beforeFin && saveStore.isFlagSet(541))
            rw.add(RewardItem.of(DateFormatter.getItemName(this, 541), recentGroup, getSunkDrawable(1)));
        if (fortune)
            rw.add(RewardItem.of(getString(R.string.game_got_fortune), groupOs, getSunkDrawable(4)));

        // Each newly completed kind adds two couple set slots, 2k and 2k+1, for each new bit count
        // k; slots from 26 up are skipped. Example: bit count 2 before and 3 after gives slots 4
        // and 5.
        int setAfter = TreeGame.countBits(gameState.shopCounter.a());
        for (int k = setBefore; k < setAfter; k++) {
            int[] pages = TreeGame.getSlotIds(k);
            for (int h = 0; h < 2; h++) {
                int slot = k * 2 + h;
                if (slot >= 0) {
                    int[] setNames = ColorHelper.COUPLE_SET_NAMES;
                    if (slot < 26) {
                        int setIcon = pages[h * 3];
                        rw.add(new RewardItem(null, getString(setNames[slot]),
                                0, setIcon, 0, getString(R.string.game_got_couple_set)));
                    }
                }
            }
        }

        // Week rewards are listed only if the first week id was locked before. Ids 1–4 use their
        // own icon, and any other id uses the first icon.
        if (!beforeWeek)
            for (int flagId : wBlock)
                if (DateFormatter.isWeekUnlocked(saveStore, flagId)) {
                    int[] icons = DateFormatter.WEEK_ICONS;
                    Drawable weekIcon = getDrawable(flagId >= 1 && flagId <= 4 ? icons[flagId - 1] : icons[0]);
                    rw.add(RewardItem.of(getString(DateFormatter.getWeekName(flagId)), groupOs, weekIcon));
                }
        if (!beforeAniv && DateFormatter.isNumberAnivUnlocked(saveStore))
            rw.add(RewardItem.of(getString(R.string.game_got_number_aniv), groupOs, getSunkDrawable(11)));
        if (!beforePhoto && PhotoUtils.isPurchased(saveStore))
            rw.add(RewardItem.of(getString(R.string.game_got_photo_save), groupOs, getSunkDrawable(12)));
        if (!beforeMem && DateFormatter.isDayMemoryUnlocked(saveStore))
            rw.add(RewardItem.of(getString(R.string.game_got_day_memory), groupOs, getSunkDrawable(13)));

        // Sparkles start now; the reward dialog follows 900 ms later with the tier and stage
        // values captured at this point.
        treeView.cloudStart = System.currentTimeMillis();
        treeView.spawnSparkles();
        treeView.invalidate();
        final int finalCM = gameState.tierCounter.a(), finalIN = gameState.incomeCounter.a();
        handler.postDelayed(new UiTask(this, finalCM, finalIN, rw, 0), 900L);
    }

    /**
     * Spends hearts on upgrade idx through TreeGame.trySpend. When spend.a is false, it shows a
     * maxed or not-enough-hearts toast (unless a hint task is queued) and returns false. Otherwise
     * it shows a crit note when spend.b is set, flashes the row icon, animates the tree, advances
     * the stage if earned and checks for the completion reward.
     */
    public final boolean tryUpgrade(int idx) {
        b_2 spend = TreeGame.trySpend(gameState, idx);
        if (!spend.a) {
            if (pendingHintTask == null) {
                showToastRes(gameState.isMaxed(idx)
                        ? R.string.game_maxed_msg : R.string.game_need_heart);
            }
            return false;
        }
        if (spend.b) {
            treeView.addLoveNote(treeView.getWidth() * 0.5f, treeView.getHeight() * 0.3f, getString(R.string.game_crit_short), false);
        }
        View row = rowViews[idx];
        if (row != null) {
            // Both overlay views are reset to full alpha and faded out over 450 ms; the earlier
            // fade is cancelled so rapid taps restart it.
            for (int viewId : new int[]{R.id.rowIconFlash, R.id.rowIconGlow}) {
                View v = row.findViewById(viewId);
                if (v != null) {
                    v.animate().cancel();
                    v.setAlpha(1f);
                    v.animate().alpha(0f).setDuration(450L).start();
                }
            }
        }
        treeView.addTouchPoint(-1f, -1f);
        treeView.startOverlayAnimation(1f, 8f);
        treeView.resetShape();
        if (idx == 0) {
            LoveTreeView tv = treeView;
            // A water upgrade within 800 ms of the view's currentTime only invalidates, flagging
            // bloom for season 11; later taps call update instead.
            if (System.currentTimeMillis() < tv.currentTime + 800L) {
                if (TreeGame.normalizeIndex(tv.season) == 11) {
                    tv.bloomStarted = true;
                }
                tv.invalidate();
            } else {
                tv.update();
            }
        } else {
            LoveTreeView tv = treeView;
            if (TreeGame.normalizeIndex(tv.season) == 11) {
                tv.dragging = true;
                tv.invalidate();
            }
        }
        refreshUi();
        // The stage-advance block runs when the computed tier index does not exceed the stored
        // stage, or when checkTampering reports no trip.
        if (TreeGame.getTierIndex(gameState) <= gameState.incomeCounter.a() || !checkTampering()) {
            int oldIL = gameState.incomeCounter.a();
            int nKind = -1;
            if (gameState != null) {
                h_2 il = gameState.incomeCounter;
                int real = TreeGame.getTierIndex(gameState);
                int stored = il.a();
                // A stage gain sets incomeCounter to the real tier. When unrestricted, setTier
                // receives three per gained stage plus the daily counter, capped at 999. Example:
                // stored 1, real 3 and daily 5 give 11.
                if (real > stored) {
                    int gained = real - stored;
                    boolean restricted = gameState.spendCounter.a() != 0 || TamperGuard.isTripped();
                    il.b(real);
                    if (!restricted) gameState.setTier(Math.min(gained * 3 + gameState.dailyCounter.a(), 999));
                    nKind = real;
                }
            }
            if (nKind >= 0) {
                treeView.animating = true;
                treeView.elapsedTime = System.currentTimeMillis();
                scheduleRefresh();
                refreshUi();
                boolean done = TreeGame.hasCompletedAll(gameState);
                // The reward runnable runs after the optional scroll, with three per gained stage,
                // the new stage and whether the tree is now complete.
                scrollThenRun(new LoveTreeRewardRunnable(this, (nKind - oldIL) * 3, nKind, done));
            }
        }
        // Called after every successful upgrade; it returns at once unless the tree is complete.
        showRewardPopup();
        return true;
    }

    /**
     * Resolves three color resources for the card's center, edge and stroke.
     */
    public final ShadowCardDrawable makeGlossDrawable(int center, int edge, int stroke) {
        return new ShadowCardDrawable(getColor(center), getColor(edge), getColor(stroke));
    }

    /**
     * Gives a text button three looks: gray when disabled, every color darkened to 88 % while
     * pressed, and the given colors otherwise. Its text is white, or gray ink when disabled. The
     * outline keeps only the alpha of tree_text_outline_btn combined with the RGB of the line
     * color. Example: alpha 0x80 and stroke 0xFF336699 give 0x80336699.
     */
    public final void styleGlossButton(TextView btn, int center, int edge, int stroke) {
        int c = getColor(center), e = getColor(edge), s = getColor(stroke);
        int[][] states = {{-android.R.attr.state_enabled}, {}};
        StateListDrawable bg = new StateListDrawable();
        bg.addState(states[0], makeGlossDrawable(R.color.tree_gloss_gray_center, R.color.tree_gloss_gray_edge, R.color.tree_gloss_gray_line));
        bg.addState(new int[]{android.R.attr.state_pressed}, new ShadowCardDrawable(darkenColor(c), darkenColor(e), darkenColor(s)));
        bg.addState(states[1], new ShadowCardDrawable(c, e, s));
        btn.setBackground(bg);
        btn.setTextColor(new ColorStateList(states,
                new int[]{getColor(R.color.tree_gloss_gray_ink), Color.WHITE}));
        int alpha = getColor(R.color.tree_text_outline_btn) & 0xFF000000;
        if (btn instanceof TreeOutlineTextView) ((TreeOutlineTextView) btn).setOutline(
                new ColorStateList(states,
                        new int[]{alpha | (getColor(R.color.tree_gloss_gray_line) & 0x00FFFFFF), alpha | (s & 0x00FFFFFF)}),
                getResources().getDisplayMetrics().density * 1.0f);
    }

    /**
     * Returns true when a trip was recorded, after counting it, logging it and reloading state
     * from storage. Environment probes run only on non-debuggable builds: a debugger, a non-zero
     * TracerPid, the memory maps at most once per 60 s, and a one-time root and data-directory
     * check. Mirror and table checks run on every build.
     */
    public final boolean checkTampering() {
        GameStats st = gameState;
        if (TamperGuard.appContext == null) {
            TamperGuard.appContext = getApplicationContext();
        }

        int released = getApplicationInfo().flags;

        // Environment probes only run on non-debuggable builds
        if ((released & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
                TamperGuard.report("debugger");
            }

            // Only the first TracerPid line is read; a parse or read error is ignored, and no
            // report is made.
            try (BufferedReader tr = new BufferedReader(new FileReader("/proc/self/status"))) {
                String trLine;
                while ((trLine = tr.readLine()) != null) {
                    if (trLine.startsWith("TracerPid:")) {
                        int pid = Integer.parseInt(trLine.substring(10).trim());
                        if (pid != 0) TamperGuard.report("ptrace");
                        break;
                    }
                }
            } catch (Exception ignored) {
            }

            long t = SystemClock.elapsedRealtime();
            // firstSeenTime is static, so the maps scan runs at most once per minute per process,
            // not per activity.
            if (t - TamperGuard.firstSeenTime > 60_000L) {
                TamperGuard.firstSeenTime = t;
                String softHook = null;
                String hookPkg = null;
                try (BufferedReader mr = new BufferedReader(new FileReader("/proc/self/maps"))) {
                    String mLine;
                    scan:
                    while ((mLine = mr.readLine()) != null) {
                        String ml = mLine.toLowerCase(Locale.US);
                        for (String hp : TamperGuard.hookNames) {
                            // A match from hookNames ends the whole scan and is reported; an
                            // xposedNames match is remembered and the scan goes on, and it is only
                            // logged as a soft signal if no hook name follows.
                            if (ml.contains(hp)) {
                                hookPkg = hp;
                                break scan;
                            }
                        }
                        if (softHook == null) {
                            for (String x : TamperGuard.xposedNames) {
                                if (ml.contains(x)) {
                                    softHook = x;
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                if (hookPkg != null) {
                    TamperGuard.report("hook_".concat(hookPkg));
                } else if (softHook != null) {
                    TamperGuard.logSoftSignal("hook_".concat(softHook));
                }
            }

            // The root and data-directory probes run once per process, because debugFlag is static
            // and set before they start.
            if (!TamperGuard.debugFlag) {
                TamperGuard.debugFlag = true;

                // The first existing path logs the root signal; test-keys in Build.TAGS are
                // checked only if no path was found.
                String[] suPaths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
                    "/data/local/xbin/su", "/data/local/bin/su",
                    "/data/adb/magisk", "/data/adb/ksu", "/data/adb/ap"};
                boolean suFound = false;
                for (String p : suPaths) {
                    if (new File(p).exists()) {
                        TamperGuard.logSoftSignal("root");
                        suFound = true;
                        break;
                    }
                }
                if (!suFound) {
                    String tags = Build.TAGS;
                    if (tags != null && tags.contains("test-keys")) {
                        TamperGuard.logSoftSignal("root");
                    }
                }

                try {
                    String dataDir = getApplicationInfo().dataDir;
                    String pkg = getPackageName();
                    if (dataDir != null) {
                        String escaped = Pattern.quote(pkg);
                        boolean valid = false;
                        // The data directory is accepted in the legacy /data/data form, per-user
                        // or device-encrypted storage, or adopted external storage; any other
                        // location logs a soft signal.
                        valid = valid || dataDir.equals("/data/data/" + pkg);
                        valid = valid || dataDir.matches("/data/user(_de)?/\\d+/" + escaped);
                        valid = valid || dataDir.matches("/mnt/expand/[^/]+/user/\\d+/" + escaped);
                        if (!valid) TamperGuard.logSoftSignal("virtual_space");
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // Each value is mirrored in a second holder; a mismatch means memory was edited
        CounterHolder heartsMirror = st.clockState;
        // Hearts, stars and each of the four levels are compared with their CounterHolder copies;
        // any difference trips the guard.
        if (heartsMirror.count != st.clockCounter.a()) TamperGuard.trip("decoy");

        CounterHolder starsMirror = st.tierState;
        if (starsMirror.count != st.dailyCounter.a()) TamperGuard.trip("decoy");

        for (int i = 0; i < 4; i++) {
            CounterHolder levelMirror = st.levelStates[i];
            if (levelMirror.count != st.getLevel(i)) TamperGuard.trip("decoy");
        }

        st.incomeCounter.a();
        st.rateCounter.a();
        st.bonusCounter.a();
        st.costCounter.a();
        st.gainCounter.a();
        st.spendCounter.a();
        st.multiplierCounter.a();
        st.tierCounter.a();
        st.prestigeCounter.a();
        st.shopCounter.a();
        st.bonusRateCounter.a();
        st.eventCounter.a();
        st.upgradeCounter.a();
        st.luckCounter.a();
        st.dayCounter.a();
        st.streakCounter.a();
        st.milestoneCounter.a();
        st.rewardCounter.a();

        // Locked on TreeGame.class so the table check cannot run while another thread touches the
        // tables. On a mismatch, both cached tables are nulled and the guard trips.
        synchronized (TreeGame.class) {
            boolean tableOk = false;
            long[][] ct = TreeGame.buildTable();
            int[] dt = TreeGame.getDelayTable();
            if (TreeGame.hashTable(ct) == TreeGame.cumulativeHash) {
                // FNV-1a over the delay table
                long dh = 0xCBF29CE484222325L;
                for (int d : dt) dh = (dh ^ d) * 0x100000001B3L;
                tableOk = dh == TreeGame.delayHash;
            }
            if (!tableOk) {
                TreeGame.cumulativeTable = null;
                TreeGame.delayTable = null;
                TamperGuard.trip("table");
            }
        }

        // The trip reason is read and cleared together, so each trip is handled once even if the
        // guard is checked again.
        String tripReason = TamperGuard.trippedReason;
        TamperGuard.trippedReason = null;
        if (tripReason == null) {
            return false;
        }
        cancelPendingTask();
        if (saveStore != null) {
            // Flag 5234 counts handled trips and is capped at 9999.
            int c = saveStore.getFlag(5234, 0);
            saveStore.setFlag(5234, Math.min(c + 1, 9999));
        }
        TamperGuard.logAnalytics(this, "tamper_detect", tripReason, "love_tree");
        gameState = TreeGame.loadState(saveStore, true);
        refreshUi();
        return true;
    }

    /**
     * Formats with K, M or B above 999, keeping up to two truncated decimals without trailing
     * zeros. Example: 1500 gives "1.5K", 1234 gives "1.23K", 1999 gives "1.99K" (no rounding) and
     * 2000 gives "2K".
     */
    public final String formatCount(int value) {
        if (value < 1000) return numberFormat.format(value);
        int div;
        String suffix;
        if (value >= 1_000_000_000) {
            div = 1_000_000_000;
            suffix = "B";
        } else if (value >= 1_000_000) {
            div = 1_000_000;
            suffix = "M";
        } else {
            div = 1_000;
            suffix = "K";
        }

        int whole = value / div;
        // Long arithmetic keeps value % div × 100 from overflowing int in the billions range.
        int dec = (int) (value % div * 100L / div);

        if (dec == 0) return whole + suffix;
        if (dec % 10 == 0) return whole + "." + (dec / 10) + suffix;
        StringBuilder builder = new StringBuilder().append(whole).append(".");
        return f_2.o(dec < 10 ? f_2.j(dec, "0") : String.valueOf(dec), suffix, builder);
    }

    /**
     * c is taken in 36ths of a hundredth, so c / 36 gives hundredths; negative input becomes 0.
     * Example: 5400 gives 150, shown as "1.5", and 3600 gives "1". From 100000 hundredths up, the
     * whole part goes through formatCount.
     */
    public final String formatRate(int c) {
        long value = Math.max(0, c) / 36L;
        if (value >= 100000L) return formatCount((int) (value / 100L));
        long whole = value / 100L;
        int dec = (int) (value % 100L);
        if (dec == 0) return String.valueOf(whole);
        if (dec % 10 == 0) return whole + "." + (dec / 10);
        return new StringBuilder().append(whole).append(".")
                .append(dec < 10 ? f_2.j(dec, "0") : String.valueOf(dec)).toString();
    }

    /**
     * Scales red, green and blue to 88 % with rounding and keeps alpha. Example: 0xFF808080
     * becomes 0xFF717171, since 128 × 0.88 rounds to 113.
     */
    public static int darkenColor(int color) {
        int a = (color >> 24) & 0xFF;
        int r = Math.round(((color >> 16) & 0xFF) * 0.88f);
        int g = Math.round(((color >> 8) & 0xFF) * 0.88f);
        int b = Math.round((color & 0xFF) * 0.88f);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Shrinks to 94 % in 60 ms on press and returns to full size in 120 ms; the running animation
     * is cancelled first so fast taps do not stack.
     */
    public static void pressAnimate(View v, boolean press) {
        v.animate().cancel();
        float s = press ? 0.94f : 1f;
        v.animate().scaleX(s).scaleY(s).setDuration(press ? 60L : 120L).start();
    }

    /**
     * Cancels queued hint work and scrolls back only if the view is scrolled more than 40 dp.
     * LoveTreeTask 4 runs after the scroll delay (350 ms, or 0 without a scroll), and the given
     * runnable 2050 ms after that.
     */
    public final void scrollThenRun(Runnable r) {
        cancelPendingTask();
        ScrollView sv = findViewById(R.id.treeScroll);
        float dp = getResources().getDisplayMetrics().density;
        boolean shouldScroll = sv != null && sv.getScrollY() > 40 * dp;
        if (shouldScroll) sv.post(new ScrollToBottomTask(sv, 2));
        long wait = shouldScroll ? 350L : 0L;
        handler.postDelayed(new LoveTreeTask(this, 4), wait);
        handler.postDelayed(new TaskDispatcher(15, this, r), wait + 2050L);
    }
}
