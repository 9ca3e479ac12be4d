/*
 * Wraps a CountDownLatch in a callback that takes one argument, so that calling it releases one
 * count of the latch and lets a waiting thread go on.
 */
package io.bidmachine.nativead.tasks

import fc.e
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.m_2
import pb.b0_2

class LatchReleaseLambda(
    @JvmField val latch: CountDownLatch,
    @JvmField val variant: Int,
) : m_2(1), e {
    /**
     * Counts the latch down whatever the given cause is.
     */
    override fun invoke(cause: Any?): Any? {
        // All three branches do the same thing, so the variant value does not change the
        // behaviour: the cause is cast to Throwable? and then not used. A non-null cause that is
        // not a Throwable fails that cast before the latch is counted down.
        when (variant) {
            0 -> {
                val error = cause as Throwable?
                latch.countDown()
                return b0_2.a
            }

            1 -> {
                val error = cause as Throwable?
                latch.countDown()
                return b0_2.a
            }

            else -> {
                val error = cause as Throwable?
                latch.countDown()
                return b0_2.a
            }
        }
    }
}
