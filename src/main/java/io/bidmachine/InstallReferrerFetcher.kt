/*
 * Builds an install-referrer client on the application context and opens its connection with an
 * InstallReferrerListener, logging any failure instead of throwing it.
 */
package io.bidmachine

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import io.bidmachine.core.Logger

class InstallReferrerFetcher(context: Context) {

    @JvmField
    val client: InstallReferrerClient =
        InstallReferrerClient.newBuilder(context.applicationContext).build()

    fun start() {
        runCatching {
            client.startConnection(InstallReferrerListener())
        }.onFailure {
            Logger.i(it)
        }
    }
}
