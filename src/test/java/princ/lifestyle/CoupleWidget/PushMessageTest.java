/*
 * Checks the two entry points of the messaging service. An incoming data message must post one
 * notification whose tap opens the app's entry screen, with profile 1 in the cId extra. A new push
 * token must be written where AppUtils.tokenDocument finds it for the signed-in user. The service
 * is created fresh for each test with Robolectric.setupService, after notification permission is
 * granted so posting is allowed.
 */
package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.couple.ui.AppUtils;

/** Pushes from the partner become notifications that open the app; a new push token is kept for the user. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private Application app;
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    @Test
    public void aCommentOnALoveStoryIsNotifiedAndOpensTheApp() {
        // Only data fields are set: type selects the comment kind and body is quoted into the
        // text.
        service.onMessageReceived(new RemoteMessage.Builder("partner")
                .addData("type", "comment_lovestory").addData("body", "Our trip").build());

        // Exactly one notification is expected, so nothing else may be posted for this message.
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(app.getString(R.string.push_comment), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Left a comment on \"Our trip\".", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The intent saved in the tap's PendingIntent is inspected instead of sending it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppEntryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("cId", 0));
    }

    @Test
    public void aNewTokenIsKeptForTheSignedInUser() {
        String claims = "{\"sub\":\"mina\",\"email\":\"mina@example.com\",\"name\":\"Mina\"}";
        // A token shaped like a JWT: header, claims in base64url without padding or line breaks,
        // and a fixed signature part, joined by dots.
        String jwt = "e30." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".sig";
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(jwt, null));
        // Sign-in completes asynchronously; idling the main looper lets it finish before the uid
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        service.onNewToken("token-1");
        // The token write is asynchronous too, so the looper runs before the document is read
        // back.
        shadowOf(Looper.getMainLooper()).idle();

        // The document is read through the same path helper the app uses, keyed by uid and token.
        Task<DocumentSnapshot> stored = AppUtils.tokenDocument(uid, "token-1").get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stored.getResult().exists());
    }
}
