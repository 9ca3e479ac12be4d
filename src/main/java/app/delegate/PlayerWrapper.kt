/*
 * Provides one base class for many unrelated roles, each chosen by the constructor through an
 * integer type and a fixed delegate object. The roles are a name-to-values map, an identity set
 * with first and last callbacks, a bounded listener pool, a frame list, and pass-through to ad,
 * display, measurement and loader collaborators. Each method casts delegate, and the playback
 * methods also cast this to u_2, to the type it needs, so a method works only on an instance built
 * for that role and otherwise throws ClassCastException. Navigation methods read the timeline from
 * a0() and the current index from X(), send every seek through the abstract seekInternal, and fall
 * back to refreshState when there is nowhere to go.
 */
package app.delegate

import android.content.Context
import android.os.Bundle

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.util.Clock

import db.Headers
import db.ValuesBuilder
import db.ValuesMap

import animatable.RoundedPillDrawable

import display.DisplayListener

import io.bidmachine.AdProcessCallback
import io.bidmachine.media3.common.p0_2
import io.bidmachine.media3.common.s0_2
import io.bidmachine.media3.common.t0_2
import io.bidmachine.media3.exoplayer.u_2
import io.bidmachine.rendering.internal.controller.b0_2
import io.bidmachine.rendering.model.z_2

import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.IdentityHashMap

import keyframe.Frame

import logging.RenderingLogger

import util.MainExecutor

import collectionutils.CollectionUtils
import collectionutils.ListUtils

import pulse.PulseUpdateListener

import app.measurement.CQAdTarget
import app.measurement.MeasurementLogger
import app.measurement.MeasurementService
import app.measurement.TaskExecutor

import loader.Loader
import loader.LoaderFactory
import loader.LoaderSource
import loader.MultiLoaderFactory
import loader.TypedLoader

