/*
 * Sends one non-persistent request with a bounded number of retries and checks network
 * availability before every attempt. After five failed attempts it returns normally, so callers
 * get no signal that the request was never sent.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.NonPersistentRequest
import http.RequestBodyType
import kotlinx.coroutines.delay
import support.SupportFunctions

/**
 * Sends the request up to 5 times, waiting 10 seconds after each attempt
 * that had no network or did not succeed.
 */
internal suspend fun sendWithRetries(
    request: NonPersistentRequest,
    url: String,
    body: ByteArray,
    bodyType: RequestBodyType
) {
    var attempt = 0
    while (attempt < 5) {
        val networkAvailable = NonPersistentRequest.isNetworkAvailable(SupportFunctions.currentContext(null))
        MolocoLogger.info(
            "NonPersistentRequest",
            "Network available: $networkAvailable for non persistent request"
        )
        val sent = if (networkAvailable) {
            com.bumptech.glide.f_2.b(request.httpClient, url, body, bodyType, null)
        } else {
            false
        }
        if (sent) {
            return
        }
        // The wait also runs after the fifth failure, so a call that never succeeds suspends for
        // five waits before returning.
        delay(10000L)
        attempt++
    }
}
