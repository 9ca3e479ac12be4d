package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.couple.ui.AppUtils;
import app.couple.ui.CommentBottomSheet;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.StoryViewHolder;
import app.couple.ui.ThemeStyle;

/**
 * The shared space with two users, A and B, who take turns on the stand-ins (one Firebase project, two phones:
 * switching clears the local preferences and signs the other one in).
 */
@RunWith(RobolectricTestRunner.class)
public class SharedSpaceTest {
    private static final String A = "user-a";
    private static final String B = "user-b";

    private Application app;

    @Before
    public void freshPhone() {
        app = RuntimeEnvironment.getApplication();
        AppUtils.getAppContext(app);
        AppUtils.setCoupleId(app, 1);
        // The phone's own couple 1, as the first start's tutorial leaves it: the home and the story editor need it.
        ThemeStyle own = new ThemeStyle();
        own.id = 1;
        own.date = Calendar.getInstance();
        new CoupleDatabase(app).insertCouple(own);
        // The shared space needs the network.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        otherPhone();
    }

    @Test
    public void aMakesTheCoupleAndBJoinsWithItsCode() {
        // A: Google sign-in, nickname, the couple with an invite code.
        Intent next = signInOnScreen(A);
        assertEquals(SNicknameActivity.class.getName(), next.getComponent().getClassName());
        SNicknameActivity nickname = Robolectric.buildActivity(SNicknameActivity.class, next).setup().get();
        nickname.nicknameEt.setText("x");
        nickname.btnComplete.performClick();
        assertNull(shadowOf(nickname).getNextStartedActivity());
        nickname.nicknameEt.setText("Mina");
        nickname.btnComplete.performClick();
        SCoupleConnectActivity connectA = connectScreen(shadowOf(nickname).getNextStartedActivity());
        String code = connectA.inviteCodeText.getText().toString();
        assertEquals(9, code.length());
        // Until B joins, A's "Couple space" on the home opens the connect screen with the code again.
        Intent waiting = open(A);
        assertEquals(SCoupleConnectActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals(code, Robolectric.buildActivity(SCoupleConnectActivity.class, waiting).setup().get().inviteCodeText.getText().toString());

        // B on the other phone: its own couple of one gives way to A's when it joins with A's code.
        otherPhone();
        next = signInOnScreen(B);
        SNicknameActivity nicknameB = Robolectric.buildActivity(SNicknameActivity.class, next).setup().get();
        nicknameB.nicknameEt.setText("Joon");
        nicknameB.btnComplete.performClick();
        SCoupleConnectActivity connectB = connectScreen(shadowOf(nicknameB).getNextStartedActivity());
        connectB.enterCodeButton.performClick();
        AlertDialog enter = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) enter.findViewById(R.id.edit_invite_code)).setText(code);
        enter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SMainActivity.class.getName(), shadowOf(connectB).getNextStartedActivity().getComponent().getClassName());

        List<DocumentSnapshot> couples = done(FirebaseFirestore.getInstance().collection("Couples").get()).getDocuments();
        assertEquals(1, couples.size());
        assertEquals(1L, (long) couples.get(0).getLong("state"));
        assertEquals("Mina", couples.get(0).getString("user1Name"));
        assertEquals("Joon", couples.get(0).getString("user2Name"));

        // A's phone goes straight to the shared space now.
        otherPhone();
        assertEquals(SMainActivity.class.getName(), signInOnScreen(A).getComponent().getClassName());
        SMainActivity main = Robolectric.buildActivity(SMainActivity.class).setup().get();
        assertFalse(main.isFinishing());
    }

    @Test
    public void aStoryOfAReachesBWhoseLikeAndCommentReachIt() {
        String coupleId = connectedCouple();

        // A writes a story on the phone; as couple 1 it goes to the shared space.
        open(A);
        Calendar today = Calendar.getInstance();
        Intent write = new Intent(app, AddLoveStoryActivity.class).putExtra("ID", 0)
                .putExtra("Year", today.get(Calendar.YEAR)).putExtra("Month", today.get(Calendar.MONTH))
                .putExtra("Day", today.get(Calendar.DAY_OF_MONTH));
        AddLoveStoryActivity story = Robolectric.buildActivity(AddLoveStoryActivity.class, write).setup().get();
        story.contentEditor.setText("Our first trip");
        // The editor offers the send switch to a linked couple; it sends only when turned on.
        assertEquals(View.VISIBLE, story.sendLayout.getVisibility());
        story.sendSwitch.setChecked(true);
        story.findViewById(R.id.ok_rl).performClick();
        idle();
        List<DocumentSnapshot> stories = done(FirebaseFirestore.getInstance().collection("Couples").document(coupleId)
                .collection("LoveStory").get()).getDocuments();
        assertEquals(1, stories.size());

        // B sees it in the love story tab, likes it and comments on it.
        open(B);
        app.getSharedPreferences("couplewidget", Context.MODE_PRIVATE).edit().putInt("REVIEW_CNT", 2).commit();
        SMainActivity main = Robolectric.buildActivity(SMainActivity.class).setup().get();
        StoryViewHolder row = storyRow(main);
        assertEquals("Our first trip", row.nameText.getText().toString());
        row.animation.performClick();
        idle();
        CommentBottomSheet sheet = comments(main, row);
        sheet.commentInput.setText("Lovely");
        sheet.sendButton.performClick();
        idleFor(500);

        DocumentSnapshot shared = done(stories.get(0).getReference().get());
        assertEquals(1L, (long) shared.getLong("likeCount"));
        Map<?, ?> comments = (Map<?, ?>) shared.get("comments");
        assertEquals(1, comments.size());
        assertEquals("Lovely", ((Map<?, ?>) comments.values().iterator().next()).get("body"));
        assertEquals(1, sheet.comments.size());

        // A reads B's comment under B's nickname.
        open(A);
        SMainActivity mainA = Robolectric.buildActivity(SMainActivity.class).setup().get();
        RecyclerView commentsA = comments(mainA, storyRow(mainA)).commentsList;
        layout(commentsA);
        assertEquals("Joon", ((TextView) commentsA.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_comment_user)).getText().toString());
    }

    /** The shared space's love story tab, laid out: its row of the one story. */
    private static StoryViewHolder storyRow(SMainActivity main) {
        main.loveStoryTabIcon.performClick();
        idleFor(1000);
        assertEquals(1, main.loveStoryItems.size());
        layout(main.loveStoryRecycler);
        return (StoryViewHolder) main.loveStoryRecycler.findViewHolderForAdapterPosition(1);
    }

    /** The story row's tap opens its comment sheet. */
    private static CommentBottomSheet comments(SMainActivity main, StoryViewHolder row) {
        row.itemView.performClick();
        idle();
        return (CommentBottomSheet) main.getSupportFragmentManager().findFragmentByTag("CommentBottomSheet");
    }

    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
    }

    @Test
    public void disconnectAndReconnectMoveBothPhones() {
        String coupleId = connectedCouple();

        // A disconnects from the account screen.
        open(A);
        SAccountInfoActivity info = Robolectric.buildActivity(SAccountInfoActivity.class).setup().get();
        info.accountBrokenLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmOk).performClick();
        idle();
        assertEquals(2L, state(coupleId));
        assertEquals(SCoupleBrokenActivity.class.getName(), open(A).getComponent().getClassName());

        // B sees the broken couple with its delete date and asks to reconnect.
        Intent broken = open(B);
        assertEquals(SCoupleBrokenActivity.class.getName(), broken.getComponent().getClassName());
        SCoupleBrokenActivity brokenB = Robolectric.buildActivity(SCoupleBrokenActivity.class, broken).setup().get();
        idle();
        assertTrue(brokenB.remainingTimeText.getText().toString().startsWith(app.getString(R.string.auto_delete_date)));
        brokenB.reconnectButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmOk).performClick();
        idle();
        assertEquals(4L, state(coupleId));
        assertEquals(SReconnectRequestingActivity.class.getName(), shadowOf(brokenB).getNextStartedActivity().getComponent().getClassName());

        // A gets the request and accepts it: both are connected again.
        Intent received = open(A);
        assertEquals(SReconnectReceivedActivity.class.getName(), received.getComponent().getClassName());
        SReconnectReceivedActivity receivedA = Robolectric.buildActivity(SReconnectReceivedActivity.class, received).setup().get();
        idle();
        receivedA.button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmOk).performClick();
        idle();
        assertEquals(1L, state(coupleId));
        assertEquals(SMainActivity.class.getName(), shadowOf(receivedA).getNextStartedActivity().getComponent().getClassName());
        assertEquals(SMainActivity.class.getName(), open(B).getComponent().getClassName());
    }

    @Test
    public void deletingTheAccountTakesTheUsersDataAway() {
        String coupleId = connectedCouple();
        open(A);
        String uidA = AppUtils.getCurrentUid();
        AppUtils.saveSharedToken(app, uidA, "token-a", null);
        idle();

        SAccountManageActivity manage = Robolectric.buildActivity(SAccountManageActivity.class).setup().get();
        manage.deleteAccountLayout.performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) warning.findViewById(R.id.cbUnderstand1)).setChecked(true);
        ((CheckBox) warning.findViewById(R.id.cbUnderstand2)).setChecked(true);
        ((CheckBox) warning.findViewById(R.id.cbUnderstand3)).setChecked(true);
        warning.findViewById(R.id.btnContinue).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Only the exact word lets the delete button go.
        ((EditText) confirm.findViewById(R.id.etConfirmText)).setText("delete");
        assertFalse(confirm.findViewById(R.id.btnDeleteForever).isEnabled());
        ((EditText) confirm.findViewById(R.id.etConfirmText)).setText(app.getString(R.string.delete));
        confirm.findViewById(R.id.btnDeleteForever).performClick();
        idle();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        assertFalse(done(db.collection("Users").document(uidA).get()).exists());
        assertTrue(done(db.collection("Users").document(uidA).collection("tokens").get()).isEmpty());
        DocumentSnapshot couple = done(db.collection("Couples").document(coupleId).get());
        assertFalse(((List<?>) couple.get("users")).contains(uidA));
        assertEquals(2L, (long) couple.getLong("state"));
        assertNull(AppUtils.getCoupleId());
    }

    // ---------------------------------------------------------------------------------------------

    /** Another phone: nobody signed in, no local state of the shared space. */
    private void otherPhone() {
        FirebaseAuth.getInstance().signOut();
        app.getSharedPreferences("couplewidget", Context.MODE_PRIVATE).edit().clear().commit();
        AppUtils.clearSession(app, null);
        AppUtils.requestCount = 0;
    }

    /** Signs user in from the sign-in screen and returns the screen it moves on to. */
    private Intent signInOnScreen(String user) {
        SLoginActivity login = Robolectric.buildActivity(SLoginActivity.class).setup().get();
        login.button.performClick();
        Intent google = shadowOf(login).getNextStartedActivityForResult().intent;
        // Robolectric lists an activity started for a result in both of its queues: take it off the plain one too.
        assertEquals(google, shadowOf(login).getNextStartedActivity());
        GoogleSignInAccount account = GoogleSignInAccount.zaa(user, idToken(user), user + "@example.com", user,
                null, null, null, Long.MAX_VALUE / 1000, user, new HashSet<>());
        shadowOf(login).receiveResult(google, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        idleFor(4000);
        return nextOrAlert(login);
    }

    /** The next screen, after the one-time notice of a new couple (its OK opens the connect screen). */
    private Intent nextOrAlert(SLoginActivity login) {
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(notice);
            notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            next = shadowOf(login).getNextStartedActivity();
        }
        return next;
    }

    /** The sign-in screen after the nickname: it makes the couple and opens the connect screen. */
    private SCoupleConnectActivity connectScreen(Intent login) {
        assertEquals(SLoginActivity.class.getName(), login.getComponent().getClassName());
        SLoginActivity again = Robolectric.buildActivity(SLoginActivity.class, login).setup().get();
        idleFor(4000);
        Intent connect = nextOrAlert(again);
        assertEquals(SCoupleConnectActivity.class.getName(), connect.getComponent().getClassName());
        return Robolectric.buildActivity(SCoupleConnectActivity.class, connect).setup().get();
    }

    /**
     * user's phone taps "Couple space" on the home: a linked couple goes straight to the shared space, any other to the
     * sign-in screen, which reads the couple and moves on.
     */
    private Intent open(String user) {
        otherPhone();
        done(FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken(user), null)));
        app.getSharedPreferences("couplewidget", Context.MODE_PRIVATE).edit().putInt("SHARED_AGE_CHECK_NOTICE", 1)
                .putInt("SHARED_LOGIN_COUPLE_NOTICE", 1).commit();
        new CoupleDatabase(app).setFlag(47, 1);
        // The home's empty profile slots spin for as long as they show: frames run only as the clock moves (and what is
        // posted behind a frame waits for the next one).
        ShadowChoreographer.setPaused(true);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().menuText3.performClick();
        idleFor(1000);
        idleFor(100);
        // The home closes with its last frame run, so the screens after it draw as before.
        home.pause().stop().destroy();
        ShadowChoreographer.setPaused(false);
        idleFor(100);
        Intent next = shadowOf(app).getNextStartedActivity();
        if (!next.getComponent().getClassName().equals(SLoginActivity.class.getName())) {
            return next;
        }
        SLoginActivity login = Robolectric.buildActivity(SLoginActivity.class, next).setup().get();
        idleFor(1000);
        return shadowOf(login).getNextStartedActivity();
    }

    /** A and B connected on the server, as after the first test; returns the couple id. */
    private String connectedCouple() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        done(auth.signInWithCredential(GoogleAuthProvider.getCredential(idToken(A), null)));
        Map<String, Object> create = new HashMap<>();
        create.put("user1Name", "Mina");
        Map<?, ?> made = (Map<?, ?>) done(FirebaseFunctions.getInstance().getHttpsCallable("createCoupleWithCode").call(create)).getData();
        done(auth.signInWithCredential(GoogleAuthProvider.getCredential(idToken(B), null)));
        Map<String, Object> join = new HashMap<>();
        join.put("inviteCode", made.get("inviteCode"));
        join.put("user2Name", "Joon");
        done(FirebaseFunctions.getInstance().getHttpsCallable("joinCoupleByCode").call(join));
        auth.signOut();
        return (String) made.get("coupleId");
    }

    private long state(String coupleId) {
        return done(FirebaseFirestore.getInstance().collection("Couples").document(coupleId).get()).getLong("state");
    }

    /** A Google ID token whose claims name the user (the Auth stand-in reads sub, email, name). */
    private static String idToken(String user) {
        String claims = "{\"sub\":\"" + user + "\",\"email\":\"" + user + "@example.com\",\"name\":\"" + user + "\"}";
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), flags) + ".sig";
    }

    /** The result of a stand-in task (they come back complete; their listeners run on the main looper). */
    private static <T> T done(Task<T> task) {
        idle();
        if (!task.isSuccessful()) {
            throw new AssertionError(task.getException());
        }
        return task.getResult();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
