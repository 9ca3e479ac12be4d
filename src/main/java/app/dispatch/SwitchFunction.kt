/*
 * Runs one of many small functions chosen by an integer selector, so a single class can serve as
 * several separate callbacks. Each branch casts its argument to the type it expects, so a wrong
 * pairing of selector and argument throws ClassCastException. The branches cover serializer
 * lookup, trimming day-stamp sets held in mutable preferences, JSON descriptor and text building,
 * installing HTTP client pipeline and plugin hooks from their configs, and rendering sort terms.
 * No state is shared between calls; each call acts only on its argument.
 */
package app.dispatch

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import charsetnames.CharsetNames
import client.ClientHookBlock
import client.ClientInterceptor
import client.HttpClientCore
import collectionutil.ListUtils
import collectionutil.MapUtils
import com.moloco.sdk.internal.publisher.g1_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.c0_2
import core.Pair2
import core.UnitValue
import coroutinecontext.CoroutineContextElement
import counters.UsageDays
import descriptors.ClassDescriptorBuilder
import engine.EngineConfig
import expressions.FunctionCall
import functions.Function1
import iteration.ItemSequence
import java.net.HttpURLConnection
import java.nio.charset.Charset
import java.util.Collections
import java.util.Objects
import javax.net.ssl.HttpsURLConnection
import jobs.ContextJob
import jsondescriptors.DeferredDescriptor
import jsontext.TimeZoneItem
import kotlin.reflect.KClass
import kotlinx.serialization.json.JsonElement
import mathutil.Rounding
import pluginapi.ClientHooks
import pluginapi.PluginBuilder
import plugins.AcceptCharsetHandler
import plugins.AutoBackupCallback
import plugins.CharsetComparator
import plugins.CharsetConfig
import plugins.DefaultPluginConfig
import plugins.PipelineBlock
import plugins.PluginDefaults
import plugins.PluginHooks
import plugins.PluginRegistry
import plugins.RequestHookConfig
import plugins.RequestInterceptor
import plugins.ResponseCharsetHandler
import plugins.RetryConfig
import plugins.RetryHandler
import plugins.TimeoutConfig
import plugins.UserAgentConfig
import plugins.UserAgentHandler
import plugins.ValidatorConfig
import query.BackUpActionCallback
import query.SortDirection
import query.SortTerm
import requestphases.RequestPhases
import responsephases.ResponsePhases
import serializers.SerializerLookup
import textutil.DefaultCharsets
import typeinfo.TypeChecks

// Several small functions behind one class; the selector picks which one runs.
class SwitchFunction(val selector: Int) : Function1<Any?, Any?> {

	/**
	 * The source argument is ignored; only the selector is kept.
	 */
	constructor(source: Any?, selector: Int) : this(selector)

