/*
 * Background job that refreshes one app widget and then releases the broadcast that started it.
 * kind picks the widget class: 0 is BabyMCWidget, 1 and 2 are BabyMCWidget41, 3 and 4 are
 * ProfileWidgetLeft, 5 and 6 are ProfileWidgetRight, and 7 and any other value are TarotWidget.
 * Within each pair the only difference is the log message, which names the receiver callback the
 * job came from. Every branch follows the same order: update, log any Exception, then finish the
 * PendingResult.
 */
package app.couple.ui;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver.PendingResult;
import android.content.Context;
import android.util.Log;

import princ.lifestyle.CoupleWidget.BabyMCWidget;
import princ.lifestyle.CoupleWidget.BabyMCWidget41;
import princ.lifestyle.CoupleWidget.ProfileWidgetLeft;
import princ.lifestyle.CoupleWidget.ProfileWidgetRight;
import princ.lifestyle.CoupleWidget.TarotWidget;

public final class WidgetUpdateTask implements Runnable {
    public final int kind;

    public final Context context;
    public final AppWidgetManager appWidgetManager;
    public final int widgetId;

    /**
     * Comes from BroadcastReceiver.goAsync, and the system keeps the broadcast open until it is
     * finished, so every branch calls finish once the update is done. When it is null, nothing is
     * finished.
     */
    public final PendingResult pendingResult;

    public WidgetUpdateTask(Context c, AppWidgetManager am, int widgetId, PendingResult pr, int k) {
        this.kind = k;
        this.context = c; this.appWidgetManager = am; this.widgetId = widgetId; this.pendingResult = pr;
    }

    /**
     * Only Exception is caught, so an Error from an update still propagates. The finally block
     * runs first, so the PendingResult is finished either way.
     */
    @Override public final void run() {
        switch (kind) {
            case 0:
                PendingResult pr = pendingResult;   // ★ null 가능
                try {
                    BabyMCWidget.updateWidget(context, appWidgetManager, widgetId);
                } catch (Exception e) {
                    // The error is logged with its stack trace and run returns normally, so the
                    // caller sees no failure.
                    Log.e("BabyMCWidget41", "onUpdate error", e);
                } finally {
                    // finish sits in finally so that a failed update still ends the broadcast. Its
                    // own exceptions are swallowed so they cannot escape run.
                    if (pr != null) {
                        try { pr.finish(); } catch (Exception ignore) {}
                    }
                }
                break;
            // Same widget as kind 2; the two kinds differ only in the log message.
            case 1:
                PendingResult pr2 = pendingResult;
                try {
                    BabyMCWidget41.updateWidget(context, appWidgetManager, widgetId);
                } catch (Exception e) {
                    Log.e("BabyMCWidget41", "onAppWidgetOptionsChanged error", e);
                } finally {
                    if (pr2 != null) {
                        try { pr2.finish(); } catch (Exception ignore) {}
                    }
                }
                break;

            case 2:
                PendingResult pr3 = pendingResult;   // ★ null 가능
                try {
                    BabyMCWidget41.updateWidget(context, appWidgetManager, widgetId);
                } catch (Exception e) {
                    Log.e("BabyMCWidget41", "onUpdate error", e);
                } finally {
                    if (pr3 != null) {
                        try { pr3.finish(); } catch (Exception ignore) {}
                    }
                }
                break;

            // Kinds 3 and 4 both refresh ProfileWidgetLeft and share the PRWidget log tag.
            case 3:
                final PendingResult pr4 = pendingResult;
                try {
                    ProfileWidgetLeft.updateWidget(context, appWidgetManager, widgetId);
                } catch (Exception e) {
                    Log.e("PRWidget", "onAppWidgetOptionsChanged error", e);
                } finally {
                    if (pr4 != null) {
                        try { pr4.finish(); } catch (Exception ignore) {}
                    }
                }
                break;
            case 4:
                final PendingResult pr5 = pendingResult;
                try {
                    ProfileWidgetLeft.updateWidget(context, appWidgetManager, widgetId);
                } catch (Exception e) {
                    Log.e("PRWidget", "onUpdate error", e);
                } finally {
                    if (pr5 != null) {
                        try { pr5.finish(); } catch (Exception ignore) {}
                    }
                }
                break;

            // Kinds 5 and 6 both refresh ProfileWidgetRight, logging under that class name.
            case 5:
                final PendingResult pr6 = pendingResult;
                try {
                    ProfileWidgetRight.updateWidget(context, appWidgetManager, widgetId);
                } catch (Exception e) {
                    Log.e("ProfileWidgetRight", "onAppWidgetOptionsChanged error", e);
                } finally {
                    if (pr6 != null) {
                        try { pr6.finish(); } catch (Exception ignore) {}
                    }
                }

                break;

            case 6:
                final PendingResult pr7 = pendingResult;
                try {
                    ProfileWidgetRight.updateWidget(context, appWidgetManager, widgetId);
                } catch (Exception e) {
                    Log.e("ProfileWidgetRight", "onUpdate error", e);
                } finally {
                    if (pr7 != null) {
                        try { pr7.finish(); } catch (Exception ignore) {}
                    }
                }
                break;

            // Kind 7 and the default both refresh TarotWidget. The default also takes any kind
            // above 7 or below 0.
            case 7:
                final PendingResult pr8 = pendingResult;
                try {
                    TarotWidget.updateWidget(context, appWidgetManager, widgetId);
                } catch (Exception e) {
                    Log.e("PRWidget", "TarotWidget onAppWidgetOptionsChanged error", e);
                } finally {
                    if (pr8 != null) {
                        try { pr8.finish(); } catch (Exception ignore) {}
                    }
                }
                break;

            default:
                final PendingResult pr9 = pendingResult;
                try {
                    TarotWidget.updateWidget(context, appWidgetManager, widgetId);
                } catch (Exception e) {
                    Log.e("PRWidget", "TarotWidget onUpdate error", e);
                } finally {
                    if (pr9 != null) {
                        try { pr9.finish(); } catch (Exception ignore) {}
                    }
                }
                break;
        }
    }
}