abstract class PlayerWrapper : ValuesBuilder, DisplayListener, RoundedPillDrawable, io.bidmachine.unified.c_2, p0_2,
	CQAdTarget, LoaderFactory {

	/**
	 * Set by every constructor; after construction only toString reads it, where 4 selects the
	 * list format.
	 */
	@JvmField
	val type: Int

	/**
	 * Runtime class depends on the constructor used and is never reassigned, so an instance keeps
	 * one role for its whole life.
	 */
	@JvmField
	val delegate: Any?

	constructor(delegate: Any?, type: Int) {
		this.type = type
		this.delegate = delegate
	}

	constructor(adProcessCallback: AdProcessCallback) {
		type = 6
		delegate = adProcessCallback
	}

	constructor(service: MeasurementService) {
		type = 11
		Preconditions.checkNotNull(service)
		delegate = service
	}

	/**
	 * Builds its own delegate from type: 2 gives a set that compares members by reference, 7 an
	 * s0_2 for the timeline queries, 10 a deque pre-sized to 20 for enqueue, and any other value a
	 * new ValuesMap.
	 */
	constructor(type: Int) {
		this.type = type
		when (type) {
			2 -> delegate = Collections.newSetFromMap(IdentityHashMap<Any?, Boolean>())
			7 -> delegate = s0_2()
			10 -> {
				// reads MainExecutor so that its static state is initialised
				val chars: CharArray = MainExecutor.CHARS
				delegate = ArrayDeque<PulseUpdateListener>(20)
			}
			else -> delegate = ValuesMap()
		}
	}

	/**
	 * Calls A0() before reading the bit at index from P.a.a, so this must be a u_2.
	 */
	open fun isRendererEnabled(index: Int): Boolean {
		val player = this as u_2
		player.A0()
		return player.P.a.a.get(index)
	}

	/**
	 * False for an empty timeline (p() true); otherwise asks m for window X() with the s0_2 held
	 * in delegate and reads its i flag. The next two methods follow the same path but read a() and
	 * h.
	 */
	open fun isCurrentWindowSeekable(): Boolean {
		val player = this as u_2
		val timeline: t0_2 = player.a0()
		return !timeline.p() && timeline.m(player.X(), delegate as s0_2, 0L).i
	}

	open fun isCurrentWindowLive(): Boolean {
		val player = this as u_2
		val timeline: t0_2 = player.a0()
		return !timeline.p() && timeline.m(player.X(), delegate as s0_2, 0L).a()
	}

	open fun isCurrentWindowDynamic(): Boolean {
		val player = this as u_2
		val timeline: t0_2 = player.a0()
		return !timeline.p() && timeline.m(player.X(), delegate as s0_2, 0L).h
	}

	/**
	 * Caps the pool at MAX_POOL_SIZE: with 20 listeners already queued, a 21st is dropped without
	 * error instead of growing the deque.
	 */
	open fun enqueue(item: PulseUpdateListener) {
		@Suppress("UNCHECKED_CAST")
		val pool = delegate as ArrayDeque<PulseUpdateListener>
		if (pool.size < MAX_POOL_SIZE) {
			pool.offer(item)
		}
	}

	/**
	 * Needs delegate to be an AdProcessCallback, as the type-6 constructor provides.
	 */
	open fun processExpired() {
		(delegate as AdProcessCallback).processExpired()
	}

	open fun processLoadFail(error: io.bidmachine.utils.a_2) {
		(delegate as AdProcessCallback).processLoadFail(error)
	}

	abstract fun handleError(msg: String?)

	abstract fun onPlaybackEnded()

	/**
	 * Every navigation path ends here. positionMs may be TIME_UNSET, and the flag is true only
	 * where the computed neighbour index equals the current index.
	 */
	abstract fun seekInternal(positionMs: Long, windowIndex: Int, triggerSeekEventListeners: Boolean)

	/**
	 * Refreshes and stops when the timeline is empty or i0() is true. Otherwise e(current, mode,
	 * I) gives the previous index; if there is one, it is sought; if not, a live and seekable
	 * current window is re-sought at TIME_UNSET, and any other case only refreshes.
	 */
	open fun seekToPreviousItem() {
		val player = this as u_2
		if (player.a0().p() || player.i0()) {
			refreshState()
			return
		}
		val previousIndex = player.a0().let { timeline ->
			if (timeline.p()) {
				-1
			} else {
				val windowIndex = player.X()
				player.A0()
				val repeatMode = player.H
				// repeat-one is handled like repeat-off when moving between items
				val mode = if (repeatMode == 1) 0 else repeatMode
				player.A0()
				timeline.e(windowIndex, mode, player.I)
			}
		}
		// The index is computed again before seeking, and -1 at that point still ends in
		// refreshState.
		if (previousIndex != -1) {
			val newPreviousIndx = player.a0().let { timeline ->
				if (timeline.p()) {
					-1
				} else {
					val windowIndex = player.X()
					player.A0()
					val repeatMode = player.H
					val mode = if (repeatMode == 1) 0 else repeatMode
					player.A0()
					timeline.e(windowIndex, mode, player.I)
				}
			}
			when (newPreviousIndx) {
				-1 -> refreshState()
				else -> {
					// If e returns the current window itself, the seek stays on it with the flag
					// true; any other index is sought with false.
					if (newPreviousIndx == player.X()) {
						seekInternal(TIME_UNSET, player.X(), true)
					} else {
						seekInternal(TIME_UNSET, newPreviousIndx, false)
					}
				}
			}
		} else if (isCurrentWindowLive() && isCurrentWindowSeekable()) {
			seekInternal(TIME_UNSET, player.X(), false)
		} else {
			refreshState()
		}
	}

	/**
	 * Clamps the target to the range 0 to duration, dropping the upper bound when d0() is
	 * TIME_UNSET. Example: Y()=5000, offsetMs=10000 and d0()=12000 give min(15000, 12000)=12000;
	 * offsetMs=-8000 gives max(-3000, 0)=0.
	 */
	open fun seekBy(command: Int, offsetMs: Long) {
		val player = this as u_2
		val target = player.Y() + offsetMs
		val duration = player.d0()
		seekInternal(Math.max(if (duration != TIME_UNSET) Math.min(target, duration) else target, 0L), player.X(), false)
	}

	/**
	 * Mirrors seekToPreviousItem but uses k for the neighbour, with the same repeat-mode mapping.
	 */
	open fun seekToNextItem() {
		val player = this as u_2
		if (player.a0().p() || player.i0()) {
			refreshState()
			return
		}
		val nextIndex = player.a0().let { timeline ->
			if (timeline.p()) {
				-1
			} else {
				val windowIndex = player.X()
				player.A0()
				val repeatMode = player.H
				val mode = if (repeatMode == 1) 0 else repeatMode
				player.A0()
				timeline.k(windowIndex, mode, player.I)
			}
		}
		val hasNext = nextIndex != -1
		fun seekNext() {
			val newNextIndex = player.a0().let { timeline ->
				if (timeline.p()) {
					-1
				} else {
					val windowIndex = player.X()
					player.A0()
					val repeatMode = player.H
					val mode = if (repeatMode == 1) 0 else repeatMode
					player.A0()
					timeline.k(windowIndex, mode, player.I)
				}
			}
			when (newNextIndex) {
				-1 -> refreshState()
				else -> {
					if (newNextIndex == player.X()) {
						seekInternal(TIME_UNSET, player.X(), true)
					} else {
						seekInternal(TIME_UNSET, newNextIndex, false)
					}
				}
			}
		}
		// A live window that is not dynamic can only move forward: it goes to the next item if one
		// exists and otherwise just refreshes.
		if (isCurrentWindowLive() && !isCurrentWindowDynamic()) {
			if (hasNext) seekNext() else refreshState()
			return
		}
		// Otherwise moving on needs both a next index and a position Y() no greater than player.y,
		// read after A0(). Example: Y()=3000 with y=5000 moves on; Y()=6000 restarts the current
		// window instead.
		if (hasNext) {
			val position = player.Y()
			player.A0()
			if (position <= player.y) {
				seekNext()
				return
			}
		}
		// Fallback that restarts the current window at position 0.
		seekInternal(0L, player.X(), false)
	}

	/**
	 * Callbacks fire only on transitions, judged by the size taken before the change. Adding to an
	 * empty set calls onFirstAdded, and removing a present element from a one-element set calls
	 * onLastRemoved. Adding a member that is already there, or removing one that is absent, calls
	 * neither.
	 */
	open fun setMembership(element: Any?, add: Boolean) {
		@Suppress("UNCHECKED_CAST")
		val members = delegate as MutableSet<Any?>
		val size = members.size
		if (add) {
			members.add(element)
			if (size == 0) {
				onFirstAdded()
				return
			}
		} else if (members.remove(element) && size == 1) {
			onLastRemoved()
		}
	}

	/**
	 * Hook called once for each new name by getOrCreateValues; it does nothing by default.
	 */
	open fun onKeyAdded(name: String) = Unit

	/**
	 * Hook called for each value passed to addValue or replaceValues, before the value is stored.
	 */
	open fun onValueAdded(value: String) = Unit

	/**
	 * The executor goes through ensureInitialized before its checkState runs.
	 */
	open fun release() {
		val taskExecutor: TaskExecutor = (delegate as MeasurementService).taskExecutor
		MeasurementService.ensureInitialized(taskExecutor)
		taskExecutor.checkState()
	}

	/**
	 * Gets a read-only view of the entries contained in this group.
	 */
	override fun entries(): Set<Map.Entry<String, List<String>>> {
		@Suppress("UNCHECKED_CAST")
		return Collections.unmodifiableSet((delegate as Map<String, List<String>>).entries)
	}

	override fun b(): Boolean = true

	override fun c(): io.bidmachine.util.network.a_2 = throw NullPointerException()

	override fun clear() {
		(delegate as MutableMap<*, *>).clear()
	}

	/**
	 * Checks whether this group has a value associated with `name`.
	 */
	override fun contains(name: String): Boolean {
		return (delegate as Map<*, *>).containsKey(name)
	}

	override fun getLogger(): MeasurementLogger = throw NullPointerException()

	/**
	 * Gets the list of values associated with `name`, or null if there are none.
	 */
	override fun getValues(name: String): List<String>? {
		@Suppress("UNCHECKED_CAST")
		return (delegate as Map<String, List<String>>)[name]
	}

	override fun getSession(): TaskExecutor = throw NullPointerException()

	override fun getContext(): Context = throw NullPointerException()

	/**
	 * The list for name is created (firing onKeyAdded) even when values is empty, and onValueAdded
	 * fires for each value before both lists go to CollectionUtils.addAll.
	 */
	override fun replaceValues(name: String, values: List<String>) {
		val oldValues: MutableList<String> = getOrCreateValues(name)
		for (value in values) {
			onValueAdded(value)
		}
		CollectionUtils.addAll(values, oldValues)
	}

	override fun getClock(): Clock = throw NullPointerException()

	override fun isEmpty(): Boolean {
		return (delegate as Map<*, *>).isEmpty()
	}

	override fun getItems(): List<*> {
		return delegate as List<*>
	}

	/**
	 * An empty list, or a single Frame that is static, counts as static. Two or more items always
	 * give false, and a single item that is not a Frame fails the cast.
	 */
	override fun isStatic(): Boolean {
		val items = delegate as List<*>
		return items.isEmpty() || items.size == 1 && (items[0] as Frame).isStatic()
	}

	open fun onAdFormShown(adForm: io.bidmachine.rendering.internal.adform.a_2) {
		// Only logs, with the final flag false; the fail-to-show and expired callbacks log with
		// true.
		RenderingLogger.log((delegate as b0_2).b, "AdsElement ($adForm) - onAdFormShown", false)
	}

	/**
	 * Wraps delegate, which must be a LoaderSource, in a new TypedLoader with 2 on each call.
	 */
	override fun build(factory: MultiLoaderFactory): Loader {
		return TypedLoader(delegate as LoaderSource, 2)
	}

	override fun names(): Set<String> {
		@Suppress("UNCHECKED_CAST")
		return (delegate as Map<String, *>).keys
	}

	open fun onAdFormFailToShow(adForm: io.bidmachine.rendering.internal.adform.a_2, error: z_2) {
		RenderingLogger.log((delegate as b0_2).b, "AdsElement ($adForm) - onAdFormFailToShow - $error", true)
	}

	/**
	 * The three display callbacks pass the bundle, which may be null, straight to the delegate
	 * DisplayListener.
	 */
	override fun onDismissed(bundle: Bundle?) {
		(delegate as DisplayListener).onDismissed(bundle)
	}

	override fun onError(bundle: Bundle?) {
		(delegate as DisplayListener).onError(bundle)
	}

	override fun onShown(bundle: Bundle?) {
		(delegate as DisplayListener).onShown(bundle)
	}

	/**
	 * Adds a value to this group.
	 *
	 * @param name  The key associated with this value.
	 * @param value The new value to add.
	 */
	open fun addValue(name: String, value: String) {
		// For a name not yet present, onValueAdded fires before onKeyAdded, because the list is
		// created only after the hook.
		onValueAdded(value)
		getOrCreateValues(name).add(value)
	}

	/**
	 * Adds every name and its values from the given group.
	 */
	open fun forEachValue(stringValues: Headers) {
		// Each name goes through replaceValues, so both hooks fire just as they would for direct
		// adds.
		stringValues.forEach { name, values -> replaceValues(name, values) }
	}

	open fun onAdFormLoaded(adForm: io.bidmachine.rendering.internal.adform.a_2) {
		val controller = delegate as b0_2
		RenderingLogger.log(controller.b, "AdsElement ($adForm) - onAdFormLoaded", false)
		// Loaded and failed-to-load forms are removed from controller.o; shown, failed-to-show and
		// expired forms stay in it.
		controller.o.remove(adForm)
	}

	open fun onAdFormExpired(adForm: io.bidmachine.rendering.internal.adform.a_2, error: z_2) {
		RenderingLogger.log((delegate as b0_2).b, "AdsElement ($adForm) - onAdFormExpired - $error", true)
	}

	open fun onAdFormFailToLoad(adForm: io.bidmachine.rendering.internal.adform.a_2, error: z_2) {
		val controller = delegate as b0_2
		RenderingLogger.log(controller.b, "AdsElement ($adForm) - onAdFormFailToLoad - $error", true)
		controller.o.remove(adForm)
	}

	/**
	 * With type 4, items a and b print as "values=[a, b]" and no items print as an empty string;
	 * other types use the default text.
	 */
	override fun toString(): String {
		when (type) {
			4 -> {
				val builder = StringBuilder()
				val items = delegate as List<*>
				if (!items.isEmpty()) {
					builder.append("values=")
					builder.append(Arrays.toString(items.toTypedArray()))
				}
				return builder.toString()
			}
			else -> return super.toString()
		}
	}

	/**
	 * Gets the list of values associated with `name`, creating an empty one if there is none.
	 */
	open fun getOrCreateValues(name: String): MutableList<String> {
		@Suppress("UNCHECKED_CAST")
		val values = delegate as MutableMap<String, MutableList<String>>
		var list: MutableList<String>? = values[name]
		// onKeyAdded runs before the new list is stored and only for a name with no entry; an
		// existing list, even an empty one, is returned as it is.
		if (list == null) {
			list = ArrayList<String>()
			onKeyAdded(name)
			values[name] = list
		}
		return list
	}

	/**
	 * Gets the first value associated with `name`, or null if there is none.
	 */
	open fun getFirstValue(name: String): String? {
		val values = getValues(name)
		// Null when name has no entry; for an empty list the result is whatever
		// ListUtils.firstOrNull returns.
		return if (values != null) ListUtils.firstOrNull(values) as String?
		else null
	}

	/**
	 * TIME_UNSET for an empty timeline; otherwise the m field of the window that m returns for X()
	 * with the delegate s0_2 is passed to Z.
	 */
	open fun getDurationUs(): Long {
		val player = this as u_2
		val timeline: t0_2 = player.a0()
		if (timeline.p()) {
			return TIME_UNSET
		}
		return io.bidmachine.media3.common.util.u_2.Z(timeline.m(player.X(), delegate as s0_2, 0L).m)
	}

	abstract fun onFirstAdded()

	abstract fun onLastRemoved()

	/**
	 * Shared dead-end outcome of the navigation methods; by default it only calls A0().
	 */
	open fun refreshState() {
		(this as u_2).A0()
	}

	companion object {
		/**
		 * Compared against in seekBy and getDurationUs, and passed as the target position by the
		 * item-to-item seeks.
		 */
		private const val TIME_UNSET = -9223372036854775807L
		private const val MAX_POOL_SIZE = 20
	}
}
