package app.couple.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Ad blocker detection (DNS-resolution + heuristic), Firestore-based
 * force-update check, and the one-shot daily 'opening_ad_block' funnel
 * event.
 */
public abstract class AdBlockChecker {

    /**
     * Resolves host and returns 0 when at least one address is routable, 1 when resolution fails
     * or yields nothing, 2 when every address is any-local or loopback. The order of the codes
     * matters, because callers take the maximum. The call blocks while resolving, so run it off
     * the main thread.
     */
    public static int probeHost(String host) {
        try {
            java.net.InetAddress[] ips = java.net.InetAddress.getAllByName(host);
            if (ips == null || ips.length == 0) return 1;
            // A sinkhole typically resolves to 0.0.0.0 / loopback
            boolean suspicious = true;
            for (java.net.InetAddress ip : ips) {
                // A single routable address is enough to clear the host.
                if (!ip.isAnyLocalAddress() && !ip.isLoopbackAddress()) {
                    suspicious = false; break;
                }
            }
            return suspicious ? 2 : 0;
        } catch (Exception e) {
            return 1; // fail to resolve
        }
    }

    /**
     * Ad-serving hosts probed on every non-displayed result. Each extra entry adds one blocking
     * lookup.
     */
    public static final String[] adHosts =
            {"ms.applovin.com", "a.applovin.com"};

    // Private DNS server name keywords of ad-blocking resolvers
    public static final String[] blockerNames =
            {"adguard", "nextdns", "blokada", "controld", "adblock", "ahadns", "rethinkdns"};

    /**
     * Daily funnel event 'opening_ad_block'.
     * Logs each result at most once per day for ad load, display or failure,
     * segmented by result/stage/error_code/dns/vpn/pdns. dns is a simple ad-host
     * resolution probe that can detect DNS sinkholes. pdns classifies the Private DNS
     * provider name (na/off/auto/custom/blocker) and vpn checks the VPN transport.
     */
    public static void logAdBlockStatus(Context c, int errorCode, String where) {

        // Check VPN (TRANSPORT_VPN).
        boolean vpn = false;
        // Any failure leaves vpn false rather than aborting the event.
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                android.net.Network net = cm.getActiveNetwork();
                if (net != null) {
                    NetworkCapabilities nc = cm.getNetworkCapabilities(net);
                    vpn = nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            }
        } catch (Exception ignore) {}

