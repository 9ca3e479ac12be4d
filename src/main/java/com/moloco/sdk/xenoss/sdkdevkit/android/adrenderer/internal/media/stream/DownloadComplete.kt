/*
 * Marks a finished download that holds the resulting file; toString prints it as Complete.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import java.io.File

internal data class DownloadComplete(val file: File) : DownloadState() {
    override fun toString(): String = "Complete(file=$file)"
}
