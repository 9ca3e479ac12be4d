/*
 * Turns incoming Firebase Cloud Messaging data messages into local notifications and uploads
 * refreshed push tokens. onMessageReceived reads "type" and "body" from the payload. For question
 * and balance types, the body is a numeric id that is replaced by a short subject text looked up
 * through CoupleDatabase or DateFormatter. The type's position in ntypes then selects a title
 * string resource and a description, which is either another resource or a sentence from
 * buildLocalizedText. The notification is posted on the "couple_comment" channel and opens
 * AppEntryActivity. onNewToken sends the token through AppUtils only when a user is signed in and
 * the stored notification state is not 2.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import app.couple.ui.AppUtils;
import app.couple.ui.BackupInfo;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.PickerItem;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    /**
     * The position of each entry is the case number used by both switch statements in
     * onMessageReceived, so inserting or reordering entries shifts which title and description
     * every type gets.
     */
    public final String[] ntypes = {
        "story",
        "comment_lovestory",
        "like_lovestory",
        "ofm",
        "comment_ofm",
        "like_ofm",
        "cq",
        "comment_cq",
        "like_cq",
        "poke_cq",
        "open_cq",
        "tarot",
        "open_tarot",
        "balance",
        "open_balance",
        "poke_balance",
        "tree_water",
        "mood"
    };

    /**
     * Picks the language from AppUtils.getLanguageCode() and wraps the subject in that language's
     * quotation marks. It then returns one sentence by type: 0 comment, 1 like, 2 now viewable, 3
     * please answer, 4 already picked. For example, type 1 with subject Trip in English gives:
     * Liked "Trip".
     */
    public static String buildLocalizedText(int type, String subject)
    {
        String lang = AppUtils.getLanguageCode();
        if(lang.equals("ko")) {
            // Each language branch re-quotes the subject before choosing the sentence, so callers
            // pass the bare subject text.
            subject = "'"+subject+"'";
            if(type==0)
                return subject+"에 댓글을 남겼어요.";
            if(type==1)
                return subject+"에 좋아요를 눌렀어요.";
            if(type==2)
                return subject+" 답변을 볼 수 있게 됐어요.";
            if(type==3)
                return subject+"에 답변해주세요.";
            if(type==4)
                return subject+"에서 상대가 먼저 골랐어요.";
        }
        else if(lang.equals("de")) {
            subject = "„"+subject+"“";
            if(type==0)
                return "Hat "+subject+" kommentiert.";
            if(type==1)
                return "Hat "+subject+" mit „Gefällt mir“ markiert.";
            if(type==2)
                return subject+" kann jetzt angesehen werden.";
            if(type==3)
                return "Bitte beantworte "+subject+".";
            if(type==4)
                return "Bei "+subject+" wurde schon gewählt.";
        }
        else if(lang.equals("es")) {
            subject = "«"+subject+"»";
            if(type==0)
                return "Comentó en "+subject+".";
            if(type==1)
                return "Le dio Me gusta a "+subject+".";
            if(type==2)
                return subject+" ya está disponible.";
            if(type==3)
                return "Responde "+subject+".";
            if(type==4)
                return "Ya eligió en "+subject+".";
        }
        else if(lang.equals("fr")) {
            subject = "« "+subject+" »";
            if(type==0)
                return "A commenté "+subject+".";
            if(type==1)
                return "A aimé "+subject+".";
            if(type==2)
                return subject+" est maintenant disponible.";
            if(type==3)
                return "Répondez à "+subject+".";
            if(type==4)
                return "A déjà choisi dans "+subject+".";
        }
        else if(lang.equals("it")) {
            subject = "“"+subject+"”";
            if(type==0)
                return "Ha commentato "+subject+".";
            if(type==1)
                return "Ha messo Mi piace a "+subject+".";
            if(type==2)
                return subject+" è ora disponibile.";
            if(type==3)
                return "Rispondi a "+subject+".";
            if(type==4)
                return "Ha già scelto in "+subject+".";
        }
        else if(lang.equals("ja")) {
            subject = "「"+subject+"」";
            if(type==0)
                return subject+"にコメントしました。";
            if(type==1)
                return subject+"にいいねしました。";
            if(type==2)
                return subject+"が閲覧可能になりました。";
            if(type==3)
                return subject+"に回答してください。";
            if(type==4)
                return subject+"で先に選びました。";
        }
        else if(lang.equals("pt")) {
            subject = "“"+subject+"”";
            if(type==0)
                return "Comentou em "+subject+".";
            if(type==1)
                return "Curtiu "+subject+".";
            if(type==2)
                return subject+" já está disponível.";
            if(type==3)
                return "Responda a "+subject+".";
            if(type==4)
                return "Já escolheu em "+subject+".";
        }
        else if(lang.equals("uk")) {
            subject = "«"+subject+"»";
            if(type==0)
                return "Новий коментар до "+subject+".";
            if(type==1)
                return "Нова вподобайка для "+subject+".";
            if(type==2)
                return subject+" тепер доступно для перегляду.";
            if(type==3)
                return "Дайте відповідь на "+subject+".";
            if(type==4)
                return "Ваша половинка вже зробила вибір у "+subject+".";
        }
        else if(lang.equals("ru")) {
            subject = "«"+subject+"»";
            if(type==0)
                return "Оставил(-а) комментарий к "+subject+".";
            if(type==1)
                return "Поставил(-а) отметку «Нравится» для "+subject+".";
            if(type==2)
                return subject+" теперь доступен для просмотра.";
            if(type==3)
                return "Ответьте на "+subject+".";
            if(type==4)
                return "Уже сделал(-а) выбор в "+subject+".";
        }
        else if(lang.equals("zh")) {
            subject = "「"+subject+"」";
            if(type==0)
                return "在"+subject+"留下了留言。";
            if(type==1)
                return "對"+subject+"按了讚。";
            if(type==2)
                return "現在可以查看"+subject+"了。";
            if(type==3)
                return "請回答"+subject+"。";
            if(type==4)
                return "已經在"+subject+"中做出選擇了。";
        }
        else {
            // Any language code not matched above, including an empty one, falls through to
            // English with straight double quotes.
            subject = "\""+subject+"\"";
            if(type==0)
                return "Left a comment on "+subject+".";
            if(type==1)
                return "Liked "+subject+".";
            if(type==2)
                return subject+" is now available to view.";
            if(type==3)
                return "Please answer "+subject+".";
            if(type==4)
                return "Already picked in "+subject+".";
        }
        // Reached only for a type outside 0 to 4, so the caller's description becomes empty while
        // the title is still shown.
        return "";
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Works on a mutable copy of the payload map rather than the map the message returns.
        Map<String, String> data = new HashMap<>(remoteMessage.getData());
        String title = "";
        String desc = "";
        String type = data.get("type");
        // Messages without a "type" key are dropped without posting anything.
        if(type == null) return;
        String body = "";
        // A missing body becomes an empty string, so the numeric parses below throw and drop cq
        // and balance messages that lack an id.
        if(data.get("body")!=null) body = data.get("body");
        // For the five question types, the body carries a question id that is replaced by the
        // question's text cut to 10 characters. For example, body " 12 " parses to 12, and a text
        // of "What do you like" becomes "What do yo". Any exception, such as a non-numeric body,
        // ends handling with no notification.
        if(type.equals("cq") || type.equals("open_cq") ||
            type.equals("poke_cq") || type.equals("comment_cq") ||
            type.equals("like_cq"))
        {
            try {
                int cid=Integer.parseInt(body.trim());
                BackupInfo question = new CoupleDatabase(this).
                                    getQuestionById(cid);
                // The question's fileName field is used as its text. When it is null or empty, the
                // text is loaded from loadQuestionText with the same id instead.
                String qdesc = question != null ? question.fileName : null;
                if(qdesc==null || qdesc.isEmpty())
                    qdesc =
                        CoupleDatabase.
                        loadQuestionText(this, cid);
                // An unresolved question leaves an empty subject, so the notification still posts
                // with just the quotation marks.
                if(qdesc==null) qdesc="";
                else if(qdesc.length()>10)
                    qdesc=qdesc.substring(0,10);
                body = qdesc;
            } catch (Exception e) { return; }
        }
        // For the three balance types, the body is a PickerItem id, and the subject becomes "title
        // VS note" capped at 20 characters. For example, "Coffee" and "Tea" give "Coffee VS Tea"
        // (13 characters, kept whole). Parse or lookup errors drop the message.
        if(type.equals("balance") || type.equals("open_balance") ||
            type.equals("poke_balance")) {
            try {
                int vid=Integer.parseInt(body.trim());
                // DateFormatter is initialized with this service before getPickerItemById is
                // called.
                DateFormatter.initialize(this);
                PickerItem orgItem = DateFormatter.getPickerItemById(vid);
                String qdesc = "";
                // An id with no matching item still produces a notification, with an empty
                // subject.
                if(orgItem == null) qdesc="";
                else {
                    qdesc = orgItem.title + " VS " + orgItem.note;
                    if(qdesc.length()>20)
                        qdesc=qdesc.substring(0,20);
                }
                body = qdesc;
            } catch (Exception e) { return; }
        }
        // mood pushes are not shown as notifications
        if(type.equals("mood")) return;
        // Finds the index of the type in ntypes and maps it to a title resource. A type not in the
        // array leaves the title empty, and the check further down then stops processing.
        for(int i=0; i<ntypes.length; i++) {
            if(!type.equals(ntypes[i])) continue;
            switch(i) {
            case 0: title=getResourceString(R.string.push_lovestory); break;
            case 1: title=getResourceString(R.string.push_comment); break;
            case 2: title=getResourceString(R.string.push_like); break;
            case 3: title=getResourceString(R.string.push_ofm); break;
            case 4: title=getResourceString(R.string.push_comment); break;
            case 5: title=getResourceString(R.string.push_like); break;
            case 6: title=getResourceString(R.string.push_cq); break;
            case 7: title=getResourceString(R.string.push_comment); break;
            case 8: title=getResourceString(R.string.push_like); break;
            case 9: title=getResourceString(R.string.push_cq_foke); break;
            case 10: title=getResourceString(R.string.push_cq_complete); break;
            case 11: title=getResourceString(R.string.push_tarot_partner); break;
            case 12: title=getResourceString(R.string.push_tarot_open); break;
            case 13: title=getResourceString(R.string.push_balance); break;
            case 14: title=getResourceString(R.string.push_balance_open); break;
            case 15: title=getResourceString(R.string.push_balance_poke); break;
            case 16: title=getResourceString(R.string.push_tree_water); break;
            case 17: title=getResourceString(R.string.push_mood); break;
            }
            break;
        }
        // A second pass over the same indices picks the description. The comment and like types
        // feed the resolved body into buildLocalizedText as the subject. The poke types use
        // sentence 3, the open types use 2, and plain balance uses 4.
        for(int i=0; i<ntypes.length; i++) {
            if(!type.equals(ntypes[i])) continue;
            switch(i) {
                case 0: desc=getResourceString(R.string.push_lovestory_desc); break;
                case 1: desc=buildLocalizedText(0,body); break;//0=sq left a comment
                case 2: desc=buildLocalizedText(1,body); break;//1=sq liked
                case 3: desc=getResourceString(R.string.push_ofm_desc); break;
                case 4: desc=buildLocalizedText(0,body); break;//0=ofm left a comment
                case 5: desc=buildLocalizedText(1,body); break;//1=ofm liked
                case 6: desc=getResourceString(R.string.push_cq_desc); break;
                case 7: desc=buildLocalizedText(0,body); break;//0=cq left a comment
                case 8: desc=buildLocalizedText(1,body); break;//1=cq left a like
                case 9: desc=buildLocalizedText(3,body); break;
                case 10: desc=buildLocalizedText(2,body); break;
                case 11: desc=getResourceString(R.string.push_tarot_partner_desc); break;
                case 12: desc=getResourceString(R.string.push_tarot_open_desc); break;
                case 13: desc=buildLocalizedText(4,body); break;
                case 14: desc=buildLocalizedText(2,body); break;
                case 15: desc=buildLocalizedText(3,body); break;
                case 16: desc=getResourceString(R.string.push_tree_water_desc); break;
                case 17: desc=body; break;
            }
            break;
        }
        // Covers unknown types and a title resource that resolves to an empty string; in both
        // cases nothing is posted.
        if(title==null || title.isEmpty()) return;
        Intent intent = new Intent(this, AppEntryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every notification opens AppEntryActivity with the same cId extra of 1, whatever the
        // push type.
        intent.putExtra("cId", 1);
        // The current time truncated to int serves as both the PendingIntent request code and the
        // notification id. As a result, pushes arriving at different milliseconds get separate
        // notifications instead of replacing each other.
        int uniqueCode = (int) System.currentTimeMillis();
        // FLAG_ONE_SHOT lets the intent fire only once. FLAG_IMMUTABLE is the explicit mutability
        // flag that newer Android versions demand for pending intents.
        PendingIntent contentIntent = PendingIntent.getActivity(this, uniqueCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // The channel id here must match the one registered just before notify.
        Notification notification = new NotificationCompat.Builder(this, "couple_comment").
                                    setSmallIcon(R.drawable.new_heart1).
                                    setContentTitle(title).
                                    setContentText(desc).
                                    setAutoCancel(true).
                                    setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).
                                    setPriority(NotificationCompat.PRIORITY_HIGH).
                                    setContentIntent(contentIntent).build();
        NotificationManager notiManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // The channel is registered on every message. Re-creating an existing channel id does not
        // reset the importance the user has set, so this mainly ensures the channel exists before
        // the first notify.
        notiManager.createNotificationChannel(new NotificationChannel("couple_comment","Push Notice",NotificationManager.IMPORTANCE_HIGH));
        notiManager.notify(uniqueCode, notification);
    }

    /**
     * Runs when Firebase issues a new registration token. Without a signed-in user the token is
     * not sent anywhere from here.
     */
    @Override
    public final void onNewToken(String token)
    {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        FirebaseUser user = firebaseAuth.getCurrentUser();
        if(user==null) return;
        SharedPreferences prefs = getSharedPreferences("couplewidget",MODE_PRIVATE);
        // Reads SHARED_NOTI_STATE from the "couplewidget" preferences. A missing value defaults to
        // 0 and the token is uploaded, while a value of 2 skips the upload.
        int snoti = prefs.getInt("SHARED_NOTI_STATE",0);
        if(snoti==2) return;
        // Passes the signed-in user's uid with the new token; the last argument is passed as null.
        AppUtils.updatePushToken(this, user.getUid(), token, null);
    }

    /**
     * Resolves the resource id against the context from AppUtils.getLocalizedContext rather than
     * this service's own context, so titles and fixed descriptions come from that context's
     * resources.
     */
    public final String getResourceString(int resId)
    {
        Context context = AppUtils.getLocalizedContext(this);
        return context.getString(resId);
    }
}
