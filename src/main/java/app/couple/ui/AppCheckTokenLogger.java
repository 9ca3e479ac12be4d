/*
 * Records the outcome of a Google Play services task as a Firebase Analytics "app_check_token"
 * event, with a result of "ok" or "error" and an error text. It then stores the given day in the
 * preferences under "app_check_log_day".
 */
package app.couple.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class AppCheckTokenLogger implements OnCompleteListener {
   public final Context context;
   public final SharedPreferences prefs;
   public final int day;

   public AppCheckTokenLogger(Context context, SharedPreferences prefs, int day) {

      this.context = context;
      this.prefs = prefs;
      this.day = day;
   }

   @Override
   public final void onComplete(Task task) {
      Context context = this.context;
      SharedPreferences prefs = this.prefs;
      int day = this.day;

      try {
         Bundle bundle = new Bundle();
         if (task.isSuccessful()) {
            bundle.putString("result", "ok");
            bundle.putString("error", "");
         } else {
            Throwable err = task.getException();
            // The text stays empty when the task failed without an exception, so "error" is logged
            // as an empty string.
            String errMsg = "";
            if (err != null) {
               errMsg = err.getClass().getSimpleName() + ":" + err.getMessage();
            }

            bundle.putString("result", "error");
            // The text is the exception's simple class name, a colon and its message, cut to its
            // first 100 characters; a 130-character string keeps characters 0 to 99.
            if (errMsg.length() > 100) {
               errMsg = errMsg.substring(0, 100);
            }

            bundle.putString("error", errMsg);
         }

         FirebaseAnalytics.getInstance(context).logEvent("app_check_token", bundle);
         // The day is saved only after logEvent returns without throwing; any exception skips the
         // save and is swallowed.
         prefs.edit().putInt("app_check_log_day", day).apply();
      } catch (Exception e) {
         ;
      }

   }
}
