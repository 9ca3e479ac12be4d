/*
 * After the delay in milliseconds given to PRInit, calls back the context so that it can open the
 * next screen.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;

public class PRLoadingActivity extends Activity {
    ProgressBar progressBar = null;
    boolean mIs9MonthOver = false;
    public boolean isNextBtnVisible=true;
    private OnPRLoadingListeners listener = null;
    DataMgr dataMgr = null;

    public void PRInit(Context context, int delay) {
        // Throws ClassCastException unless the context implements OnPRLoadingListeners.
        listener = (OnPRLoadingListeners)context;

        // Uses the calling thread's Looper, so PRInit must be called from a thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
                @Override
                public void run() { // once the delay has passed, let the listener start the next activity
                listener.startPRActivity();
                }
        }, delay);
    }
}
