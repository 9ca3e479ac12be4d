package com.moloco.sdk.internal.publisher.nativead.model

/**
 * Model to hold extracted data for a [TitleAsset].
 */
internal class TitleAssetModel(originAsset: TitleAsset) : NativeAsset(originAsset) {
    /**
     * Title asset's data.
     */
    val title: String = originAsset.text
}
