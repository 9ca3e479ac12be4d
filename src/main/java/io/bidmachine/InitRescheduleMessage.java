/*
 * Lazy log message for rescheduling init. The text is built from the delay only when get is
 * called.
 */
package io.bidmachine;

import io.bidmachine.utils.lazy.LazyValue;

public final class InitRescheduleMessage implements LazyValue {

    public final long delay;

    public InitRescheduleMessage(long delay) {
        this.delay = delay;
    }

    @Override
    public final Object get() {
        return androidx.compose.foundation.text.a_2.k(delay, "reschedule init request (", ")");
    }
}