	@Suppress("UNCHECKED_CAST")
	override fun invoke(p: Any?): Any? {
		val unit = UnitValue.INSTANCE
		when (this.selector) {
			0 -> {
				val type = p as KClass<*>
				// If no serializer is registered, a polymorphic class gets a DimensionUtils built
				// for it; any other class gives null.
				return SerializerLookup.findSerializer(type) ?: if (TypeChecks.isPolymorphic(type)) DimensionUtils(type) else null
			}
			1 -> {
				val type = p as KClass<*>
				val serializer = SerializerLookup.findSerializer(type) ?: if (TypeChecks.isPolymorphic(type)) DimensionUtils(type) else null
				// Runs the same lookup as selector 0, then passes a found serializer through
				// b_2.f0; a missing one stays null.
				return if (serializer != null) io.bidmachine.media3.common.audio.b_2.f0(serializer) else null
			}
			2 -> {
				// Keeps only today in every Set-valued preference and stores how many keys kept it
				// under UsageDays.countKey. With three such keys, two of which hold today, two
				// become {today}, the third is removed and the count is 2.
				val preferences = p as MutablePreferences
				val countKey = UsageDays.countKey
				var count: Long = 0
				for (entry in preferences.asMap().entries) {
					if (entry.value is Set<*>) {
						val key = entry.key as Preferences.Key<Set<String>>
						val days = entry.value as Set<*>
						// The day is worked out again for each entry, so a run that crosses
						// midnight can compare entries against different days.
						val today = UsageDays.dayOf(System.currentTimeMillis())
						if (days.contains(today)) {
							// Keep only today's entry for this key
							val single = HashSet<String>(1)
							val element = Objects.requireNonNull(today)
							if (!single.add(element)) {
								throw IllegalArgumentException("duplicate element: $element")
							}
							preferences[key] = Collections.unmodifiableSet(single)
							count++
						} else {
							// A set without today is dropped entirely rather than kept empty.
							preferences.remove(key)
						}
					}
				}
				// When no key holds today, the count key is removed instead of being stored as
				// zero.
				if (count == 0L) {
					preferences.remove(countKey)
				} else {
					preferences[countKey] = count
				}
				return null
			}
			3 -> {
				val descriptorBuilder = p as ClassDescriptorBuilder
				// The five JSON element kinds are added in this order, each through a
				// DeferredDescriptor built from di.i with its own argument.
				descriptorBuilder.element("JsonPrimitive", DeferredDescriptor(com.unity3d.services.core.di.i(10)))
				descriptorBuilder.element("JsonNull", DeferredDescriptor(com.unity3d.services.core.di.i(11)))
				descriptorBuilder.element("JsonLiteral", DeferredDescriptor(com.unity3d.services.core.di.i(12)))
				descriptorBuilder.element("JsonObject", DeferredDescriptor(com.unity3d.services.core.di.i(13)))
				descriptorBuilder.element("JsonArray", DeferredDescriptor(com.unity3d.services.core.di.i(14)))
				return unit
			}
			4 -> {
				val entry = p as Map.Entry<*, *>
				val key = entry.key as String
				val value = entry.value as JsonElement
				val builder = StringBuilder()
				// The key is written through TimeZoneItem.appendQuoted, then a colon, then the
				// element's own string form, giving one member of a JSON object.
				TimeZoneItem.appendQuoted(builder, key)
				builder.append(':')
				builder.append(value)
				return builder.toString()
			}
			5 -> {
				val client = p as HttpClientCore
				val logger = PluginDefaults.logger
				// One interceptor goes on the request send phase; on the receive phase the
				// PipelineBlock is registered before the second ClientInterceptor.
				client.requestPipeline.intercept(RequestPhases.sendPhase, ClientInterceptor(3, null, 1))
				val responsePipeline = client.responsePipeline
				val receivePhase = ResponsePhases.receivePhase
				responsePipeline.intercept(receivePhase, PipelineBlock(client, null))
				responsePipeline.intercept(receivePhase, ClientInterceptor(3, null, 2))
				return unit
			}
			6 -> {
				return unit
			}
			7 -> {
				// The cast only rejects a non-EngineConfig argument; nothing is configured.
				p as EngineConfig
				return unit
			}
			8 -> {
				val sequence = p as ItemSequence
				return sequence.iterator()
			}
			9 -> {
				// Gives true only for an instance of a_2; null gives false.
				return io.bidmachine.analytics.internal.h.a_2::class.java.isInstance(p)
			}
			10 -> {
				return p == null
			}
			11 -> {
				val stage = p as BackUpActionCallback
				return stage.label()
			}
			12 -> {
				p as HttpsURLConnection
				return unit
			}
			13 -> {
				p as HttpURLConnection
				return unit
			}
			14 -> {
				val element = p as CoroutineContextElement
				// Gives null when the element is not a ContextJob instead of throwing.
				return element as? ContextJob
			}
			15 -> {
				val builder = p as PluginBuilder
				builder.on(PluginHooks.requestHook, RequestInterceptor(3, null))
				builder.on(PluginHooks.sendHook, g1_2(2, null, 11))
				return unit
			}
			16 -> {
				val config = p as ValidatorConfig
				// Turning expectSuccess off here means the validator added next is left to judge
				// responses.
				config.expectSuccess = false
				config.responseValidators.add(com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.i(2, null))
				return unit
			}
			17 -> {
				val builder = p as PluginBuilder
				builder.client.receivePipeline.intercept(ResponsePhases.parsePhase, ClientHookBlock(3, null))
				return unit
			}
			18 -> {
				val builder = p as PluginBuilder
				// The cast only makes sure the plugin was set up with a DefaultPluginConfig before
				// the registry is initialized.
				builder.pluginConfig as DefaultPluginConfig
				PluginRegistry.instance().initialize()
				return unit
			}
			19 -> {
				val builder = p as PluginBuilder
				val config = builder.pluginConfig as ValidatorConfig
				// Validators, handlers and expectSuccess are read once at install time, and the
				// four hooks below are built from those values.
				val validators = ListUtils.copyOf(config.responseValidators)
				val handlers = ListUtils.copyOf(config.exceptionHandlers)
				val expectSuccess = config.expectSuccess
				builder.on(ClientHooks.onResponse, c0_2(expectSuccess, null))
				builder.on(ClientHooks.onRequest, ClientHookBlock(validators, null, 3))
				builder.on(PluginHooks.responseHook, AutoBackupCallback(handlers, null, 0))
				builder.on(PluginHooks.exceptionHook, AutoBackupCallback(handlers, null, 1))
				return unit
			}
			20 -> {
				val builder = p as PluginBuilder
				val config = builder.pluginConfig as CharsetConfig
				// Charsets with a quality weight are sorted by CharsetComparator(1); the charsets
				// without a weight are collected and sorted separately below.
				val weighted = ListUtils.sortedWith(CharsetComparator(1), MapUtils.toPairList(config.charsetQuality))
				val fallback = config.responseCharsetFallback
				val unweighted = ArrayList<Any?>()
				for (item in config.charsets) {
					val charset = item as Charset
					if (!config.charsetQuality.containsKey(charset)) {
						unweighted.add(item)
					}
				}
				val sorted = ListUtils.sortedWith(CharsetComparator(0), unweighted)
				val text = StringBuilder()
				// Unweighted charsets come first with no q value, then each weighted one as
				// name;q=value, all joined by commas, so UTF-8 plain and ISO-8859-1 at 0.5 read
				// UTF-8,ISO-8859-1;q=0.5.
				for (charset in sorted as List<Charset>) {
					if (text.length > 0) {
						text.append(",")
					}
					text.append(CharsetNames.nameOf(charset))
				}
				for (pair in weighted as List<Pair2>) {
					val charset = pair.first as Charset
					val quality = (pair.second as Number).toFloat()
					if (text.length > 0) {
						text.append(",")
					}
					val qualityValue = quality.toDouble()
					// A quality outside 0 to 1 throws IllegalStateException, so the install fails
					// rather than sending a bad header.
					check(0.0 <= qualityValue && qualityValue <= 1.0)
					// The quality is scaled by 100, passed to Rounding.round and divided by 100.0
					// before it is written.
					val rounded = Rounding.round(100 * quality) / 100.0
					text.append(CharsetNames.nameOf(charset) + ";q=" + rounded)
				}
				// With no charsets configured at all, the header holds only the response fallback
				// charset.
				if (text.length == 0) {
					text.append(CharsetNames.nameOf(fallback))
				}
				val header = text.toString()
				// The request charset is the first unweighted charset, else the first weighted
				// one, else DefaultCharsets.fallback.
				val requestCharset = ListUtils.firstOrNull(sorted) as Charset?
					?: (ListUtils.firstOrNull(weighted) as Pair2?)?.first as Charset?
					?: DefaultCharsets.fallback
				builder.on(PluginHooks.headersHook, AcceptCharsetHandler(header, requestCharset, null))
				builder.on(ClientHooks.transformBody, ResponseCharsetHandler(fallback, null))
				return unit
			}
			21 -> {
				val builder = p as PluginBuilder
				// The cast only checks the config type; the handler gets the whole builder.
				builder.pluginConfig as RequestHookConfig
				builder.on(ClientHooks.onRequest, ClientHookBlock(builder, null, 4))
				return unit
			}
			22 -> {
				val builder = p as PluginBuilder
				builder.on(PluginHooks.receiveHook, ClientHookBlock(builder, null, 5))
				return unit
			}
			23 -> {
				val builder = p as PluginBuilder
				val config = builder.pluginConfig as RetryConfig
				// All six retry settings are read when the plugin installs and handed to one
				// RetryHandler on the request hook.
				val shouldRetry = config.shouldRetry
				val shouldRetryOnException = config.shouldRetryOnException
				val delayMillis = config.delayMillis
				val modifyRequest = config.modifyRequest
				val maxRetries = config.maxRetries
				val delay = config.delay
				builder.on(ClientHooks.onRequest, RetryHandler(shouldRetry, shouldRetryOnException, maxRetries, delayMillis, delay, builder, modifyRequest, null))
				return unit
			}
			24 -> {
				val builder = p as PluginBuilder
				val config = builder.pluginConfig as TimeoutConfig
				val requestTimeout = config.requestTimeoutMillis
				val connectTimeout = config.connectTimeoutMillis
				val socketTimeout = config.socketTimeoutMillis
				// The three timeouts in milliseconds are read once and go to the PipelineBlock on
				// the request hook.
				builder.on(ClientHooks.onRequest, PipelineBlock(requestTimeout, connectTimeout, socketTimeout, null))
				return unit
			}
			25 -> {
				val builder = p as PluginBuilder
				val agent = (builder.pluginConfig as UserAgentConfig).agent
				builder.on(ClientHooks.setup, UserAgentHandler(agent, null))
				return unit
			}
			26 -> {
				val term = p as SortTerm
				// The suffix is appended after the rendered column, separated by a space.
				val suffix = if (term.direction == SortDirection.ASCENDING) "asc" else "desc"
				return term.column.render() + " " + suffix
			}
			27 -> {
				val params = p as List<*>
				// Selectors 27 and 28 wrap the parameter list in a FunctionCall with 4 and 10;
				// every other selector, negative ones included, reaches the branch below with 0.
				return FunctionCall(params, 4)
			}
			28 -> {
				val params = p as List<*>
				return FunctionCall(params, 10)
			}
			else -> {
				val params = p as List<*>
				return FunctionCall(params, 0)
			}
		}
	}
}