        // Private DNS mode classification (API 28+). "na" on lower APIs.
        // blokada/controld are detected at the Private DNS provider-name level.
        String pdns = "na";
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    android.net.Network net = cm.getActiveNetwork();
                    if (net != null) {
                        android.net.LinkProperties lp = cm.getLinkProperties(net);
                        if (lp != null) {
                            if (!lp.isPrivateDnsActive()) {
                                pdns = "off";
                            } else {
                                // Private DNS is active but has no server name, which is reported
                                // as "auto".
                                String server = lp.getPrivateDnsServerName();
                                if (server == null || server.isEmpty()) {
                                    pdns = "auto";
                                } else {
                                    // Substring match on the lowercased name, so "dns.adguard.com"
                                    // classifies as "blocker".
                                    String srv = server.toLowerCase(java.util.Locale.US);
                                    pdns = "custom";
                                    for (String b : blockerNames) {
                                        if (srv.contains(b)) { pdns = "blocker"; break; }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignore) {}
        }

        // dns stays "skip" for "displayed" because no probes run on that path.
        String result;
        String dns = "skip";
        if ("displayed".equals(where)) {
            result = "shown";
        } else {
            int worst = 0;
            // Max over all hosts: a single sinkhole (2) outranks a failure (1), which outranks ok
            // (0).
            for (String h : adHosts) worst = Math.max(worst, probeHost(h));
            dns = worst == 2 ? "sinkhole" : worst == 1 ? "fail" : "ok";
            if      (worst == 2)                 result = "blocked";  // DNS sinkhole = decisive
            else if (probeHost("www.google.com") != 0) result = "offline"; // No connectivity

            // From here, the device is online
            else if (worst == 1)                 result = "blocked";  // DNS entry removed
            else if (errorCode == 204) result = "no_fill"; // Ads exist but no fill this time (not a block)
            else if (vpn || "blocker".equals(pdns)) result = "suspect"; // Failed despite resolving normally = possible HTTP filter
            else                                 result = "other";
        }

        // Session dedupe — record at most one of each result per day across app restarts.
        synchronized (AdBlockChecker.class) {
            // One distinct bit per result, so the mask can hold all six at once. For example, mask
            // 3 means shown and blocked were already logged today.
            int bit;
            switch (result) {
                case "shown":    bit = 1;  break;
                case "blocked":  bit = 2;  break;
                case "no_fill":  bit = 8;  break;
                case "offline":  bit = 16; break;
                case "suspect":  bit = 4;  break;
                default:         bit = 32; break; // other
            }
            int today = AppUtils.getTodayKey();
            SharedPreferences prefs = c.getSharedPreferences("couplewidget", Context.MODE_PRIVATE);
            // A stored day other than today discards the old mask, which resets the dedupe at day
            // change.
            int mask = prefs.getInt("adblock_log_day", 0) == today
                    ? prefs.getInt("adblock_log_mask", 0) : 0;
            // Other results are still logged even when this one is suppressed.
            if ((mask & bit) != 0) return; // Already recorded for this result today
            prefs.edit().putInt("adblock_log_day", today)
                    .putInt("adblock_log_mask", mask | bit).apply();
        }

        // Reached at most once per result per day on this device.
        Bundle b = new Bundle();
        b.putString("result", result);
        b.putString("stage", where);
        b.putInt("error_code", errorCode);
        b.putString("dns", dns);
        b.putString("vpn", vpn ? "1" : "0");  // Differentiate VPN users from real blockers
        b.putString("pdns", pdns);
        AppUtils.logEvent(c, "opening_ad_block", b);
    }

    /**
     * Compares the installed version code with the stored "force_update_min". For example, min 120
     * and current 118 returns true.
     */
    public static boolean isForceUpdateRequired(Context c) {
        long min = c.getSharedPreferences("couplewidget", Context.MODE_PRIVATE)
                .getLong("force_update_min", 0);
        if (min <= 0) return false; // No value set = disabled
        long cur;
        try {
            android.content.pm.PackageInfo pi = c.getPackageManager()
                    .getPackageInfo(c.getPackageName(), 0);
            // From P on, the long version code is used. Older releases only expose the int
            // versionCode.
            cur = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? pi.getLongVersionCode() : pi.versionCode;
        } catch (Exception e) { cur = Long.MAX_VALUE; } // Unable to verify = do not block unnecessarily
        return cur < min; // Below the stored minimum = forced update
    }

    // Fetches app_config/force_update from the notice project; onDone is posted directly if the read can't start.
    public static void checkForceUpdate(Activity activity, task.AdTimeoutRunner onDone) {
        // The application context is passed on, so the listener holds no reference to the
        // Activity.
        Context c = activity.getApplicationContext();
        try {
            FirebaseFirestore.getInstance(getNoticeApp(c))
                    .collection("app_config").document("force_update")
                    .get().addOnCompleteListener(new app.couple.tasks2.TaskCallback(4, c, onDone));
        } catch (Exception e) {
            if (onDone != null) new android.os.Handler(android.os.Looper.getMainLooper()).post(onDone);
        }
    }

    /**
     * Returns the "notice" app, creating it on first use.
     */
    public static FirebaseApp getNoticeApp(Context c) {
        try {
            return FirebaseApp.getInstance("notice"); // Already initialized
        } catch (IllegalStateException ignore) { }
        // checkNotEmpty throws when either value is empty, before any initialization is attempted.
        String apiKey = Preconditions.checkNotEmpty("YOUR_API_KEY", "ApiKey must be set.");
        String appId = Preconditions.checkNotEmpty("YOUR_APP_ID", "ApplicationId must be set.");
        FirebaseOptions o = new FirebaseOptions.Builder().setApplicationId(appId).setApiKey(apiKey).setProjectId("YOUR_PROJECT_ID").build();
        try {
            return FirebaseApp.initializeApp(c.getApplicationContext(), o, "notice");
        } catch (IllegalStateException already) {
            return FirebaseApp.getInstance("notice");
        }
    }
}
