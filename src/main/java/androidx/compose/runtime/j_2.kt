/*
 * Groups several one-argument callbacks in one class, selected by the tag passed with a captured
 * target. Tag 0 compares a nested content's reference with the captured one, tag 1 returns
 * state.a.b for the reference's e, and tag 2 forwards its argument to composition.a. Tag 3 handles
 * completion of the recomposer's effect job under recomposer.b, and any higher tag adds its
 * argument to a captured set.
 */
package androidx.compose.runtime

import androidx.collection.MutableScatterSet
import androidx.compose.runtime.snapshots.StateObjectImpl
import qc.g0_2
import qc.n_2

class j_2(target: Any?, tag: Int) : (Any?) -> Any? {
    @JvmField val tag: Int = tag
    @JvmField val target: Any? = target

    override fun invoke(p1: Any?): Any? {
        when (tag) {
            0 -> {
                val reference = target as MovableContentStateReference
                // True only when the nested content's b equals the captured reference by ==, which
                // uses equals.
                return (p1 as NestedMovableContent).b == reference
            }
            1 -> {
                val state = target as MovableContentState
                val reference = p1 as MovableContentStateReference
                return state.a.b(reference.e)
            }
            2 -> {
                val composition = target as ControlledComposition
                composition.a(p1)
                return Unit
            }
            3 -> {
                val recomposer = target as Recomposer
                val throwable = p1 as Throwable?
                val cause = g0_2.a("Recomposer effect job completed", throwable)
                var newState: n_2? = null
                synchronized(recomposer.b) {
                    val errorCausingRecompositionChanges = recomposer.c
                    // When recomposer.c is set, shutdown only begins: the state becomes
                    // ShuttingDown and a completion handler l(1, …) is attached to recomposer.c.
                    // Otherwise the state goes straight to ShutDown and the cause is kept in
                    // recomposer.d.
                    if (errorCausingRecompositionChanges != null) {
                        recomposer.u.k(null, Recomposer.State.ShuttingDown)
                        // If recomposer.r is false, recomposer.c is cancelled with the cause and
                        // nothing is resumed; otherwise the continuation in recomposer.q is taken.
                        // Either way q is cleared, so that continuation is resumed at most once.
                        if (!recomposer.r) {
                            errorCausingRecompositionChanges.cancel(cause)
                            newState = null
                        } else {
                            newState = recomposer.q
                        }
                        recomposer.q = null
                        errorCausingRecompositionChanges.invokeOnCompletion(l(1, recomposer, throwable))
                    } else {
                        recomposer.d = cause
                        recomposer.u.k(null, Recomposer.State.ShutDown)
                    }
                }
                // Resumed only after the lock is released.
                newState?.resumeWith(Result.success(Unit))
                return Unit
            }
            else -> {
                val set = target as MutableScatterSet<Any?>
                // A StateObjectImpl gets r(4) before it is added; any other object is added as is.
                if (p1 is StateObjectImpl) {
                    p1.r(4)
                }
                set.d(p1)
                return Unit
            }
        }
    }
}
