/*
 * Runs database work for a widget broadcast, then releases the receiver's PendingResult. Action 0
 * resets flags 102 and 103 to -1. Any other action calls beginUpdate, updateFromDatabase,
 * syncFromDatabase and finishUpdate in that order, using one shared database instance. Errors are
 * logged, and the finally blocks finish pendingResult whether or not the work succeeded.
 */
package app.couple.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

public final class WidgetUpdateTask4 implements Runnable {
  public final BroadcastReceiver.PendingResult pendingResult;
  public final Context context;
  public final int action;

  public WidgetUpdateTask4(Context context, BroadcastReceiver.PendingResult pendingResult,int action) {
    this.action = action;
    this.context = context;
    this.pendingResult = pendingResult;
  }

  @Override
  public void run() {
    switch (action) {
      case 0:
      try {
        CoupleDatabase ddb = new CoupleDatabase(context);
        ddb.setFlag(102, -1);
        ddb.setFlag(103, -1);
      } catch (Exception e) {
        Log.e("CalendarWidget", "onDeleted error", e);
      } finally {
        if (pendingResult != null) {
          try {
            // Exceptions thrown by finish are swallowed so that none escape run.
            pendingResult.finish();
          } catch (Exception ignored) {}
        }
      }
        break;
      default:

        try {
          AppUtils.beginUpdate(context);
          CoupleDatabase ddb = new CoupleDatabase(context);
          AppUtils.updateFromDatabase(context,ddb);
          AppUtils.syncFromDatabase(context,ddb);
          AppUtils.finishUpdate(context);
        } catch (Exception e) {
          Log.e("UpdateReceiver", "onReceive error", e);
        } finally {
          if (pendingResult != null) {
            try {
              pendingResult.finish();
            } catch (Exception ignored) {}
          }
        }
    }
  }
}
