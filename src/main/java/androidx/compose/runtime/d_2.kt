/*
 * Bundles many unrelated zero-argument actions into one callable class. The constructor stores a
 * tag and two captured values, and invoke picks a branch by tag, casts first and second to the
 * types that branch expects, and runs it. Tags 2, 9, 10, 11, 14, 15, 16 and 17 and the final
 * branch return a computed value, and the rest return Unit. A value of the wrong type for its tag
 * fails at the cast with ClassCastException, so whoever builds an instance must pair each tag with
 * matching values. Every tag above 17 reaches the final branch.
 */
package androidx.compose.runtime

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.collection.MutableScatterSet
import androidx.compose.runtime.tooling.ComposeStackTraceBuilderKt
import androidx.compose.runtime.tooling.CompositionErrorContextImpl
import androidx.compose.runtime.tooling.ObjectLocation
import androidx.lifecycle.Lifecycle
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.controllers.BaseConstraintController
import androidx.work.impl.constraints.controllers.`BaseConstraintController$track$1$listener$1`
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.MolocoInitStatus
import com.moloco.sdk.publisher.MolocoInitializationListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.c1_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.`k$b$a`
import com.unity3d.ads.core.domain.attribution.AndroidAttribution
import com.unity3d.services.core.di.UnityAdsModule
import hd.d1_2
import hd.z_2
import id.r_2
import java.util.UUID
import jd.s_2
import kotlinx.serialization.descriptors.SerialDescriptor
import za.f0_2

/**
 * Both captured values are read-only public JVM fields, and nothing in this class reassigns them
 * after construction.
 */
