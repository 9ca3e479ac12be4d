package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.couple.ui.AppUtils;
import app.couple.ui.BackupInfo;
import app.couple.ui.CardAdapter;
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
        db.initialize(app);
        // A question from an earlier day besides today's: the archive then offers one more.
        ContentValues earlier = new ContentValues();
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

        assertEquals(3, db.queryCount("SELECT COUNT(*) FROM CoupleQuestion WHERE acquire_date > 0"));
        assertEquals(AppUtils.todayKey(), db.getFlag(5103, 0));
        assertFalse(adapter.showShareCard);
    }
}
