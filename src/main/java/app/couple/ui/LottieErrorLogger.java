/*
 * Lottie failure listener that logs the delivered error under the Lottie tag; every type code
 * takes the same logging path.
 */
package app.couple.ui;

import android.util.Log;

public final class LottieErrorLogger implements com.airbnb.lottie.LottieListener {

    public final int type;

    public LottieErrorLogger(int type) {
        this.type = type;
    }

    @Override
    public final void onResult(Object e) {
        switch (this.type) {
            case 0:
                // The result is cast to Throwable, so this listener belongs in the failure slot,
                // not the success slot.
                Log.e("Lottie", "Failed to load Lottie", (Throwable) e);
                return;
            case 1:
                Log.e("Lottie", "Failed to load Lottie", (Throwable) e);
                return;
            default:
                Log.e("Lottie", "Failed to load Lottie", (Throwable) e);
        }
    }
}
