package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.functions.FirebaseFunctions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.couple.ui.AppUtils;
import app.couple.ui.CoupleData;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.GameStats;
import app.couple.ui.PetRenderer;
import app.couple.ui.TamperGuard;
import app.couple.ui.TreeGame;
import app.couple.ui.TreeNotificationHelper;

/** The love tree game on its own screen: flags 5200-5280 hold the game, Couples/{id}/Tree the waterings. */
@RunWith(RobolectricTestRunner.class)
public class LoveTreeTest {
    private Application app;
    private CoupleDatabase db;
    private String partnerUid;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoupleDatabase.resetCache();
        db = new CoupleDatabase(app);
        // The clock anchor and the tamper record live for the process; each test starts a new one.
        TamperGuard.savedMinute = -1L;
        TamperGuard.savedElapsed = -1L;
        TamperGuard.savedBootId = 0;
        TamperGuard.pendingSave = false;
        TamperGuard.trippedReason = null;
        TamperGuard.reportedSet.clear();
        AppUtils.currentCouple = null;
        FirebaseAuth.getInstance().signOut();
        // A saved game of the current format whose intro was already shown.
        db.setFlag(5233, 2);
        db.setFlag(5211, 1);
    }

    @After
    public void tearDown() {
        db.close();
    }

    private ActivityController<LoveTreeActivity> open() {
        ActivityController<LoveTreeActivity> screen = Robolectric.buildActivity(LoveTreeActivity.class).setup();
        idle(0);
        return screen;
    }

    private LoveTreeActivity start() {
        return open().get();
    }

    private static void idle(long millis) {
        if (millis > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put on the view and lifted, as LoveTreeTouchListener2 and the tree view see it. */
    private static void press(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0));
        idle(500);
    }

    private int hearts() {
        return db.getFlag(5200, 0);
    }

    @Test
    public void upgradesSpendHeartsSaveTheLevelsAndGrowTheTree() {
        // Water levels just short of the first stage: one more level reaches 0.237% of the growth.
        long total = 0;
        for (int plant = 0; plant < 4; plant++) {
            total += TreeGame.getTableValue(plant, TreeGame.baseTimes[plant]);
        }
        int level = 0;
        while (TreeGame.getTableValue(0, level + 1) * 100000L / total < TreeGame.tierThresholds[0][1]) {
            level++;
        }
        db.setFlag(5201, level);
        db.setFlag(5200, 50_000_000);
        db.setFlag(5209, 2);
        LoveTreeActivity activity = start();
        GameStats game = activity.gameState;
        assertEquals(0, game.incomeCounter.a());
        int cost = game.calcGain(0);

        press(activity.rowViews[0].findViewById(R.id.rowUpBtn));

        // The level was paid for (a free second level may follow), saved with the hearts left.
        assertTrue(db.getFlag(5201, 0) > level);
        assertEquals(50_000_000 - cost, hearts());
        // The tree became a sprout: three stars, besides the day's first star given on opening.
        assertEquals(1, db.getFlag(5204, 0));
        assertEquals(2 + 1 + 3, db.getFlag(5209, 0));
        assertTrue(String.valueOf(activity.stageTv.getText()).startsWith(activity.getString(R.string.game_stage_1)));

        // Without the hearts for it a row's button is off, and pressing it changes nothing.
        db.setFlag(5200, 10);
        View dew = start().rowViews[3].findViewById(R.id.rowUpBtn);
        assertTrue(!dew.isEnabled());
        press(dew);
        assertEquals(0, db.getFlag(5223, 0));
        assertEquals(10, hearts());
    }

    @Test
    public void harvestTakesTheHeartsTheTreeGrewAndAFullTreeIsNotified() {
        int now = TreeGame.getCurrentDay(db, true);
        db.setFlag(5205, now - 60);
        ActivityController<LoveTreeActivity> screen = open();
        LoveTreeActivity activity = screen.get();
        int rate = activity.gameState.calcRate();

        activity.harvestBtn.performClick();

        // An hour of growth at the hourly rate (a minute more if the clock's minute turned meanwhile),
        // and the tree starts growing again from now.
        int minutes = db.getFlag(5205, 0) - (now - 60);
        assertTrue(minutes == 60 || minutes == 61);
        assertEquals(rate * minutes / 60, hearts());
        assertEquals(activity.getString(R.string.game_harvest_done, activity.formatMinutes(minutes),
                activity.formatCount(rate * minutes / 60)), ShadowToast.getTextOfLatestToast());

        // Leaving the screen sets the alarm for the moment the storage is full.
        screen.pause();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        long fullIn = activity.gameState.calcIncome() * 60_000L;
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - fullIn) < 120_000L);
        assertEquals("TREE_FULL", shadowOf(alarm.operation).getSavedIntent().getAction());

        // When it rings with the storage full, the notification opens the tree.
        db.setFlag(5205, now - 100_000);
        TreeNotificationHelper.notifyTreeFull(app);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(TreeNotificationHelper.TREE_NOTI_ID);
        assertNotNull(shown);
        assertTrue(shadowOf(shown.contentIntent).getSavedIntent().getBooleanExtra("goTree", false));
    }

    @Test
    public void wateringTogetherReachesThePartnerThroughTheCoupleTree() {
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        String coupleId = connectedCouple();
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // The partner watered today.
        done(firestore.collection("Couples").document(coupleId).collection("Tree").document(partnerUid)
                .set(Collections.singletonMap("reqAt", FieldValue.serverTimestamp()), SetOptions.merge()));
        LoveTreeActivity activity = start();
        GameStats game = activity.gameState;
        int rate = game.calcRate();
        // Opening the tree fetched the partner's watering: two waterings' worth of hearts.
        assertEquals(1, db.getFlag(5248, 0));
        assertEquals(rate * 2, hearts());

        activity.waterTv.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.getWindow().getDecorView().findViewWithTag("gloss_btn_1").performClick();
        idle(0);
        int today = game.currentDayKey();
        assertEquals(today, db.getFlag(5247, 0));
        assertEquals(today, (long) done(firestore.collection("Couples").document(coupleId).collection("Tree")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid()).get()).getLong("lastDay"));

        // The tree is read again: both watered today, which counts one day together.
        idle(3500);
        assertEquals(today, db.getFlag(5249, 0));
        assertEquals(1, db.getFlag(5275, 0));
        assertTrue(activity.gameState.hasDailyReward());
    }

    @Test
    public void thePetsJumpGameEndsInItsGift() {
        TreeGame.random.setSeed(7L);
        LoveTreeActivity activity = start();
        LoveTreeView tree = activity.treeView;
        tree.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        tree.layout(0, 0, 720, 600);
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 600, Bitmap.Config.ARGB_8888));
        tree.draw(canvas);
        PetRenderer ber = tree.animator;

        // The day's first gift comes with a game: a tap on Ber asks to play, the next one starts it.
        tap(tree, ber.petX, ber.petY - ber.petSize * 0.4f);
        assertEquals(1, ber.phase);
        tree.draw(canvas);
        tap(tree, ber.petX, ber.petY - ber.petSize * 0.4f);
        int[] gift = activity.pendingGift;
        assertEquals(1, gift[0]);
        assertEquals(1, db.getFlag(5278, 0));

        // Ber jumps three times; each tap at the top of a jump wins its round.
        float framesPerSecond = 1000f / ber.animFrameDelays[10];
        int turn = ber.animFrameCounts[10] - 1;
        for (int frame = 0; frame < 400 && ber.phase != 0; frame++) {
            idle(33);
            // The pet's part of a frame of the tree (LoveTreeView.onDraw draws it twice a frame), at
            // the looper's time.
            ber.update(canvas, 720, 600, tree.season, tree.offsetX2, tree.offsetY2, tree.scaleX, tree.scaleY,
                    ShadowSystem.currentTimeMillis(), false);
            ber.update(canvas, 720, 600, tree.season, tree.offsetX2, tree.offsetY2, tree.scaleX, tree.scaleY,
                    ShadowSystem.currentTimeMillis(), true);
            float sub = ber.animTime * framesPerSecond % (turn * 2);
            if (ber.phase == 4 && Math.abs(sub - turn) < 0.2f) {
                tap(tree, ber.petX, ber.petY - ber.petSize * 0.4f);
            }
        }
        assertEquals(0, ber.phase);
        assertEquals(3, ber.countHappy());
        // A won game doubles the half hour of hearts that Ber brought.
        assertEquals(null, activity.pendingGift);
        assertEquals(gift[1] * 2, hearts());
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theScreenDrawsEveryStageOfEveryTree() {
        LoveTreeActivity activity = start();
        LoveTreeView tree = activity.treeView;
        tree.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        tree.layout(0, 0, 720, 600);
        Bitmap bitmap = Bitmap.createBitmap(720, 600, Bitmap.Config.ARGB_8888);
        for (int kind = 0; kind < 12; kind++) {
            for (int stage = 0; stage <= 5; stage++) {
                if (kind > 0 && stage < 5) {
                    continue;
                }
                tree.setKind(kind);
                tree.setStage(stage);
                tree.animating = false;
                tree.elapsedTime = 0L;
                tree.draw(new Canvas(bitmap));
                assertEquals(stage, tree.level);
                assertEquals(kind, tree.season);
            }
        }
        assertNotNull(LoveTreeView.renderTreeBitmap(app, 3, 5, 0.5f, 200, 2));
    }

    @Test
    public void aMovedClockGivesNoHeartsAndAnEditedGameIsNotSaved() {
        // The wall clock was put three hours ahead after the last harvest, 30 game minutes ago:
        // within one boot the game follows the elapsed time.
        int wall = (int) (System.currentTimeMillis() / 60000L);
        int elapsed = (int) (SystemClock.elapsedRealtime() / 60000L);
        Settings.Global.putInt(app.getContentResolver(), "boot_count", 5);
        db.setFlag(5235, wall - 180);
        db.setFlag(5236, elapsed);
        db.setFlag(5237, 5 + 1);
        db.setFlag(5205, wall - 210);
        LoveTreeActivity activity = start();
        int rate = activity.gameState.calcRate();

        activity.harvestBtn.performClick();
        assertEquals(rate / 2, hearts());
        assertEquals(wall - 180, db.getFlag(5205, 0));
        assertTrue(TamperGuard.reportedSet.contains("clock_forward"));

        // Stars edited in memory: the next save trips the guard, reloads the saved game and keeps nothing.
        int stars = db.getFlag(5209, 0);
        activity.gameState.dailyCounter.b(500);
        db.setFlag(5205, wall - 240);
        activity.gameState.rateCounter.b(wall - 240);
        activity.harvestBtn.performClick();
        assertEquals(rate / 2, hearts());
        assertEquals(stars, db.getFlag(5209, 0));
        assertEquals(1, db.getFlag(5234, 0));
        assertEquals(stars, activity.gameState.dailyCounter.a());
    }

    /** A and B connected on the server; A is signed in on this phone, as the shared space leaves it. */
    private String connectedCouple() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        done(auth.signInWithCredential(GoogleAuthProvider.getCredential(idToken("A"), null)));
        Map<String, Object> create = new HashMap<>();
        create.put("user1Name", "Mina");
        Map<?, ?> made = (Map<?, ?>) done(FirebaseFunctions.getInstance().getHttpsCallable("createCoupleWithCode").call(create)).getData();
        done(auth.signInWithCredential(GoogleAuthProvider.getCredential(idToken("B"), null)));
        partnerUid = auth.getCurrentUser().getUid();
        Map<String, Object> join = new HashMap<>();
        join.put("inviteCode", made.get("inviteCode"));
        join.put("user2Name", "Joon");
        done(FirebaseFunctions.getInstance().getHttpsCallable("joinCoupleByCode").call(join));
        done(auth.signInWithCredential(GoogleAuthProvider.getCredential(idToken("A"), null)));
        String coupleId = (String) made.get("coupleId");
        AppUtils.putString(app, AppUtils.COUPLE_ID_KEY, coupleId);
        AppUtils.currentCouple = CoupleData.fromSnapshot(
                done(FirebaseFirestore.getInstance().collection("Couples").document(coupleId).get()), auth.getCurrentUser().getUid());
        return coupleId;
    }

    /** A Google ID token whose claims name the user (the Auth stand-in reads sub, email, name). */
    private static String idToken(String user) {
        String claims = "{\"sub\":\"" + user + "\",\"email\":\"" + user + "@example.com\",\"name\":\"" + user + "\"}";
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), flags) + ".sig";
    }

    private static <T> T done(Task<T> task) {
        idle(0);
        if (!task.isSuccessful()) {
            throw new AssertionError(task.getException());
        }
        return task.getResult();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void theNightTreeDrawsItsBudHeartAndBranchGlowsAndKeepsItsLakeShore() throws Exception {
        // The night tree (kind 11) at stage 3, as the game saves them.
        db.setFlag(5225, 11);
        db.setFlag(5204, 3);
        LoveTreeView tree = start().treeView;
        int w = tree.getWidth();
        int h = tree.getHeight();
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        tree.draw(new Canvas(frame));

        // A bud flies from the first frame on, a heart in its own pink.
        int heart = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                heart += frame.getPixel(x, y) == 0xFFFF6FA0 ? 1 : 0;
            }
        }
        assertTrue(heart > 0);
        // The tree's ground shadow leaves the lake's shore line to the lake.
        assertEquals(tree.lakeBitmap.getWidth(), tree.bottomProfile.length);

        // Held at its first moment, as the widget's still picture is, every branch node glows:
        // on the node, lighter than the plain tree beside it.
        tree.frozen = true;
        tree.holdStart = tree.startTime;
        tree.draw(new Canvas(frame));
        for (float[] node : LoveTreeView.STAGE_FRUIT_POSITIONS[3]) {
            int x = (int) tree.computeOffset(node[0] / 1024f, w, h);
            int y = (int) tree.scaledTime(node[1] / 1024f, h);
            assertTrue(Color.green(frame.getPixel(x, y)) > Color.green(frame.getPixel(x - 25, y)) + 16);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void theFruitTreeGlowsFromATappedFruitAndDropsItsWateringBonus() {
        // The fruit tree (kind 10) at stage 3; its first frame finds the fruits and starts the
        // automatic wave, which has passed 10 s in.
        db.setFlag(5225, 10);
        db.setFlag(5204, 3);
        db.setFlag(5200, 50_000_000);
        LoveTreeActivity activity = start();
        LoveTreeView tree = activity.treeView;
        int w = tree.getWidth();
        int h = tree.getHeight();
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        tree.frozen = true;
        tree.holdStart = tree.startTime;
        tree.draw(new Canvas(frame));

        // A tap on the fruit ranked first (ranks below 30 glow at stage 3) starts a wave from it at
        // 10 s; 0.3 s later that fruit glows.
        int fruit = 0;
        while (tree.budColors[fruit] != 0) {
            fruit++;
        }
        int x = (int) tree.computeX(fruit, w, h);
        int y = (int) tree.computeY(fruit, h);
        tap(tree, x, y);
        tree.holdStart = tree.startTime + 10_000;
        tree.draw(new Canvas(frame));
        int before = frame.getPixel(x, y);
        tree.holdStart += 300;
        tree.draw(new Canvas(frame));
        assertTrue(Color.green(frame.getPixel(x, y)) > Color.green(before) + 64);

        // Watering the stage 3 fruit tree drops two bonus droplets on the next frame.
        int drops = tree.droplets.size();
        press(activity.rowViews[0].findViewById(R.id.rowUpBtn));
        tree.draw(new Canvas(frame));
        assertEquals(drops + 2, tree.droplets.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void aTapOnTheNightTreeSendsARingThatShowsOnlyOverTheTree() {
        // The night tree (kind 11) at stage 3: its picture, drawn on a square of the view's height, is
        // an 8 x 8 octagon whose corner pixels are clear.
        db.setFlag(5225, 11);
        db.setFlag(5204, 3);
        LoveTreeView tree = start().treeView;
        int w = tree.getWidth();
        int h = tree.getHeight();
        Bitmap before = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Bitmap after = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        // Frames held 4.3 s into the tree's clock, before and after a tap at 3 s starts the pulse: its
        // ring, grown to about 0.65 of the height, crosses the clear lower left corner and leaves it as
        // it was (checked where the octagon's edge is not filtered in, the square's edge column aside).
        tree.frozen = true;
        tree.holdStart = tree.startTime + 4300;
        tree.draw(new Canvas(before));
        tree.startTime = System.currentTimeMillis() - 3000;
        tree.holdStart = tree.startTime + 4300;
        tap(tree, w * 0.8f, h * 0.45f);
        tree.draw(new Canvas(after));
        float pixel = h * tree.scale / 8f;
        float left = tree.offsetX + (w - h) * 0.5f * tree.scale;
        for (int y = (int) (tree.offsetY + 7.6f * pixel); y < tree.offsetY + 7.95f * pixel; y++) {
            for (int x = (int) left + 1; x < left + 1.4f * pixel; x++) {
                assertEquals(before.getPixel(x, y), after.getPixel(x, y));
            }
        }

        // 0.6 s into the pulse the ring, 0.3 of the height from its centre (0.55 down the square's
        // middle), lightens the tree straight above that centre.
        tree.holdStart = tree.startTime + Math.round(tree.flashTime * 1000f) + 600;
        tree.draw(new Canvas(after));
        int x = (int) (left + 4 * pixel);
        int y = (int) (tree.offsetY + 2 * pixel);
        assertTrue(Color.green(after.getPixel(x, y)) > Color.green(before.getPixel(x, y)) + 8);
    }
}
