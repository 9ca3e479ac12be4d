/*
 * Marks a failed download that carries its media error; toString labels it Failure and shows the
 * error.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaError

internal data class DownloadFailure(val failure: MediaError) : DownloadState() {
    override fun toString(): String = "Failure(failure=$failure)"
}
