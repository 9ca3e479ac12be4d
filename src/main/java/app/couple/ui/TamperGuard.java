/*
 * Keeps process-wide integrity state and reports it to Firebase Analytics. trip keeps only the
 * first reason given. report sends each distinct reason once per process as "tamper_detect", and
 * logSoftSignal sends each name once per process and once per app version as "tamper_signal".
 * Nothing is sent until appContext is set. The class also holds random per-process keys, a clock
 * anchor and a calendar day key.
 */
package app.couple.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;

public abstract class TamperGuard
{

    /**
     * buildKey and sessionKey are drawn from SecureRandom in the static initializer, so they
     * differ in every process.
     */
    public static final int buildKey;
    public static volatile String trippedReason = null;

    public static boolean isTripped() { return trippedReason != null; }
    public static final HashSet reportedSet = new HashSet();
    public static volatile long lastCheckMinute = -1;
    public static long lastReportTime = 0;
    public static int checkCount = 0;

    public static final String[] hookNames = new String[]{"frida", "gum-js"};


    public static volatile boolean softFlag = false;

    public static final String[] xposedNames = new String[]{"xposed", "lspd", "lsposed", "edxp", "substrate", "riru", "zygisk"};
    public static volatile boolean debugFlag = false;

    public static final HashSet softLoggedSet = new HashSet();

    public static synchronized void logSoftSignal(final String name)
    {
        // The in-memory set drops repeats within the process before any preferences work is done.
        if (softLoggedSet.add(name) == false)
        {
            return;
        }

        final Context ctx = appContext;

        if (ctx == null)
        {
            return;
        }

        try
        {
            SharedPreferences prefs = ctx.getSharedPreferences("couplewidget", Context.MODE_PRIVATE);
            String key = "tamper_soft_logged_ver_" + name;
            // API 28 and later read the long version code; older versions read the int
            // versionCode.
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            long currentVersion;

            if (Build.VERSION.SDK_INT >= 28)
            {
                currentVersion = packageInfo.getLongVersionCode();
            }
            else
            {
                currentVersion = packageInfo.versionCode;
            }

            long loggedVersion = prefs.getLong(key, -1);

            // Log each signal only once per app version
            if (loggedVersion == currentVersion)
            {
                return;
            }

            prefs.edit().putLong(key, currentVersion).apply();
        }
        catch (Exception e)
        {

        }

        logAnalytics(ctx, "tamper_signal", name, "");
    }

    /**
     * Sends the event with a "reason" and a "where" string; a null reason becomes "", and any
     * failure is swallowed so callers never see it.
     */
    public static void logAnalytics(Context ctx, String name, String params, String params2)
    {
        if (ctx == null)
        {
            return;
        }

        try
        {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
            Bundle bundle = new Bundle();

            if (params == null)
            {
                params = "";
            }

            bundle.putString("reason", params);
            bundle.putString("where", params2);
            firebaseAnalytics.logEvent(name, bundle);
        }
        catch (Exception e)
        {

        }
    }

    public static Context appContext = null;
    /**
     * Clock anchor of TreeGame.getCurrentDay: the game minute, elapsed-realtime minute and boot id
     * last saved (flags 5235-5237), -1 until loaded in this process; pendingSave while the anchor
     * still has to be written.
     */
    public static long savedMinute = -1L;
    public static long savedElapsed = -1L;
    public static int savedBootId = 0;
    public static boolean pendingSave = false;
    public static long firstSeenTime = 0;

    public static int sessionKey;

    static
    {
        java.security.SecureRandom rng = new java.security.SecureRandom();
        // OR-ing with 1 makes the key odd, so it is never zero.
        sessionKey = rng.nextInt() | 1;
        buildKey = rng.nextInt();
        trippedReason = null;
    }

    public static void trip(final String reason)
    {
        // The first reason wins and later trips are ignored.
        if (trippedReason == null)
        {
            trippedReason = reason;
            android.util.Log.w("TamperGuard", "trip ".concat(reason));
        }
    }

    public static void report(final String reason)
    {
        // The lock covers only the set update; the logging runs outside it.
        synchronized (reportedSet)
        {
            if (reportedSet.add(reason) == false)
            {
                return;
            }
        }

        android.util.Log.w("TamperGuard", "report " + reason);
        logAnalytics(appContext, "tamper_detect", reason, "record_only");
    }

    /**
     * Turns minutes since the epoch into a yyyymmdd integer in the default time zone; MONTH is
     * zero-based, so a day 5 in the first month of year Y gives Y·10000 + 105.
     */
    public static int dayKey(final long minute)
    {
        java.util.Calendar cal = new java.util.GregorianCalendar();
        cal.setTimeInMillis(minute * 60000L);
        return cal.get(java.util.Calendar.YEAR) * 10000 + (cal.get(java.util.Calendar.MONTH) + 1) * 100 + cal.get(java.util.Calendar.DAY_OF_MONTH);
    }

}
