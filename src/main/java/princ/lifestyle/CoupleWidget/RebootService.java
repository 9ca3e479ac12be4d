/*
 * Started service that runs a background task on a new thread for each start command, and reports
 * its destruction to AppUtils. It cannot be bound.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import io.bidmachine.nativead.utils.a_2;

import app.couple.ui.AppUtils;

public class RebootService extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public final void onDestroy() {
        Log.d("RebootService", "onDestroy()");
        super.onDestroy();
        // AppUtils is told only after the framework's own teardown in super.onDestroy has run.
        AppUtils.onRebootServiceDestroyed(this);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("RebootService", "onStartCommand()");
        new Thread(new a_2(this, 25)).start();
        // If killed, the service is restarted with the last intent.
        return START_REDELIVER_INTENT;
    }
}
