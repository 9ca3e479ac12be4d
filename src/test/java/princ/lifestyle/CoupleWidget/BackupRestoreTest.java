/*
 * Runs a cloud backup and then a restore through BackUpActivity under Robolectric, against a
 * database seeded with one couple and one Diary row and a signed-in Google user. The first backup
 * is made to fail by creating a directory at the path where the uploaded database file would land,
 * and the test checks that the date field still reports no backup. Once that directory is removed,
 * the backup succeeds and a second one the same day is refused with a toast. The local database is
 * then deleted and row 1 restores it, which ends by starting LoadingActivity. tapRowAndConfirm and
 * waitFor drive the taps and the background work through the main looper.
 */
package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.ListView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.ThemeStyle;

/** Cloud backup and restore through BackUpActivity: each once a day, the restore reloads the database. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    private Application app;

    @Before
    public void signedInWithACoupleAndAStory() {
        // Each test gets the Robolectric application again, so files and databases it writes are
        // looked up under its directories.
        app = RuntimeEnvironment.getApplication();
        CoupleDatabase.resetCache();
        // Id 1 must match the couple inserted below and the findCouple(1) lookups in the test.
        AppUtils.setCoupleId(app, 1);
        CoupleDatabase database = new CoupleDatabase(app);
        ThemeStyle couple = new ThemeStyle();
        couple.id = 1;
        couple.hint = "Mina";
        couple.description = "Joon";
        database.insertCouple(couple);
        ContentValues story = new ContentValues();
        story.put("date", "20240305");
        story.put("body", "Our first trip");
        // This Diary row is what the final count query expects to find again after the restore.
        database.getWritableDatabase().insert("Diary", null, story);
        String claims = "{\"sub\":\"user-1\",\"email\":\"mina@example.com\",\"name\":\"Mina\"}";
        // The claims go, URL-safe Base64 without padding or line breaks, between two dot-separated
        // parts in the shape of a JWT, and the signed-in user's uid is later read back to build
        // the storage path.
        String token = "e30." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".sig";
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null));
    }

    @Test
    public void backupThenRestoreOnAnEmptiedDatabaseBringsTheCoupleAndTheStoryBack() {
        BackUpActivity screen = Robolectric.buildActivity(BackUpActivity.class).setup().get();
        // The first try fails (a folder stands where the database goes); after its message the next tap backs up.
        File blocker = new File(app.getFilesDir(), "firebase-storage/_DEFAULT_/"
                + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/CoupleWidget.db");
        // mkdirs must succeed, because a directory standing at the file's path is what makes this
        // first upload fail.
        assertTrue(blocker.mkdirs());
        tapRowAndConfirm(screen, 0);
        waitFor(() -> !screen.isSyncing);
        // Dismisses the failure message, whose dialog is the latest one once syncing has stopped.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmOk).performClick();
        assertEquals(app.getString(R.string.backup_none), screen.dateField.getText().toString());
        assertTrue(blocker.delete());
        tapRowAndConfirm(screen, 0);
        // All three conditions are checked together because the upload finishes on worker threads:
        // a dialog alone can still be the confirm dialog, and flag 48 only turns positive after
        // the backup completes.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && screen.database.getFlag(48, -1) > 0 && !screen.isSyncing);
        // The screen shows the new backup's day under its message.
        assertEquals(app.getString(R.string.backup_last, AppUtils.formatDate(Calendar.getInstance(), false)),
                screen.dateField.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmOk).performClick();
        // The upload wrote a firebase-storage tree under the app's files directory, which the
        // restore later reads from.
        assertTrue(new File(app.getFilesDir(), "firebase-storage").exists());

        // A second backup the same day is refused.
        BackUpActivity again = Robolectric.buildActivity(BackUpActivity.class).setup().get();
        // A fresh activity still sees today's backup, so the once-a-day rule shows a toast instead
        // of a dialog.
        tapRowAndConfirm(again, 0);
        assertEquals(app.getString(R.string.cloud_backup_once_day), ShadowToast.getTextOfLatestToast());

        // The phone's data is gone; the restore brings it back.
        app.deleteDatabase("Widget.db");
        // Cleared after the file is deleted, so the next CoupleDatabase is built against the
        // now-missing database and findCouple(1) returns null.
        CoupleDatabase.resetCache();
        assertNull(new CoupleDatabase(app).findCouple(1));
        BackUpActivity restore = Robolectric.buildActivity(BackUpActivity.class).setup().get();
        // Row 1 of the list is the restore, as row 0 is the backup.
        tapRowAndConfirm(restore, 1);
        // Each round clicks OK on the completion dialog only once flag 17 is positive.
        // peekNextStartedActivity does not consume the intent, so the same started LoadingActivity
        // is still seen on later rounds.
        waitFor(() -> {
            Intent started = shadowOf(app).peekNextStartedActivity();
            Dialog done = ShadowDialog.getLatestDialog();
            if (done != null && done.isShowing() && done.findViewById(R.id.btnConfirmOk) != null
                    && new CoupleDatabase(app).getFlag(17, -1) > 0) {
                done.findViewById(R.id.btnConfirmOk).performClick();
            }
            return started != null && LoadingActivity.class.getName().equals(started.getComponent().getClassName());
        });

        // A new CoupleDatabase reads the restored file, and the couple's hint and the Diary row
        // must match what was seeded.
        CoupleDatabase restored = new CoupleDatabase(app);
        ThemeStyle couple = restored.findCouple(1);
        assertNotNull(couple);
        assertEquals("Mina", couple.hint);
        assertEquals(1, restored.queryCount("SELECT COUNT(*) FROM Diary WHERE body = 'Our first trip'"));
    }

    /** Taps a row of the backup screen and answers OK to its question. */
    private static void tapRowAndConfirm(BackUpActivity screen, int row) {
        // Clicks row `row` with id `row`, idles so the question dialog is created, then idles
        // again after OK so the resulting work is posted.
        ListView list = screen.findViewById(R.id.listView);
        list.performItemClick(null, row, row);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmOk).performClick();
        idle();
    }

    /** Runs the main looper, and lets the app's worker threads finish, until the condition holds. */
    private static void waitFor(BooleanSupplier done) {
        // Up to 200 rounds, each advancing the main looper by 500 ms of simulated time and
        // sleeping 20 ms of real time. That is about 100 s on the looper clock and 4 s of real
        // sleep before giving up.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep lets the app's own worker threads run between looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("not done in time");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
