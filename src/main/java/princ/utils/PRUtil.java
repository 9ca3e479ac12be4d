/*
 * Static helpers that exit the app, open an email composer for bug reports and open a URL. Both
 * launches go through one wrapper that logs the call and ignores a null intent.
 */
package princ.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.safedk.android.utils.Logger;

import java.util.Locale;

import princ.lifestyle.CoupleWidget.PR;

public class PRUtil
{
    public static void exitApp(Activity _act)
    {
        // The task is moved to the back, finished and removed on API 21 and up, and its activities
        // are finished. The transition animation is disabled and the process is ended. An
        // exception skips the remaining steps without any report.
        try
        {
            //1. 태스크 소멸
            _act.moveTaskToBack(true);

            //2. 앱종료

            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                _act.finishAndRemoveTask();
            }

            _act.finishAffinity();
            _act.overridePendingTransition(0, 0);
            System.exit(0);
        }
        catch (Exception e) {}
    }

    public static void SendBugEmail(Context context, String _msg)
    {
        // A PR flag is cleared before composing. The body holds a prompt only when the language is
        // Korean and is empty otherwise. The subject is the given message. The message/rfc822 type
        // targets email apps.
        PR.setIsMainUpate( false );
        String lang = Locale.getDefault().getLanguage();
        Intent email = new Intent(Intent.ACTION_SEND);
        String content = "";
        if( lang.equals("ko"))
        {
            content = "※핸드폰 기종명과 함께 발생한 버그를 알려주세요.";
        }

        email.putExtra( Intent.EXTRA_EMAIL, new String[] {"support@mail.example"} );
        email.putExtra( Intent.EXTRA_SUBJECT, _msg );
        email.putExtra( Intent.EXTRA_TEXT, content );
        email.setType("message/rfc822");
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, email);
    }

    public static void RunWebView(Context context, String web_url)
    {
        // ACTION_VIEW on the parsed URI opens it in whichever app handles that scheme.
        Uri uri = Uri.parse( web_url );
        Intent intent = new Intent( Intent.ACTION_VIEW, uri );
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
    }

    /**
     * Logs the call through the imported Logger, then starts the activity. A null intent returns
     * without starting anything.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
