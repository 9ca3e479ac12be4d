package com.moloco.sdk.internal.publisher.nativead.model

/**
 * Model to hold extracted data for a [BodyAsset].
 */
internal class BodyAssetModel(originAsset: BodyAsset) : NativeAsset(originAsset) {
    /**
     * Body asset's text.
     */
    val body: String = originAsset.text
}
