package com.moloco.sdk.internal.publisher.nativead.model

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastAd

/**
 * Model to hold extracted data for a [VastAsset].
 */
internal class VastAssetModel(
    originAsset: VastAsset,
    val vastAd: VastAd,
) : NativeAsset(originAsset)
