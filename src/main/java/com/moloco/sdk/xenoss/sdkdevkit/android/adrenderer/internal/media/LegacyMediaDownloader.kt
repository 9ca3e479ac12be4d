/*
 * Downloads one media URL into a given file and turns the result into a MediaDownloadOutcome. It
 * checks connectivity first, removes any existing copy, fetches, sorts the response by status code
 * and streams a successful body into the file. Timeouts are reported and rethrown as
 * MediaDownloadTimeoutException, while every other exception becomes a failure outcome. The
 * requestCompleted flag carries state from the try block into the timeout handler.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import download.MediaFetcher
import fileio.FileChannels
import io.ktor.utils.io.k0_2
import java.io.File
import kotlinx.coroutines.TimeoutCancellationException
import reporting.ErrorReports
import support.SupportFunctions

internal object LegacyMediaDownloader {

    private const val className = "LegacyMediaDownloader"

    internal suspend fun downloadMedia(
        networkServices: MediaFetcher,
        url: String,
        file: File
    ): MediaDownloadOutcome {
        // Tells apart a timeout before the response arrived from one while reading its body.
        var requestCompleted = false
        try {
            com.moloco.sdk.internal.MolocoLogger.info(className, "Fetching asset from network: $url")
            val isConnected = networkServices.connectionStatusService.checkConnection(5000L)
            // Without a connection it returns NO_NETWORK before touching the file.
            if (isConnected) {
                // An earlier copy is removed so the new body is written in its place.
                if (file.exists()) {
                    com.moloco.sdk.internal.MolocoLogger.info(className, "Deleting existing file and re-downloading it")
                    file.delete()
                }
                val response = MediaFetcher.fetch(networkServices, url)
                // This is set only after fetch returns, so a timeout from here on is reported as
                // HTTP_REQUEST_COMPLETE_TIMEOUT.
                requestCompleted = true
                val code = response.status().value
                // Status 404 gives CLIENT_ERROR and 503 gives SERVER_ERROR. Any other code, such
                // as 200 or 304, falls through to the branch that writes the body.
                if (code in 400 until 500) {
                    com.moloco.sdk.internal.MolocoLogger.error(
                        className,
                        "Failed to fetch media from url: $url, status: ${response.status()}"
                    )
                    return MediaDownloadFailure.CLIENT_ERROR
                } else if (response.status().value in 500 until 600) {
                    com.moloco.sdk.internal.MolocoLogger.error(
                        className,
                        "Failed to fetch media from url: $url, status: ${response.status()}"
                    )
                    return MediaDownloadFailure.SERVER_ERROR
                } else {
                    val channel = SupportFunctions.readBodyChannel(response)
                    val bytesWritten = k0_2.d(channel, FileChannels.writeChannel(file))
                    com.moloco.sdk.internal.MolocoLogger.info(
                        className,
                        "Downloaded full response: ${com.bumptech.glide.e.q(response)} and saved to disk: $bytesWritten bytes, file size: ${file.length()}"
                    )
                    return DownloadedFile(file)
                }
            } else {
                return MediaDownloadFailure.NO_NETWORK
            }
        } catch (e: TimeoutCancellationException) {
            // This handler must stay ahead of the general Exception one.
            // TimeoutCancellationException is itself an Exception, so otherwise it would be turned
            // into a failure outcome instead of being rethrown.
            ErrorReports.report(
                networkServices.errorReporter,
                if (requestCompleted) "HTTP_REQUEST_COMPLETE_TIMEOUT" else "HTTP_REQUEST_NOT_COMPLETE_TIMEOUT"
            )
            if (requestCompleted) {
                com.moloco.sdk.internal.MolocoLogger.error(
                    className,
                    "Timeout occurred after request had completed: $url"
                )
            } else {
                com.moloco.sdk.internal.MolocoLogger.error(
                    className,
                    "Timeout occurred when still waiting for request to complete: $url"
                )
            }
            throw MediaDownloadTimeoutException()
        } catch (e: Exception) {
            com.moloco.sdk.internal.MolocoLogger.error(className, "Failed to fetch media from url: $url", e)
            return MediaDownloadErrors.fromException(e)
        }
    }
}
