/*
 * Passes the captured AdError, which may be null, to the AdProcessCallback given as the parameter:
 * kind 0 reports a load failure, and any other kind reports a show failure. Both branches return
 * pb.b0_2.a.
 */
package io.bidmachine

import io.bidmachine.utils.AdError
import kotlin.jvm.internal.Lambda

class ProcessFailLambda(
    @JvmField val arg: AdError<*>?,
    @JvmField val kind: Int
) : Lambda<Unit?>(1), fc.e {

    override fun invoke(param: Any?): Any? {
        val callback = param as AdProcessCallback

        return when (kind) {
            0 -> {
                callback.processLoadFail(arg)
                pb.b0_2.a
            }

            else -> {
                callback.processShowFail(arg)
                pb.b0_2.a
            }
        }
    }
}
