/*
 * Runs one of many unrelated suspend actions, chosen by caseId when the object is built, with
 * captured holding the object that action works on. Each case casts captured to the type it
 * expects, so a caseId paired with the wrong object fails with a ClassCastException inside run,
 * not at construction. Most cases return the value of their last call, and the event and cleanup
 * cases return Unit. Cases 0 to 2 share DimensionUtils.eventProcessor and its pending lists, and
 * only case 18 reads minSize.
 */
package com.moloco.sdk.acm

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.snapshotFlow
import com.moloco.sdk.InitResponse
import com.moloco.sdk.acm.services.ComposeStateUpdater
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.CQAdBinding
import com.moloco.sdk.internal.services.ConnectivityServiceImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdLoader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.LoadTask
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.CombineTransform
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdLoader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.AdEventCollector
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.TemplateAdLoader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.TemplateEventHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastXmlParser
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.FastVideoAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.MappedEventFlow
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.LatestValueMapper
import io.bidmachine.s_2
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.utils.io.o0_2
import io.ktor.utils.io.t_2
import java.io.EOFException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser
import tc.m_2
import tc.u0_2

/**
 * A caseId outside 0 to 19 falls to the else branch, which expects captured to be a Flow.
 */
class SuspendTask(
    private val caseId: Int,
    private val captured: Any?,
    private val minSize: Int = 0,
) {
    /**
     * input is ignored by every case except 7, which uses it as the collector to emit into.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun run(input: Any?): Any? {
        return when (caseId) {
            0 -> {
                // Hands every pending event to the event processor, then drops both pending lists.
                for (event in DimensionUtils.pendingCountEvents) {
                    // The processor is read again for each event, so each event goes to whatever
                    // DimensionUtils.eventProcessor holds at that moment.
                    val processor = DimensionUtils.eventProcessor
                    // Events are processed one at a time on the IO dispatcher, and each call
                    // finishes before the next event starts.
                    withContext(Dispatchers.IO) { processor.process(event) }
                }
                for (event in DimensionUtils.pendingTimerEvents) {
                    val processor = DimensionUtils.eventProcessor
                    withContext(Dispatchers.IO) { processor.process(event) }
                }
                // Both lists are cleared only after both loops finish, so if any process call
                // throws, neither list is cleared.
                DimensionUtils.pendingCountEvents.clear()
                DimensionUtils.pendingTimerEvents.clear()
                Unit
            }
            // Cases 1 and 2 do the same for a single event: captured must be a TimerEvent here and
            // a CountEvent in case 2.
            1 -> {
                val processor = DimensionUtils.eventProcessor
                val event = captured as TimerEvent
                withContext(Dispatchers.IO) { processor.process(event) }
                Unit
            }
            2 -> {
                val processor = DimensionUtils.eventProcessor
                val event = captured as CountEvent
                withContext(Dispatchers.IO) { processor.process(event) }
                Unit
            }
            3 -> {
                // captured must be a suspend lambda, and its result becomes run's result.
                val captured0 = this.captured as suspend () -> Any?
                captured0.invoke()
            }
            4 -> {
                // The success message is logged before the body is read and parsed, so it appears
                // even if reading or parsing throws.
                MolocoLogger.info("InitApi", "Successful Init")
                val response = this.captured as HttpResponse
                InitResponse.parse(response.body<ByteArray>())
            }
            5 -> {
                val service = this.captured as ConnectivityServiceImpl
                // Polls every 100 ms with no upper bound: this case either returns true or stays
                // suspended until its coroutine is cancelled.
                while (true) {
                    val connectivityManager = service.context.getSystemService("connectivity") as ConnectivityManager
                    val network = connectivityManager.activeNetwork
                    if (network != null) {
                        val capabilities = connectivityManager.getNetworkCapabilities(network)
                        // Only Wi-Fi, cellular or Ethernet transport counts; null capabilities or
                        // any other transport keeps the loop waiting.
                        if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                        ) {
                            return true
                        }
                    }
                    MolocoLogger.info("ConnectivityServiceImpl", "waiting because of no network connection")
                    delay(100L)
                }
            }
            6 -> {
                val c1 = this.captured as AdLoader
                // A null mtid is replaced by the literal UNKNOWN_MTID, and the third argument is
                // always false here.
                c1.vastLoader.load(c1.bid.adm, c1.bid.ext.mtid ?: "UNKNOWN_MTID", false)
            }
            7 -> {
                val collector = input as FlowCollector<Any?>
                // Emits exactly one null into the collector.
                collector.emit(null)
                Unit
            }
            8 -> {
                val state = (this.captured as StaticAdLoader).state
                // Cases 8 and 9 differ only in the loader type and the numeric arguments given to
                // CombineTransform and CQAdBinding; both pass the state's isLoaded and loadError
                // together.
                m_2.o(u0_2(state.isLoaded, state.loadError, CombineTransform(3, null, 1)), CQAdBinding(2, null, 5))
            }
            9 -> {
                val state = (this.captured as TemplateAdLoader).state
                m_2.o(u0_2(state.isLoaded, state.loadError, CombineTransform(3, null, 2)), CQAdBinding(2, null, 7))
            }
            10 -> {
                val s1 = this.captured as TemplateEventHandler
                // Cases 10, 11 and 12 run the same body, each emitting one Unit into the handler's
                // events.
                s1.events.emit(Unit)
            }
            11 -> {
                val s1 = this.captured as TemplateEventHandler
                s1.events.emit(Unit)
            }
            12 -> {
                val s1 = this.captured as TemplateEventHandler
                s1.events.emit(Unit)
            }
            13 -> {
                val es0 = this.captured as androidx.compose.runtime.l
                // Watches VastActivity.events through MappedEventFlow, with captured given to
                // ComposeStateUpdater.
                m_2.q(
                    MappedEventFlow(VastActivity.events, ComposeStateUpdater(es0, null, 14), 3),
                    CQAdBinding(2, null, 8)
                )
                Unit
            }
            14 -> {
                val xml = this.captured as XmlPullParser
                VastXmlParser.parse(xml)
            }
            15 -> {
                val fastVideoAd = this.captured as FastVideoAd
                // The ref starts as null and is handed to the collector, so the collector can keep
                // a value from one player event to the next.
                val lastValue = Ref.ObjectRef<Any?>()
                fastVideoAd.player.events().collect(AdEventCollector(1, lastValue, fastVideoAd))
            }
            16 -> {
                val this1 = this.captured as LoadTask
                // Returns whatever the LoadTask's action returns.
                this1.action()
            }
            17 -> {
                val channel = this.captured as t_2
                channel.f(1)
            }
            18 -> {
                val this0 = this.captured as lb.c_2
                val linePos = this0.b
                val buf = this0.e_2
                // With the default minSize of 0 the loop never runs, so result stays 0 and the
                // close branch is skipped.
                var result: kotlin.Long = 0L
                // Reads into the buffer until the threshold is reached or the source ends.
                while (com.bumptech.glide.e.C(buf) < minSize && result >= 0) {
                    @Suppress("UNUSED_VALUE")
                    result = -1L
                    try {
                        result = linePos.S(buf, Long.MAX_VALUE)
                    } catch (eofException: EOFException) {
                        // End of input keeps result at -1.
                    }
                }
                // Only a read that ended at -1 runs this branch; reaching minSize leaves the
                // source open.
                if (result == -1L) {
                    linePos.close()
                    this0.f.a0()
                    this0.d = o0_2(null)
                }
                Unit
            }
            19 -> {
                val this0 = this.captured as n.m_2
                // mapLatest cancels the mapping still in progress whenever the snapshot flow
                // produces a new value, so only the newest snapshot's mapping runs to completion.
                snapshotFlow(s_2(this0, 24))
                    .mapLatest(LatestValueMapper(this0, null, 11))
                    .collect(n.j_2(this0))
            }
            else -> {
                // Collects the flow only for its side effects, discarding every value, and returns
                // once the flow completes.
                val es0 = this.captured as Flow<*>
                es0.collect()
            }
        }
    }
}
