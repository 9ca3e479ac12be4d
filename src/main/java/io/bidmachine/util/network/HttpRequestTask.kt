/*
 * Runs one of two jobs for a PulseUpdateListener, chosen by type. Type 0 performs the request: it
 * builds the URL from the listener's base URL and path, reads the status code, and reports success
 * or failure through the listener. Any other type cancels the request. Both jobs share the
 * listener's cancelled flag, so a request that is cancelled midway stops without reporting.
 */
package io.bidmachine.util.network

import android.os.SystemClock

import com.safedk.android.internal.partials.BidMachineNetworkBridge

import ads.AdComponentFactory
import http.ConnectionCloser
import io.bidmachine.ads.networks.mraid.MraidDispatchers
import io.bidmachine.rendering.internal.meanbackground.MeanBackgroundFlags
import io.bidmachine.rendering.utils.taskmanager.BaseTask
import io.bidmachine.util.taskmanager.DefaultTaskManager
import io.ktor.utils.io.p0_2
import report.ResponseReport

import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean

class HttpRequestTask (
    public val listener: PulseUpdateListener,
    public val type: Int,
) : BaseTask(1) {

    public override fun runInternal() {

        val owner = this.listener
        when (this.type){
            0 -> {
                // owner.cancelled turns true once cancellation has run. Each get() below lets the
                // request stop silently if that happened in the meantime, for example while
                // waiting for the response code.
                val isWorking : AtomicBoolean = owner.cancelled
                val execTime = SystemClock.elapsedRealtime()
                val execTimeMetric = MeanBackgroundFlags(owner, execTime, 1)
                var connection: HttpURLConnection? = null

                try {
                    val urlConnection = owner.openConnection(URL(AdComponentFactory.buildUrl(owner.baseUrl, owner.path)))
                    connection = urlConnection
                    if (!isWorking.get()) {
                        val responseCode = BidMachineNetworkBridge.httpUrlConnectionGetResponseCode(urlConnection)
                        if (!isWorking.get()) {
                            // A report is built only when a response listener is set; otherwise
                            // success and failure are reported with a null report.
                            val info : ResponseReport? = if (owner.responseListener != null) { ResponseReport(urlConnection.url, responseCode, urlConnection.headerFields, 10) } else { null }
                            when (responseCode) {
                                // A 200 passes the parser's result to notifySuccess, or null when
                                // no parser is set. A 204 reports success with no body. Any other
                                // code, such as 404, becomes a failure whose message carries the
                                // code.
                                HttpURLConnection.HTTP_OK -> {
                                    val ansbyte = owner.responseParser?.readResponse(urlConnection)
                                    execTimeMetric.invoke()
                                    owner.notifySuccess(info, ansbyte)
                                }
                                HttpURLConnection.HTTP_NO_CONTENT -> {
                                    execTimeMetric.invoke()
                                    owner.notifySuccess(info, null)
                                }
                                else -> {
                                    execTimeMetric.invoke()
                                    PulseUpdateListener.notifyFailure(owner, info, p0_2("Server returned ${responseCode} code"), 1)
                                }
                            }
                        }
                    }
                } catch (t1: BackUpResultListener) {
                    // nothing to report; cleanup runs in finally
                } catch (t2: Throwable) {
                    // Any other throwable, such as a malformed URL or an I/O error, is reported as
                    // a failure without a report.
                    PulseUpdateListener.notifyFailure(owner, null, t2, 3)
                } finally {
                    execTimeMetric.invoke()
                    // Closing here releases the connection on every path, including the cancelled
                    // ones that report nothing.
                    ConnectionCloser.close(connection)
                }
            }
            else -> {
                val isWorking : AtomicBoolean = owner.cancelled
                // compareAndSet lets only the first cancel call do the teardown. Later or
                // concurrent calls find the flag already true and do nothing.
                if (isWorking.compareAndSet(false, true)) {
                    val tk = owner.timeoutTask
                    if (tk != null) { PulseUpdateListener.timeoutScheduler.cancel(tk) }
                    owner.timeoutTask = null
                    val adJson = owner.requestTask
                    if (adJson != null) {
                        val executor = owner.taskManager
                        if (executor != null) {
                            (executor as DefaultTaskManager).cancel(adJson)
                        }
                    }
                    owner.taskManager = null
                    owner.requestTask = null
                    owner.callback = null
                    // The follow-up runs on the callback executor rather than on this task's
                    // thread.
                    PulseUpdateListener.callbackExecutor.execute(MraidDispatchers(owner, 17))
                }
            }
        }
    }
}
