package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import java.io.File

/**
 * Represents the successful outcome of resource downloading, containing the downloaded file.
 */
class DownloadedFile(val file: File) : MediaDownloadOutcome()
