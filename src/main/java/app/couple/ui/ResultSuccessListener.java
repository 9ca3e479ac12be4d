/*
 * Success callback that ignores the task's result; every mode, including 0, returns without doing
 * anything.
 */
package app.couple.ui;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ResultSuccessListener implements OnSuccessListener {
    public final int mode;

    public ResultSuccessListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onSuccess(Object unused) {
        switch (mode) {
            case 0: {
                return;
            }

            default: {
                return;
            }
        }
    }
}