class d_2(
    @JvmField val tag: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        when (tag) {
            0 -> {
                val composer = first as ComposerImpl
                val reference = second as MovableContentStateReference
                composer.i0(reference.a, reference.g, reference.b, true)
                return Unit
            }
            1 -> {
                val set = first as MutableScatterSet<*>
                val composition = second as ControlledComposition
                // Calls composition.p once for each element, in the set's iteration order; an
                // empty set makes this branch do nothing.
                set.forEach { composition.p(it) }
                return Unit
            }
            2 -> {
                val errorContext = first as CompositionErrorContextImpl
                val obj = second
                val composer = errorContext.a
                val table = composer.c
                // The result stays an empty list unless composer.C is true and the object is found
                // in the table.
                var invalidGroupLocations: Collection<*> = emptyList<Any?>()
                if (composer.C) {
                    var locationData: ObjectLocation? = null
                    // Look for the value among the group keys and the group slots
                    val reader = table.e()
                    try {
                        var group = 0
                        // Scans groups in index order and stops at the first group whose key, or
                        // one of whose slots, holds the object directly or inside a
                        // RememberObserverHolder; a key match records a null slot, and a slot
                        // match records the slot index.
                        search@ while (group < table.b) {
                            if (reader.l(group)) {
                                val key = reader.n(group)
                                if (key === obj || (key as? RememberObserverHolder)?.a === obj) {
                                    locationData = ObjectLocation(group, null)
                                    // This break leaves the while loop, so a key match wins over
                                    // any slot of the same group.
                                    break
                                }
                            }
                            val groups = reader.b
                            val slotsStart = SlotTableKt.c(group, groups)
                            val next = group + 1
                            // The value at next * 5 + 4, or reader.e past the last group, marks
                            // where this group's slots end. Example: slotsStart 10 and an end of
                            // 13 give 3 slots, read as slots 0, 1 and 2.
                            val slotsCount = (if (next < reader.c) groups[next * 5 + 4] else reader.e) - slotsStart
                            for (slot in 0 until slotsCount) {
                                val data = reader.h(group, slot)
                                if (data === obj || (data as? RememberObserverHolder)?.a === obj) {
                                    locationData = ObjectLocation(group, slot)
                                    break@search
                                }
                            }
                            group = next
                        }
                    } finally {
                        // Closing in finally releases the reader even if a read throws, before the
                        // table is opened again below.
                        reader.c()
                    }
                    if (locationData != null) {
                        val groupIndex = locationData.a
                        val scopeOffset = locationData.b
                        if (composer.C) {
                            val traceReader = table.e()
                            try {
                                invalidGroupLocations = ComposeStackTraceBuilderKt.c(traceReader, groupIndex, scopeOffset)
                            } finally {
                                traceReader.c()
                            }
                        }
                        // composer.k0() comes first in the result, followed by the locations
                        // traced from the found group and slot.
                        invalidGroupLocations = composer.k0() + invalidGroupLocations
                    }
                }
                return invalidGroupLocations
            }
            3 -> {
                val controller = first as BaseConstraintController
                val listener = second as `BaseConstraintController$track$1$listener$1`
                val tracker = controller.a
                // The lock on tracker.c keeps the removal and the emptiness check together.
                // tracker.d() runs only when this call actually removed the listener and left the
                // set empty, so removing an unknown listener, or one of several, does nothing
                // more.
                synchronized(tracker.c) {
                    if (tracker.d.remove(listener) && tracker.d.isEmpty()) {
                        tracker.d()
                    }
                }
                return Unit
            }
            4 -> {
                val it = first as WorkManagerImpl
                val uuid = second as UUID
                // The transaction runs first, and Schedulers.b is called only after
                // runInTransaction returns, using the same it.c.
                it.c.runInTransaction(a8.f_2(10, it, uuid))
                Schedulers.b(it.b, it.c, it.e)
                return Unit
            }
            5 -> {
                val holder = first as FrameLayout
                val listener = second as com.moloco.sdk.internal.d_2
                // If the holder is already attached, the listener acts at once; otherwise a c_2 is
                // registered so it acts when the attach happens.
                if (holder.isAttachedToWindow) {
                    com.moloco.sdk.internal.d_2.a(listener, holder)
                } else {
                    holder.addOnAttachStateChangeListener(com.moloco.sdk.internal.c_2(holder, listener, holder))
                }
                return Unit
            }
            6 -> {
                // The !! throws NullPointerException when no listener was captured, so this branch
                // needs a non-null first.
                val listener = (first as MolocoInitializationListener?)!!
                listener.onMolocoInitializationStatus(second as MolocoInitStatus)
                return Unit
            }
            7 -> {
                val view = (first as View)!!
                view.removeOnAttachStateChangeListener(second as b6.p_2)
                return Unit
            }
            8 -> {
                val lifecycle = (first as Lifecycle)!!
                lifecycle.c(second as androidx.compose.ui.platform.k)
                return Unit
            }
            9 -> {
                val cacheKey = first as String
                val appComponent = second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a_2
                // A new loader is built from the cache key and two fields of the component on
                // every call; nothing is cached here.
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.loader.a_2(
                    cacheKey,
                    appComponent.b,
                    appComponent.d
                )
            }
            10 -> {
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.a_2.a(
                    first as Function1<*, *>,
                    second as String
                )
            }
            11 -> {
                return `k$b$a`.a(
                    first as View,
                    second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.k
                )
            }
            12 -> {
                val view = first as View
                val listener = second as c1_2
                // Removing a listener from a ViewTreeObserver that is no longer alive throws
                // IllegalStateException, so a dead observer is left alone.
                if (view.viewTreeObserver.isAlive) {
                    view.viewTreeObserver.removeOnPreDrawListener(listener)
                }
                return Unit
            }
            13 -> {
                val _isSkipButtonShowing = first as MutableState<Boolean>
                val onButtonVisible = second as () -> Unit
                MolocoLogger.info("AdWebViewRenderer", "Countdown finished - skip button is now available")
                // The state is set before the callback runs, so onButtonVisible already sees the
                // skip button marked as showing.
                _isSkipButtonShowing.value = true
                onButtonVisible.invoke()
                return Unit
            }
            14 -> {
                return AndroidAttribution.a(first as AndroidAttribution, second as Context)
            }
            15 -> {
                return UnityAdsModule.c(first as Context, second as String)
            }
            16 -> {
                val enumHolder = first as dd.a_2
                val serialName = second as String
                // Reuses the descriptor held in enumHolder.c when one is present; only otherwise
                // is a descriptor built from the enum constants.
                var descriptor: d1_2? = enumHolder.c as z_2?
                if (descriptor == null) {
                    val values = enumHolder.b as Array<Enum<*>>
                    // The new descriptor is sized to the number of constants and gets one element
                    // per constant, named by Enum.name in declaration order, each added with
                    // false.
                    descriptor = z_2(serialName, values.size)
                    for (value in values) {
                        descriptor.j(value.name, false)
                    }
                }
                return descriptor
            }
            17 -> {
                val descriptor = first as SerialDescriptor
                val json = second as id.c_2
                // Maps each alternative name to the index of the element that declares it, in the
                // order the names are added.
                val map = LinkedHashMap<String, Int>()
                s_2.o(json, descriptor)
                val count = descriptor.d()
                for (index in 0 until count) {
                    val annotations: Iterable<*> = descriptor.f(index)
                    val list = ArrayList<Any?>()
                    for (annotation in annotations) {
                        if (annotation is r_2) {
                            list.add(annotation)
                        }
                    }
                    // An element with no r_2 annotation, or with more than one, gets no hint, so
                    // only a single r_2 contributes names.
                    val hint = (if (list.size == 1) list[0] else null) as r_2?
                    if (hint != null) {
                        val names: Array<String>? = hint.names
                        if (names != null) {
                            for (name in names) {
                                val what = if (descriptor.kind == fd.k.c) "enum value" else "property"
                                // A name already claimed by any earlier element, or earlier in the
                                // same list, raises dd.l. Example: if elements 0 and 1 both list
                                // "id", processing element 1 throws.
                                if (map.containsKey(name)) {
                                    val message = "The suggested name '" + name + "' for " + what + " " + descriptor.e(index) +
                                        " is already one of the names for " + what + " " +
                                        descriptor.e((o4.g_2.y(name, map) as Number).toInt()) + " in " + descriptor
                                    throw dd.l(message)
                                }
                                map.put(name, index)
                            }
                        }
                    }
                }
                // An empty result is returned as emptyMap() instead of the empty LinkedHashMap.
                return if (map.isEmpty()) emptyMap<String, Int>() else map
            }
            else -> {
                val list = first as ArrayList<*>
                val url = second as f0_2
                val address = url.f
                // The path stays empty when the list is empty or when no '/' follows the search
                // start.
                var path = ""
                if (!list.isEmpty()) {
                    // The path starts at the first '/' after the scheme and its "://"
                    val domainEndIndex = address.indexOf('/', url.h.a.length + 3)
                    if (domainEndIndex != -1) {
                        val pathEndIndex = address.indexOfAny(charArrayOf('?', '#'), domainEndIndex, false)
                        path = if (pathEndIndex == -1) {
                            address.substring(domainEndIndex)
                        } else {
                            address.substring(domainEndIndex, pathEndIndex)
                        }
                    }
                }
                return path
            }
        }
    }
}
