/*
 * Holds several two-argument callbacks in one class, chosen by the tag given at construction along
 * with two captured values; invoke casts the captured values and its arguments p1 and p2 to the
 * types each tag needs. Tag 0 handles one slot value of a group by its type, and tag 1 constructs
 * a k from a context and flow with minimum sizes converted to pixels. Tags 2 and 3, and any other
 * tag, pass a captured callback, a captured object and two Offset values to a helper and return
 * its result.
 */
package androidx.compose.runtime

import android.content.Context
import androidx.compose.ui.geometry.Offset
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.`a_2$c`
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.`g_2$b`
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.`j_2$c`

class e(
    @JvmField val tag: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (tag) {
            0 -> {
                val rememberManager = first as RememberManager
                val slots = second as SlotWriter
                val group = p1 as Int
                val value = p2
                // A ComposeNodeLifecycleCallback goes straight to rememberManager.c. A
                // RememberObserverHolder and a RecomposeScopeImpl first pass through ComposerKt.g
                // with the writer and group. Values of any other type are ignored.
                when (value) {
                    is ComposeNodeLifecycleCallback -> {
                        rememberManager.c(value)
                    }
                    is RememberObserverHolder -> {
                        // A holder that wraps a ReusableRememberObserver is skipped entirely and
                        // reaches neither ComposerKt.g nor rememberManager.g.
                        if (value.a !is ReusableRememberObserver) {
                            ComposerKt.g(slots, group, value)
                            rememberManager.g(value)
                        }
                    }
                    is RecomposeScopeImpl -> {
                        ComposerKt.g(slots, group, value)
                        value.d()
                    }
                }
                return Unit
            }
            1 -> {
                val minWidthDp = first as Int?
                val minHeightDp = second as Int?
                val context = p1 as Context
                val flow = p2 as tc.k
                // Width is converted to pixels the same way as height, and a null width gives 0.
                val minWidth = ((minWidthDp ?: 0) * context.resources.displayMetrics.density).toInt()
                // toInt truncates toward zero: 50 dp at density 2.0 gives 100 px, while 33 dp at
                // density 1.5 gives 49.5 and so 49.
                val minHeightPx = ((minHeightDp ?: 0) * context.resources.displayMetrics.density).toInt()
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.k(
                    context,
                    flow,
                    minWidth,
                    minHeightPx
                )
            }
            2 -> {
                return `a_2$c`.a(
                    first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.i,
                    second as () -> Unit,
                    p1 as Offset,
                    p2 as Offset
                )
            }
            3 -> {
                return `g_2$b`.a(
                    first as () -> Unit,
                    second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c_2,
                    p1 as Offset,
                    p2 as Offset
                )
            }
            else -> {
                return `j_2$c`.a(
                    first as () -> Unit,
                    second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.k,
                    p1 as Offset,
                    p2 as Offset
                )
            }
        }
    }
}
