/*
 * Turns each of seven process events into one method call on the AdProcessCallback passed as the
 * parameter. The companion object holds one shared instance per event, all with arity 1, which can
 * be reused instead of creating a lambda per event.
 */
package io.bidmachine

import kotlin.jvm.internal.Lambda

/**
 * kind selects the callback method; any kind above 5 behaves like SHOWN.
 */
class ProcessCallbackLambda(
    arity: Int,
    @JvmField val kind: Int
) : Lambda<Unit?>(arity), fc.e {

    // Shared instances, one per callback kind
    companion object {
        @JvmField
        val CLOSED = ProcessCallbackLambda(1, 0)

        @JvmField
        val DESTROY = ProcessCallbackLambda(1, 1)

        @JvmField
        val EXPIRED = ProcessCallbackLambda(1, 2)

        @JvmField
        val FILL_AD = ProcessCallbackLambda(1, 3)

        @JvmField
        val FINISHED = ProcessCallbackLambda(1, 4)

        @JvmField
        val LOAD_SUCCESS = ProcessCallbackLambda(1, 5)

        @JvmField
        val SHOWN = ProcessCallbackLambda(1, 6)
    }

    override fun invoke(param: Any?): Any? {
        val callback = param as AdProcessCallback

        // Each branch makes its single call and returns pb.b0_2.a.
        return when (kind) {
            0 -> {
                callback.processClosed()
                pb.b0_2.a
            }

            1 -> {
                callback.processDestroy()
                pb.b0_2.a
            }

            2 -> {
                callback.processExpired()
                pb.b0_2.a
            }

            3 -> {
                callback.processFillAd()
                pb.b0_2.a
            }

            4 -> {
                callback.processFinished()
                pb.b0_2.a
            }

            5 -> {
                callback.processLoadSuccess()
                pb.b0_2.a
            }

            else -> {
                callback.processShown()
                pb.b0_2.a
            }
        }
    }
}
