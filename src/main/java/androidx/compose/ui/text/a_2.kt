/*
 * A two-argument function object that runs one of thirteen behaviours picked by the integer a,
 * using b_4 as the captured value that branch needs. The branches cover a rectangle inclusion
 * test, retry logging, file and header forwarding, searching for delimiters, computing a retry
 * delay and checking a coroutine context. Each branch casts b_4 and both arguments to the types it
 * expects, so pairing a with the wrong values throws ClassCastException.
 */
package androidx.compose.ui.text

import android.graphics.RectF

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.toComposeRect

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.p_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.i
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.`a_2$b`
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.j_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.k

import app.couple.tasks2.t_2

import qc.i1
import qc.j1_2
import qc.v1_2

import sa.s0_2
import sa.u0_2

import sc.q_2
import sc.r_2

import uc.s_2

import za.a0_2

import java.io.File

import kotlin.coroutines.CoroutineContext

/**
 * The selector a is fixed at construction, so each instance always takes the same branch.
 */
class a_2(
    val b_4: Any?,
    val a: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        when (a) {
            0 -> {
                val strategy = b_4 as TextInclusionStrategy
                // Both RectF arguments are converted to Compose rects before the strategy decides
                // whether the first is included by the second.
                strategy.isIncluded((p1 as RectF).toComposeRect(), (p2 as RectF).toComposeRect())
            }

            1 -> {
                b_4 as t_2
                val context = p1 as u0_2
                p2 as va.c_2
                // Logs the attempt number context.b together with context.a.a and returns Unit; p2
                // is cast only to check its type.
                MolocoLogger.info(
                    "ChunkedMediaDownloader",
                    "Retry attempt #" + context.b + " for " + context.a.a,
                )
                Unit
            }

            2 -> {
                b_4 as ta.c_2
                val context = p1 as u0_2
                p2 as va.c_2
                MolocoLogger.info(
                    "LegacyMediaDownloader",
                    "Retry attempt #" + context.b + " for " + context.a.a,
                )
                Unit
            }

            3 -> {
                val sink = b_4 as r_2
                val event =
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.e(
                        p1 as File,
                        p2 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.f_2,
                    )
                (sink as q_2).d(event)
                Unit
            }

            4 -> {
                `a_2$b`.a(
                    b_4 as i,
                    p1 as Offset,
                    p2 as Offset,
                )
            }

            5 -> {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.b_2.a(
                    b_4 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.b_2,
                    p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2,
                    p2 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2,
                )
            }

            6 -> {
                j_2.a(
                    b_4 as k,
                    p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2,
                    p2 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.c_2,
                )
            }

            7 -> {
                val builder = b_4 as c3.c_2
                val name = p1 as String
                val values = p2 as List<String>
                builder.h(name, values)
                Unit
            }

            8 -> {
                val chars = b_4 as CharArray
                val sequence = p1 as CharSequence
                val startIndex = p2 as Int
                // The search is case-sensitive and matches any single char, so a hit always has
                // length 1; a miss gives null.
                val index = sequence.indexOfAny(chars, startIndex, false)
                if (index >= 0) Pair(index, 1) else null
            }

            9 -> {
                val strings = b_4 as List<String>
                val sequence = p1 as CharSequence
                val startIndex = p2 as Int
                // First of the strings found at or after startIndex, with its position
                var match: Pair<Int, String>? = null
                // With one string, a plain indexOf finds it directly.
                if (strings.size == 1) {
                    val string = strings.single()
                    val index = sequence.indexOf(string, startIndex, false)
                    if (index >= 0) {
                        match = Pair(index, string)
                    }
                } else {
                    // A negative startIndex is clamped to 0, and the range runs up to
                    // sequence.length inclusive; at each index the first listed string that
                    // matches wins, so list order breaks ties.
                    val indices = IntRange(if (startIndex >= 0) startIndex else 0, sequence.length)
                    if (sequence is String) {
                        for (index in indices) {
                            val found = strings.firstOrNull { it.regionMatches(0, sequence, index, it.length, false) }
                            if (found != null) {
                                match = Pair(index, found)
                                break
                            }
                        }
                    } else {
                        for (index in indices) {
                            val found = strings.firstOrNull { it.regionMatches(0, sequence, index, it.length, false) }
                            if (found != null) {
                                match = Pair(index, found)
                                break
                            }
                        }
                    }
                }
                // The result is the match position and its length, e.g. "ab" found at 3 gives (3,
                // 2).
                match?.let { Pair(it.first, it.second.length) }
            }

            10 -> {
                val sink = b_4 as p_2
                val key = p1 as String
                val values = p2 as List<String>
                za.p_2.a
                // Content-Length and Content-Type are never forwarded.
                if ("Content-Length" != key && "Content-Type" != key) {
                    // Keys in pa.k.a send each value as its own entry; other keys send one joined
                    // value, e.g. Accept [a, b] becomes "a,b" and Cookie [x=1, y=2] becomes "x=1;
                    // y=2".
                    if (pa.k.a.contains(key)) {
                        for (value in values) {
                            sink.invoke(key, value)
                        }
                    } else {
                        sink.invoke(key, values.joinToString(if ("Cookie" == key) "; " else ","))
                    }
                }
                Unit
            }

            11 -> {
                val block = b_4 as Function2<Any?, Any?, Any?>
                val context = p1 as s0_2
                val retry = p2 as Int
                var retryAfter: Long? = null
                val response = context.a
                if (response != null) {
                    val headers = response.a()
                    if (headers != null) {
                        za.p_2.a
                        // Retry-After is read only as whole seconds; a non-numeric value is
                        // ignored.
                        val value = headers.get("Retry-After")
                        if (value != null) {
                            val seconds = value.toLongOrNull()
                            if (seconds != null) {
                                retryAfter = seconds * 1000
                            }
                        }
                    }
                }
                // The delay is the larger of the block's value and the header, e.g. block 500 with
                // Retry-After "2" gives 2000.
                Math.max((block.invoke(context, retry) as Number).toLong(), retryAfter ?: 0L)
            }

            12 -> {
                val collector = b_4 as s_2
                var count = p1 as Int
                val element = p2 as CoroutineContext.Element
                val key = element.key
                val collectElement = collector.i_2.get(key)
                // For the element with key i1.a, the emitting job must descend from the collecting
                // job.
                if (key === i1.a) {
                    val collectJob = collectElement as j1_2?
                    // Walk up through scope coroutines to the job that emitted
                    var job: j1_2? = element as j1_2
                    var emissionParentJob: j1_2? = null
                    while (job != null) {
                        // Jobs of type vc.r_2 are skipped by following the parent handle; the walk
                        // stops at the collecting job, at the first other job, or at null when no
                        // parent is left.
                        if (job === collectJob || job !is vc.r_2) {
                            emissionParentJob = job
                            break
                        }
                        val parentHandle = v1_2.b.get(job) as qc.q_2?
                        job = parentHandle?.parent
                    }
                    // Any stop other than the collecting job itself, null included when a
                    // collecting job exists, means the emission came from another coroutine.
                    if (emissionParentJob !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                emissionParentJob + ", expected child of " + collectJob +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'",
                        )
                    }
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    // A differing element forces the count to Int.MIN_VALUE, so it stays negative
                    // however many matching elements follow.
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                count
            }

            else -> {
                val builder = b_4 as a0_2
                val key = p1 as String
                val values = p2 as List<String>
                builder.i.h(key, values)
                Unit
            }
        }
}
