/*
 * Packs several two-argument callbacks into one class. The first constructor takes any tag, and
 * the second fixes tag 3 for a wrapped one-argument function. Tag 0 hands one slot value to a
 * RememberManager according to its type, tags 1 and 2 react to a set of changed objects reported
 * with a Snapshot, and every tag above 2 calls the wrapped function with p1 only. Tags 1 and 2 let
 * StateObjectImpl entries through only when q(1) or q(4) respectively is true, while other objects
 * always count as changed.
 */
package androidx.compose.runtime

import androidx.compose.runtime.collection.ScatterSetWrapper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.StateObjectImpl
import qc.n_2
import sc.u_2

class g_2 : (Any?, Any?) -> Any? {
    @JvmField val tag: Int
    @JvmField val target: Any?

    constructor(target: Any?, tag: Int) {
        this.tag = tag
        this.target = target
    }

    constructor(target: Function1<*, *>) {
        tag = 3
        // The cast to m_2 means only functions of that type are accepted; any other Function1
        // throws ClassCastException here.
        this.target = target as kotlin.jvm.internal.m_2
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (tag) {
            0 -> {
                val rememberManager = target as RememberManager
                val value = p2
                p1 as Int
                // Unlike tag 0 of e, no SlotWriter is involved and a ComposeNodeLifecycleCallback
                // goes to rememberManager.b. Every RememberObserverHolder reaches
                // rememberManager.g, whether or not it wraps a reusable observer.
                when (value) {
                    is ComposeNodeLifecycleCallback -> {
                        rememberManager.b(value)
                    }
                }
                when (value) {
                    is RememberObserverHolder -> {
                        rememberManager.g(value)
                    }
                }
                when (value) {
                    is RecomposeScopeImpl -> {
                        value.d()
                    }
                }
                return Unit
            }
            1 -> {
                val recomposer = target as Recomposer
                val changedWeak = p1 as Set<*>
                val snapshot = p2 as Snapshot
                var newState: qc.l? = null
                synchronized(recomposer.b) {
                    // Changes are collected only when the state is Idle or later in the State
                    // order; in earlier states they are dropped.
                    if ((recomposer.u.value as Recomposer.State).compareTo(Recomposer.State.Idle) >= 0) {
                        val pending = recomposer.g
                        // A ScatterSetWrapper is read through its underlying set a; both paths add
                        // the same objects to pending.
                        if (changedWeak is ScatterSetWrapper<*>) {
                            changedWeak.a.forEach { obj ->
                                if (obj !is StateObjectImpl || obj.q(1)) {
                                    pending.d(obj)
                                }
                            }
                        } else {
                            val iterator2 = changedWeak.iterator()
                            while (iterator2.hasNext()) {
                                val obj = iterator2.next()
                                if (obj is StateObjectImpl && !obj.q(1)) continue
                                pending.d(obj)
                            }
                        }
                        // recomposer.A() is called under the same lock after pending is updated.
                        // The continuation it may return is resumed below, after the lock is
                        // released, so that resumption does not run inside recomposer.b.
                        newState = recomposer.A()
                    }
                }
                if (newState != null) {
                    (newState as n_2).resumeWith(Result.success(Unit))
                }
                return Unit
            }
            2 -> {
                val animatable: u_2 = target as sc.e
                val changedWeak = p1 as Set<*>
                val snapshot = p2 as Snapshot
                // animatable.d receives the whole changed set, not just the matching objects, and
                // at most once; the return inside forEach leaves invoke at the first qualifying
                // object.
                if (changedWeak is ScatterSetWrapper<*>) {
                    changedWeak.a.forEach { obj ->
                        if (obj !is StateObjectImpl || obj.q(4)) {
                            animatable.d(changedWeak)
                            return Unit
                        }
                    }
                } else {
                    var result = false
                    val iterator = changedWeak.iterator()
                    while (iterator.hasNext()) {
                        val obj = iterator.next()
                        if (obj is StateObjectImpl && !obj.q(4)) continue
                        result = true
                        break
                    }
                    if (result) {
                        animatable.d(changedWeak)
                    }
                }
                return Unit
            }
            else -> {
                val function = target as kotlin.jvm.internal.m_2
                // p2 must be Unit or the cast throws; after that its value is ignored, and only p1
                // reaches the function.
                val t2 = p2 as Unit
                (function as (Any?) -> Any?).invoke(p1)
                return Unit
            }
        }
    }
}
