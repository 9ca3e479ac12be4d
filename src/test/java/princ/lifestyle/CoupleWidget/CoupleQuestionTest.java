/*
 * Tests couple questions under Robolectric. CQMainActivity shows today's question, and
 * CQAnswerActivity stores an answer only after its confirm dialog. The archive marks each question
 * as answered or not and offers an extra question through a rewarded ad once a day. The last test
 * signs in with the network on, seeds a Firestore couple and a partner's answer, and checks that
 * the shared answer and a comment reach Couples/c1/CQ/q3 and show in CQSDetailActivity. setUp
 * resets the database cache and every static couple field so tests don't share a session.
 */
package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.couple.ui.AppUtils;
import app.couple.ui.BackupInfo;
import app.couple.ui.CardAdapter;
import app.couple.ui.CoupleData;
import app.couple.ui.CoupleDatabase;

/** Couple questions: today's question answered, sealed after the confirm, and in the archive. */
@RunWith(RobolectricTestRunner.class)
public class CoupleQuestionTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoupleDatabase.resetCache();
        AppUtils.setCoupleId(app, 1);
        AppUtils.currentCouple = AppUtils.coupleData = null;
        // The cached couple id is cleared too, alongside the couple objects.
        AppUtils.cachedCoupleId = null;
    }

    @Test
    public void answerConfirmedIsSealedAndListedInTheArchive() {
        CQMainActivity main = Robolectric.buildActivity(CQMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CoupleDatabase db = new CoupleDatabase(app);
        String question = ((TextView) main.findViewById(R.id.tvQuestion)).getText().toString();
        assertTrue(question.length() > 0);

        main.findViewById(R.id.btnWriteAnswer).performClick();
        Intent write = shadowOf(app).getNextStartedActivity();
        assertEquals(CQAnswerActivity.class.getName(), write.getComponent().getClassName());
        // The question id travels in the cq_question_id extra. The lookup returns a BackupInfo
        // whose fileName holds the question text and whose filePath holds the answer.
        int questionId = write.getIntExtra("cq_question_id", -1);
        assertEquals(question, db.getQuestionById(questionId).fileName);

        CQAnswerActivity answer = Robolectric.buildActivity(CQAnswerActivity.class, write).setup().get();
        ((EditText) answer.findViewById(R.id.etAnswer)).setText("Your laugh, right away.");
        answer.findViewById(R.id.btnComplete).performClick();
        // Nothing is sealed before the confirm.
        assertEquals(0, db.getQuestionById(questionId).status);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmOk).performClick();

        BackupInfo sealed = db.getQuestionById(questionId);
        assertEquals(1, sealed.status);
        assertEquals("Your laugh, right away.", sealed.filePath);
        assertTrue(answer.isFinishing());

        main.findViewById(R.id.tabArchive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The completed filter must leave exactly the one sealed question.
        main.findViewById(R.id.tabFilterCompleted).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.questionArchiveRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals(question, ((TextView) row.itemView.findViewById(R.id.tvQuestion)).getText().toString());
    }

    @Test
    public void theArchivesExtraQuestionComesAfterTheRewardedAdOnceADay() {
        CoupleDatabase db = new CoupleDatabase(app);
        // initialize runs before the update so that question 1's row exists to be changed.
        db.initialize(app);
        // A question from an earlier day besides today's: the archive then offers one more.
        ContentValues earlier = new ContentValues();
        // Question 1 acquired on an earlier day gives the archive a past question, and with it the
        // share card offering one more.
        earlier.put("acquire_date", 20200101);
        db.getWritableDatabase().update("CoupleQuestion", earlier, "question_id = ?", new String[]{"1"});
        CQMainActivity main = Robolectric.buildActivity(CQMainActivity.class).setup().get();
        main.findViewById(R.id.tabArchive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.questionArchiveRecyclerView);
        CardAdapter adapter = (CardAdapter) list.getAdapter();
        assertTrue(adapter.showShareCard);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivCoupleShare).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Three acquired questions: the earlier one, today's drawn at opening, and the extra one
        // granted by the ad, which also stamps flag 5103 with today's key.
        assertEquals(3, db.queryCount("SELECT COUNT(*) FROM CoupleQuestion WHERE acquire_date > 0"));
        assertEquals(AppUtils.todayKey(), db.getFlag(5103, 0));
        assertFalse(adapter.showShareCard);
    }

    @Test
    public void theArchivesRowsSayWhetherEachQuestionWasAnswered() {
        CoupleDatabase db = new CoupleDatabase(app);
        db.initialize(app);
        // An earlier day's question, answered; today's is drawn at the opening and not answered yet.
        ContentValues earlier = new ContentValues();
        earlier.put("acquire_date", 20200101);
        earlier.put("seal", 1);
        earlier.put("answer", "Your smile.");
        db.getWritableDatabase().update("CoupleQuestion", earlier, "question_id = ?", new String[]{"1"});
        CQMainActivity main = Robolectric.buildActivity(CQMainActivity.class).setup().get();
        main.findViewById(R.id.tabArchive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = main.findViewById(R.id.questionArchiveRecyclerView);
        StringBuilder marks = new StringBuilder();
        // Row 0 is the card of the extra question.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            TextView status = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.btnStatus);
            assertTrue(status.getWidth() > 0);
            marks.append(status.getText()).append(';');
        }
        String answered = app.getString(R.string.label_answered);
        String open = app.getString(R.string.label_not_answered);
        // The two rows' order is not fixed, so either order is accepted.
        assertTrue(marks.toString(), marks.toString().equals(answered + ";" + open + ";")
                || marks.toString().equals(open + ";" + answered + ";"));
    }

    @Test
    public void aSharedAnswerShowsInTheDetailBesideThePartnersAndTakesComments() {
        String uid = signIn("mina");
        CoupleData couple = new CoupleData();
        couple.id = "c1";
        couple.user1 = uid;
        couple.user2 = "joon";
        couple.user1Name = "Mina";
        AppUtils.currentCouple = AppUtils.coupleData = couple;
        // The couple id is stored in shared preferences as well as in the static fields, for code
        // that reads it from there.
        AppUtils.putSharedString(app, AppUtils.COUPLE_ID_KEY, "c1");
        Map<String, Object> link = new HashMap<>();
        link.put("users", java.util.Arrays.asList(uid, "joon"));
        link.put("state", 1L);
        // The couple document lists both users and state 1, as a linked couple.
        FirebaseFirestore.getInstance().collection("Couples").document("c1").set(link);
        CoupleDatabase db = new CoupleDatabase(app);
        db.initialize(app);
        ContentValues today = new ContentValues();
        today.put("acquire_date", AppUtils.todayKey());
        // Question 3 becomes today's, matching the partner's answer in q3.
        db.getWritableDatabase().update("CoupleQuestion", today, "question_id = ?", new String[]{"3"});
        // The partner answered question 3 first.
        Map<String, Object> partner = new HashMap<>();
        partner.put("body", "The walk in the rain.");
        partner.put("createdAt", Timestamp.now());
        Map<String, Object> doc = new HashMap<>();
        doc.put("questionId", 3L);
        doc.put("categoryId", 1L);
        // The answers map is keyed by account id. It is copied into a HashMap because Map.of gives
        // an immutable map.
        doc.put("answers", new HashMap<>(Map.of("joon", partner)));
        doc.put("createdAt", Timestamp.now());
        DocumentReference shared = FirebaseFirestore.getInstance().collection("Couples").document("c1").collection("CQ").document("q3");
        shared.set(doc);

        CQAnswerActivity answer = Robolectric.buildActivity(CQAnswerActivity.class,
                new Intent(app, CQAnswerActivity.class).putExtra("cq_question_id", 3)).setup().get();
        // With a couple and the network on, the share switch starts checked, so the answer is sent
        // to the shared document.
        assertTrue(answer.shareSwitch.isChecked());
        ((EditText) answer.findViewById(R.id.etAnswer)).setText("Our first trip.");
        answer.findViewById(R.id.btnComplete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The answer is merged into answers.<uid>.body beside the partner's, whose entry is left
        // alone.
        assertEquals("Our first trip.", shared.get().getResult().get("answers." + uid + ".body"));
        assertTrue(answer.isFinishing());

        CQSDetailActivity detail = Robolectric.buildActivity(CQSDetailActivity.class,
                new Intent(app, CQSDetailActivity.class).putExtra("cq_doc_id", "q3")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail lays out two answers, the partner's and this user's.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.layoutAnswerContainer)).getChildCount());

        ((EditText) detail.findViewById(R.id.commentInput)).setText("Let's go back there.");
        detail.findViewById(R.id.sendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Sending a comment bumps the document's commentCount and adds it to the detail's list.
        assertEquals(1L, shared.get().getResult().getLong("commentCount").longValue());
        assertEquals(1, detail.comments.size());
        assertEquals("Let's go back there.", ((app.couple.ui.Note) detail.comments.get(0)).body);
        // The comment's author shows by name, not by account id.
        assertEquals("Mina", ((TextView) detail.commentsView.getChildAt(0).findViewById(R.id.tv_comment_user)).getText().toString());
    }

    private String signIn(String who) {
        String claims = "{\"sub\":\"" + who + "\",\"email\":\"" + who + "@example.com\",\"name\":\"" + who + "\"}";
        String jwt = "e30." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".sig";
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(jwt, null));
        shadowOf(Looper.getMainLooper()).idle();
        // Besides signing in, marks the active network as having internet, which sharing needs.
        AppUtils.getAppContext(app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }
}
