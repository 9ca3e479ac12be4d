/*
 * Carries one step of a typing animation: when posted and run, it calls back into the activity's
 * typeText with the count advanced by one and every other value passed through as given.
 */
package couple;

import android.widget.TextView;

import princ.lifestyle.CoupleWidget.TarotActivity;

/**
 * The next step of TarotActivity.typeText: shows one more character of the line.
 */
public final class TypeTextRunnable implements Runnable {
    public final TarotActivity activity;
    public final TextView view;
    public final String text;
    public final int shown;
    public final long delay;
    public final int requestId;
    public final Runnable onDone;

    public TypeTextRunnable(TarotActivity activity, TextView view, String text, int shown, long delay,
                            int requestId, Runnable onDone) {
        this.activity = activity;
        this.view = view;
        this.text = text;
        this.shown = shown;
        this.delay = delay;
        this.requestId = requestId;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        // Only the count changes between steps; with shown at 3, typeText is called with 4, and
        // the same view, text, delay, requestId and onDone.
        activity.typeText(view, text, shown + 1, delay, requestId, onDone);
    }
}
