/*
 * Marks a download that is still running, pairing the target file with its current progress;
 * toString shows both.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import java.io.File

data class DownloadInProgress(
    val file: File,
    val progress: Progress,
) : DownloadState() {
    override fun toString(): String = "InProgress(file=$file, progress=$progress)"
}
