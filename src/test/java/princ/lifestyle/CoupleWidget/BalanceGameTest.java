/*
 * Exercises the balance game end to end under Robolectric. Opening BalanceActivity draws today's
 * item into the Balance table. BGAnswerActivity stores a choice, and in mode 1 a guess of the
 * partner's choice. BGResultActivity shows the minority and rarity percents from Firestore votes.
 * The archive tab's rewarded ad grants one extra item per day, and guesses are shared into
 * Couples/<id>/Balance/b<itemId> up to a daily limit. setUp resets the database cache, the couple
 * id and the static couple fields, so each test starts with no couple session. The helpers sign a
 * user in, mark the network online, load a couple session, and read rows back from the local
 * database.
 */
package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.functions.FirebaseFunctions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.couple.ui.AppUtils;
import app.couple.ui.BalanceItem;
import app.couple.ui.CardAdapter2;
import app.couple.ui.CoupleData;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.PageEventListener;

/** The balance game: today's question, answering it, its result, and the once-a-day draw. */
@RunWith(RobolectricTestRunner.class)
public class BalanceGameTest {
    private Application app;
    /**
     * Built fresh in setUp on the same application database that the activities use, so the tests
     * read what the screens wrote.
     */
    private CoupleDatabase db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoupleDatabase.resetCache();
        AppUtils.setCoupleId(app, 1);
        // Both static couple fields are nulled so no couple session leaks in from an earlier test.
        AppUtils.currentCouple = AppUtils.coupleData = null;
        db = new CoupleDatabase(app);
    }

    @Test
    public void todaysQuestionAnsweredIsStoredAndTheResultShowsTheHitRate() {
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BalanceItem today = acquired();
        // The item drawn on opening is stamped with today's key, and its title is what the Today
        // tab shows as option A.
        assertEquals(AppUtils.todayKey(), today.acquireDate);
        assertEquals(DateFormatter.findPickerItem(today.itemId).title, text(balance, R.id.tvOptionA));

        balance.findViewById(R.id.btnChoose).performClick();
        // getNextStartedActivity consumes the intent, so the later call at the result screen sees
        // only the intent started by the submit.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(BGAnswerActivity.class.getName(), answer.getComponent().getClassName());
        BGAnswerActivity screen = Robolectric.buildActivity(BGAnswerActivity.class, answer).setup().get();
        // Picking option A and submitting stores choice 1 and seals the row, as the next asserts
        // check.
        screen.findViewById(R.id.optionA).performClick();
        screen.findViewById(R.id.btnSubmit).performClick();

        BalanceItem stored = db.getBalanceById(today.itemId);
        assertEquals(1, stored.choice);
        assertTrue(stored.isCompleted());

        // Everybody's votes on this item: 30 for A, 70 for B. An earlier item was answered with
        // the majority, so one pick of two counted items went against the crowd.
        HashMap<String, Object> votes = new HashMap<>();
        // With a:30 and b:70, option A is chosen by 30% of all votes, the minority percent
        // expected on the result screen.
        votes.put("a", 30L);
        votes.put("b", 70L);
        FirebaseFirestore.getInstance().collection("BalanceStats").document(String.valueOf(today.itemId)).set(votes);
        ContentValues earlier = new ContentValues();
        // The other item is answered B (choice 2) with stats 40/60, so it sided with the majority.
        // Of the two counted answers only today's went against the crowd, giving a rarity of 1 in
        // 2, or 50%.
        earlier.put("acquireDate", 20200101);
        earlier.put("myChoice", 2);
        earlier.put("seal", 1);
        earlier.put("statA", 40);
        earlier.put("statB", 60);
        db.getWritableDatabase().update("Balance", earlier, "itemId = ?", new String[]{String.valueOf(otherItem(today.itemId))});

        // The submit above already started BGResultActivity. It is built only now, after the votes
        // and the earlier row exist, so the screen reads them.
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(BGResultActivity.class.getName(), result.getComponent().getClassName());
        BGResultActivity shown = Robolectric.buildActivity(BGResultActivity.class, result).setup().get();
        // Two seconds of looper time let the Firestore read finish and the screen fill in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(app.getString(R.string.bg_percent, 30), text(shown, R.id.tvMinorityPercent));
        assertEquals(app.getString(R.string.bg_percent, 50), text(shown, R.id.tvRarityPercent));
        // The result screen also writes the fetched vote count back to the local row.
        assertEquals(70, db.getBalanceById(today.itemId).statB);
    }

    @Test
    public void theSameDayDrawsNoNewQuestion() {
        // Opening and closing twice on the same day must leave a single acquired row with the same
        // item.
        Robolectric.buildActivity(BalanceActivity.class).setup().destroy();
        BalanceItem first = acquired();
        Robolectric.buildActivity(BalanceActivity.class).setup().destroy();
        assertEquals(1, db.queryCount("SELECT COUNT(*) FROM Balance WHERE acquireDate > 0"));
        assertEquals(first.itemId, acquired().itemId);

        // The next day another question is drawn.
        db.setFlag(5140, AppUtils.todayKey() - 1);
        Robolectric.buildActivity(BalanceActivity.class).setup().destroy();
        assertEquals(2, db.queryCount("SELECT COUNT(*) FROM Balance WHERE acquireDate > 0"));
    }

    @Test
    public void theArchiveTabStaysMarkedWhenTheScreenIsRecreated() {
        ActivityController<BalanceActivity> controller = Robolectric.buildActivity(BalanceActivity.class).setup();
        controller.get().findViewById(R.id.tabArchive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate goes through a configuration change, and the archive fragment must stay shown
        // with its tab in the active colour.
        BalanceActivity rotated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rotated.getSupportFragmentManager().findFragmentByTag("bg_archive").isHidden());
        int active = app.getColor(R.color.ba_point);
        assertEquals(active, ((TextView) rotated.findViewById(R.id.tvArchiveTab)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.cq_nav_unselected),
                ((TextView) rotated.findViewById(R.id.tvTodayTab)).getCurrentTextColor());
    }

    @Test
    public void theArchivesExtraItemComesAfterTheRewardedAdOnceADay() {
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        balance.findViewById(R.id.tabArchive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = balance.findViewById(R.id.balanceArchiveRecyclerView);
        CardAdapter2 adapter = (CardAdapter2) list.getAdapter();
        // hasAd true means position 0 holds the ad card, whose play button is clicked next.
        assertTrue(adapter.hasAd);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivAdPlay).performClick();
        // After the rewarded ad completes, a second item is acquired and flag 5142 holds today's
        // key. hasAd turns false, leaving just the two item rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(2, db.queryCount("SELECT COUNT(*) FROM Balance WHERE acquireDate > 0"));
        assertEquals(AppUtils.todayKey(), db.getFlag(5142, 0));
        // The ad card is gone until tomorrow.
        assertFalse(adapter.hasAd);
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void aGuessIsSharedWithThePartnerOnceAndUpToOneHundredADay() {
        String uid = signIn("mina");
        online();
        CoupleData couple = new CoupleData();
        couple.id = "c1";
        AppUtils.currentCouple = AppUtils.coupleData = couple;
        Robolectric.buildActivity(BalanceActivity.class).setup().destroy();
        int itemId = acquired().itemId;
        // 99 shares are counted in advance, so the share below is the day's hundredth and the one
        // after it goes over the limit.
        for (int i = 0; i < 99; i++) AppUtils.incrementDailyCount(app);

        // Opened to share: the choice first, then the guess of the partner's choice.
        Intent share = new Intent(app, BGAnswerActivity.class).putExtra("itemId", itemId).putExtra("forceShare", true);
        BGAnswerActivity screen = Robolectric.buildActivity(BGAnswerActivity.class, share).setup().get();
        screen.findViewById(R.id.optionA).performClick();
        screen.findViewById(R.id.btnSubmit).performClick();
        // The first submit records the choice and switches the screen to mode 1, the guess.
        assertEquals(1, screen.mode);
        screen.findViewById(R.id.optionB).performClick();
        screen.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DocumentSnapshot shared = FirebaseFirestore.getInstance().collection("Couples").document("c1")
                .collection("Balance").document("b" + itemId).get().getResult();
        // The shared document keys answers by uid. Option A is stored as choice 1, and the guess
        // of option B as 2, which is also kept locally.
        assertEquals(1L, shared.get("answers." + uid + ".choice"));
        assertEquals(2L, shared.get("answers." + uid + ".guess"));
        assertEquals(2, db.getBalanceById(itemId).guess);
        assertTrue(screen.isFinishing());

        // That was the day's hundredth share: the next guess stays on this phone.
        int next = otherItem(itemId);
        // Makes another item today's, answered A and sealed, so it can be opened straight into
        // guess mode.
        db.getWritableDatabase().execSQL("UPDATE Balance SET acquireDate = ?, myChoice = 1, seal = 1 WHERE itemId = ?",
                new Object[]{AppUtils.todayKey(), next});
        BGAnswerActivity again = Robolectric.buildActivity(BGAnswerActivity.class,
                new Intent(app, BGAnswerActivity.class).putExtra("itemId", next).putExtra("mode", 1)).setup().get();
        again.findViewById(R.id.optionA).performClick();
        again.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Past the daily limit, no document is written and the screen does not finish.
        assertFalse(FirebaseFirestore.getInstance().collection("Couples").document("c1")
                .collection("Balance").document("b" + next).get().getResult().exists());
        assertFalse(again.isFinishing());
    }

    @Test
    public void anAnsweredGameIsGuessedFromTheTodayTabSharedAndGrantedByTheUnlockAdOnAPhoneWithoutRows() {
        online();
        signIn("user-a");
        Map<String, Object> create = new HashMap<>();
        create.put("user1Name", "Mina");
        // The callable returns an invite code that user-b then uses to join, forming a couple of
        // two accounts.
        Map<?, ?> made = (Map<?, ?>) FirebaseFunctions.getInstance().getHttpsCallable("createCoupleWithCode").call(create).getResult().getData();
        signIn("user-b");
        Map<String, Object> join = new HashMap<>();
        join.put("inviteCode", made.get("inviteCode"));
        join.put("user2Name", "Joon");
        FirebaseFunctions.getInstance().getHttpsCallable("joinCoupleByCode").call(join);
        shadowOf(Looper.getMainLooper()).idle();

        // A has answered today's game (as in the first test): the Today tab's "Played" and the archive row lead on to
        // the guess, which is shared and shows in the shared tab.
        openAs("user-a");
        ActivityController<BalanceActivity> balance = Robolectric.buildActivity(BalanceActivity.class).setup();
        int itemId = acquired().itemId;
        // Marks today's item answered without the answer screen. pause().resume() lets the Today
        // tab refresh its button to bg_tap_completed.
        db.submitAnswer(itemId, 1, null);
        balance.pause().resume();
        assertEquals(app.getString(R.string.bg_tap_completed), text(balance.get(), R.id.btnChoose));
        balance.get().findViewById(R.id.tabArchive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView archive = balance.get().findViewById(R.id.balanceArchiveRecyclerView);
        // Position 1 is today's item row in the archive, and clicking it starts BGAnswerActivity.
        // That intent is consumed here, so the Today tab's button supplies the next one.
        archive.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(BGAnswerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        balance.get().findViewById(R.id.tabToday).performClick();
        balance.get().findViewById(R.id.btnChoose).performClick();
        BGAnswerActivity guess = Robolectric.buildActivity(BGAnswerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Opened on an answered item, the screen starts in mode 1, the guess.
        assertEquals(1, guess.mode);
        guess.findViewById(R.id.optionB).performClick();
        guess.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guess.isFinishing());
        SMainActivity shared = Robolectric.buildActivity(SMainActivity.class).setup().get();
        // The shared space's balance tab must list the one shared game.
        shared.ofmTabIcon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shared.balanceItems.size());

        // B's phone never opened the balance game: the card's unlock ad makes the rows and grants the game.
        db.getWritableDatabase().delete("Balance", null, null);
        openAs("user-b");
        SMainActivity partner = Robolectric.buildActivity(SMainActivity.class).setup().get();
        partner.ofmTabIcon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView cards = partner.loveStoryRecycler;
        // Measuring and laying out the list creates the view holders that
        // findViewHolderForAdapterPosition needs.
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 2000);
        // The unlock ad on the card at position 1 must create the local rows, stamp the item with
        // today's key, and reveal the write button.
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivCoupleShare).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(AppUtils.todayKey(), db.getBalanceById(itemId).acquireDate);
        assertEquals(View.VISIBLE, cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnWrite).getVisibility());
    }

    /** The network is on: the shared space and the share need it. */
    private void online() {
        AppUtils.getAppContext(app);
        // Gives the active network an internet capability, so the app's connectivity check passes.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
    }

    /** Signs user in with a Google ID token naming it (the Auth stand-in reads sub, email, name); returns its uid. */
    private static String signIn(String user) {
        // The given name is used for sub, email and name, and the uid read back afterwards is what
        // the answers map is keyed by.
        String claims = "{\"sub\":\"" + user + "\",\"email\":\"" + user + "@example.com\",\"name\":\"" + user + "\"}";
        String jwt = "e30." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".sig";
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(jwt, null));
        shadowOf(Looper.getMainLooper()).idle();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** user's phone, signed in: its couple is loaded as the home's start loads it (AppUtils.loadShareStatus). */
    private void openAs(String user) {
        // The session is cleared before the sign-in so the couple loaded next belongs to `user`.
        AppUtils.clearSession(app, null);
        signIn(user);
        // loadShareStatus needs an Activity, so a bare one is built. The listener does nothing
        // because the test only needs the couple session loaded.
        AppUtils.loadShareStatus(Robolectric.buildActivity(Activity.class).get(), new PageEventListener() {
            @Override public void onDismiss() {}
            @Override public void onRefresh() {}
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BalanceItem acquired() {
        // Returns the earliest acquired row by seq. At least one must exist, since moveToFirst's
        // result is not checked.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT * FROM Balance WHERE acquireDate > 0 ORDER BY seq LIMIT 1", null);
        c.moveToFirst();
        BalanceItem item = CoupleDatabase.balanceFromCursor(c);
        c.close();
        return item;
    }

    private int otherItem(int itemId) {
        // queryCount reads the first column of the first row, here the itemId of some item other
        // than the given one.
        return db.queryCount("SELECT itemId FROM Balance WHERE itemId != " + itemId + " LIMIT 1");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
