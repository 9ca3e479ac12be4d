/*
 * Runs a ResolveUriTask's URI lookup as a suspend-lambda state machine. The label field records
 * where each run resumes after suspending, so invokeSuspend must first be entered through invoke
 * at label 0. Variant 1 passes its background dispatcher and a variant 0 copy to g0_2.S. It then
 * reads the Uri? that comes back and passes the foreground dispatcher and a d_2 or h_2 object to
 * g0_2.S.
 */
package io.bidmachine.nativead.tasks

import android.net.Uri
import fc.g_2
import io.bidmachine.util.DispatcherProvider
import pb.b0_2
import pb.n_2
import pb.o_2
import qc.a0_2
import qc.e0_2
import qc.g0_2
import wb.i

/**
 * Variant 0 resolves the task's URI and yields it, or null on failure.
 * Variant 1 resolves it on the background dispatcher, then hands the URI
 * (or its absence) on to the foreground dispatcher.
 */
class ResolveUriLambda(
    @JvmField val source: ResolveUriTask,
    completion: ub.c_2?,
    @JvmField val variant: Int,
) : i(2, completion), g_2 {
    /**
     * 0 means not yet started and 1 means the first suspension. Variant 1 also uses 2 and 3, one
     * for each hand-off. Resuming at any other value throws.
     */
    @JvmField
    var label: Int = 0

    /**
     * The new instance keeps this instance's task and variant and starts at label 0; the value
     * argument is ignored.
     */
    override fun create(value: Any?, completion: ub.c_2): ub.c_2 = when (variant) {
        0 -> ResolveUriLambda(source, completion, 0)
        else -> ResolveUriLambda(source, completion, 1)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val coroutineScope = scope as e0_2
        val continuation = completion as ub.c_2
        return when (variant) {
            // Both branches are the same: each call runs a fresh copy, so one instance's label
            // never leaks into another run.
            0 -> (create(coroutineScope, continuation) as ResolveUriLambda).invokeSuspend(b0_2.a)
            else -> (create(coroutineScope, continuation) as ResolveUriLambda).invokeSuspend(b0_2.a)
        }
    }

    override fun invokeSuspend(result: Any?): Any? = when (variant) {
        0 -> {
            val suspended: Any? = vb.a_2.COROUTINE_SUSPENDED
            val resolvedUri: Any?
            if (label != 0) {
                if (label != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // At label 1, resolveUri suspended earlier, so the resolved value is read from
                // field a of the resume result.
                sd.b_2.b0(result)
                resolvedUri = (result as o_2).a
            } else {
                sd.b_2.b0(result)
                label = 1
                resolvedUri = source.resolveUri(this)
                // When resolveUri returns the suspension marker, it is passed upward, and the
                // lambda is entered again later with label 1.
                if (resolvedUri === suspended) {
                    return suspended
                }
            }
            // A failed result yields no URI
            if (resolvedUri is n_2) null else resolvedUri
        }

        else -> {
            val task = source
            val jobScope = task.dispatchers as DispatcherProvider
            val suspended: Any? = vb.a_2.COROUTINE_SUSPENDED
            val unit = b0_2.a
            // Starting from the resume result means that resuming at label 1 reads the background
            // copy's URI directly.
            var launchResult: Any? = result
            if (label != 0) {
                if (label != 1) {
                    if (label != 2 && label != 3) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    sd.b_2.b0(result)
                    // Labels 2 and 3 are the last suspension points, so resuming there only checks
                    // the result and finishes.
                    return unit
                }
                sd.b_2.b0(result)
            } else {
                sd.b_2.b0(result)
                val dispatcher: a0_2 = jobScope.background()
                val resolveTask = ResolveUriLambda(task, null, 0)
                label = 1
                launchResult = g0_2.S(dispatcher, resolveTask, this)
                if (launchResult === suspended) {
                    return suspended
                }
            }
            // The cast holds because the variant 0 copy yields either a Uri or null.
            val resolvedUri = launchResult as Uri?
            if (resolvedUri != null) {
                // The label is set before the call so that the resume takes the final-state path.
                label = 2
                val value = g0_2.S(jobScope.foreground(), com.moloco.sdk.acm.services.d_2(task, resolvedUri, null, 20), this)
                if (value === suspended) {
                    return suspended
                }
            } else {
                label = 3
                val value = g0_2.S(jobScope.foreground(), com.moloco.sdk.acm.eventprocessing.h_2(task, null, 9), this)
                if (value === suspended) {
                    return suspended
                }
            }
            unit
        }
    }
}
