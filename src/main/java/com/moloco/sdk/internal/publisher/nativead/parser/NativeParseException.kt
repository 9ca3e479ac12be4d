package com.moloco.sdk.internal.publisher.nativead.parser

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.ErrorSubType

/*
 * This exception class contains an error code and its error sub type.
 */
internal class NativeParseException(val errorCode: Int, val errorSubType: ErrorSubType) : Exception()
