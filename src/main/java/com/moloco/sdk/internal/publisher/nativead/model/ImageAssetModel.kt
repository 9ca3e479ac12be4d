package com.moloco.sdk.internal.publisher.nativead.model

import android.net.Uri

/**
 * Model to hold extracted data for an [ImageAsset].
 */
internal class ImageAssetModel(
    originAsset: ImageAsset,
    val uri: Uri?,
) : NativeAsset(originAsset)
