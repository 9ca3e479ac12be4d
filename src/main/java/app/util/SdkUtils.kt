/*
 * Gathers unrelated static helpers for Java and Kotlin callers: tagged logging, lenient string
 * formatting, serializer lookup, a bit-level decoder for a Base64url feature string, WAV chunk
 * scanning, ad resource renderer setup, JSON and Parcel conversions, big-endian byte encoders and
 * a Content-Type parser. The only shared state is the cachedFlag field and the application context
 * kept by initAppContext, which is set only when a non-null context is passed. decodeFeatureSet
 * depends on hasChannel736 taking its values from the same reader, in the order of the calls.
 * createResourceRenderer registers a renderer in a shared map and hands back a release callback
 * that removes it.
 */
package app.util

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.support.v4.media.session.f_2
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import android.util.Base64
import android.util.Log
import ca.c1_2
import com.explorestack.protobuf.n5_2
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.util.ParsableByteArray
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.services.events.c_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.l0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.k
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.h0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.i0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.t_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.z0_2
import hd.b1_2
import hd.d_2
import hd.f0_2
import hd.j1_2
import hd.s0_2
import hd.s1_2
import io.bidmachine.rendering.model.u0_2
import io.bidmachine.rendering.model.v0_2
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import org.json.JSONArray
import org.json.JSONObject
import app.proto.y0_2

object SdkUtils {

    @JvmField
    var cachedFlag: Boolean? = null

    @JvmStatic
    fun requireNonNull(obj: Any?, message: String) {
        // Only null fails, and the caller's message goes into the exception unchanged.
        if (obj == null) throw NullPointerException(message)
    }

    /**
     * Wraps the throwable in pb.n_2, the type that throwOnFailure checks for before rethrowing its
     * a field.
     */
    @JvmStatic
    fun createFailure(exception: Throwable): pb.n_2 = pb.n_2(exception)

    @JvmStatic
    fun logDebug(tag: String, message: String, arg: Any?) {
        // The TRuntime. prefix is added before the loggability check, so a log level must be set
        // on the prefixed name: tag Uploader is checked as TRuntime.Uploader. String.format runs
        // only when debug logging is enabled.
        val fullTag = "TRuntime.$tag"
        if (Log.isLoggable(fullTag, Log.DEBUG)) {
            val formattedMessage = String.format(message, arg)
            Log.d(fullTag, formattedMessage)
        }
    }

    @JvmStatic
    fun logError(throwable: Exception?, tag: String, message: String) {
        val fullTag = "TRuntime.$tag"
        // Uses the same prefixed tag as logDebug, and the throwable may be null.
        if (Log.isLoggable(fullTag, Log.ERROR)) {
            Log.e(fullTag, message, throwable)
        }
    }

    @JvmStatic
    fun Context.getMessagingPrefs(): SharedPreferences {
        // Falls back to the receiver itself when applicationContext is null, and MODE_PRIVATE
        // limits the file to this app.
        val appContext = applicationContext ?: this
        return appContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun toVastConfig(state: na.h_2): va.b_2 = state.b().c()

    /**
     * Only content URIs whose authority is exactly the MediaStore authority match. File URIs, URIs
     * from other providers and null all return false.
     */
    @JvmStatic
    fun isMediaContentUri(uri: Uri?): Boolean =
        uri != null && uri.scheme == ContentResolver.SCHEME_CONTENT && uri.authority == MediaStore.AUTHORITY

    @JvmStatic
    fun lenientFormat(template: String?, vararg args: Any?): String {
        // Calling toString on a null template gives the text "null", so a null template does not
        // fail.
        val templateString = template.toString()
        // The vararg array is overwritten in place with each argument's string form, so the loops
        // below append only strings.
        @Suppress("UNCHECKED_CAST")
        val values = args as Array<Any?>
        for (index in values.indices) {
            val arg = values[index]
            values[index] = if (arg == null) {
                "null"
            } else {
                // If an argument's toString throws, the error is logged and the argument is
                // replaced by a marker built from its class name, its identity hash and the
                // exception class name. One bad argument therefore cannot abort the whole message.
                try {
                    arg.toString()
                } catch (e: Exception) {
                    val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                    Logger.getLogger("com.google.common.base.Strings")
                        .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                    f_2.v("<", objectToString, " threw ").append(e.javaClass.name).append(">").toString()
                }
            }
        }
        // The capacity assumes about 16 characters per argument plus the template length. It only
        // sizes the buffer and does not limit the output.
        val builder = StringBuilder(values.size * 16 + templateString.length)
        var templateStart = 0
        var i = 0
        while (i < values.size) {
            // Only the exact sequence %s counts as a placeholder, and other % text is copied as
            // is. For example, template "a=%s b=%s" with arguments 1 and 2 gives "a=1 b=2".
            val placeholderStart = templateString.indexOf("%s", templateStart)
            if (placeholderStart == -1) {
                break
            }
            builder.append(templateString, templateStart, placeholderStart)
            builder.append(values[i])
            templateStart = placeholderStart + 2
            i++
        }
        // Copies the template text after the last placeholder that was used, or the whole template
        // when no placeholder was found.
        builder.append(templateString, templateStart, templateString.length)
        // Arguments left over after the placeholders run out are appended in brackets: template
        // "x=%s" with 1, 2, 3 gives "x=1 [2, 3]". A placeholder with no argument left stays as a
        // literal %s.
        if (i < values.size) {
            builder.append(" [")
            builder.append(values[i])
            for (j in i + 1 until values.size) {
                builder.append(", ")
                builder.append(values[j])
            }
            builder.append(']')
        }
        return builder.toString()
    }

    @JvmStatic
    fun initAppContext(context: Context?): Context {
        if (context != null) {
            // A non-null context replaces the stored value with its application context, so later
            // callers may pass null and get the stored one back.
            s6.b_2.a_5 = context.applicationContext
        }
        // Passing null before any non-null call throws UninitializedPropertyAccessException
        // instead of returning null.
        return s6.b_2.a_5
            ?: throw UninitializedPropertyAccessException("lateinit property value has not been initialized")
    }

    @JvmStatic
    fun c1_2.serializerOrThrow(type: KType): KSerializer<*> {
        // The b1_2 fallback is evaluated only when y0_2.F, called with its third argument true,
        // yields null for the type.
        return y0_2.F(this, type, true) ?: b1_2.j(b1_2.i(type))
    }

    @JvmStatic
    fun c1_2.typeArgumentSerializers(
        typeArguments: List<KType>,
        failOnMissingTypeArgSerializer: Boolean
    ): ArrayList<KSerializer<*>>? {
        // With the flag set, every type argument goes through serializerOrThrow. Without it, the
        // first argument that y0_2.F cannot resolve makes the whole call return null instead of a
        // partial list.
        return if (failOnMissingTypeArgSerializer) {
            ArrayList<KSerializer<*>>(typeArguments.size).apply {
                for (type in typeArguments) {
                    add(serializerOrThrow(type))
                }
            }
        } else {
            ArrayList<KSerializer<*>>(typeArguments.size).apply {
                for (type in typeArguments) {
                    // This return leaves typeArgumentSerializers itself, not just the apply block,
                    // so the list built so far is discarded.
                    val serial = y0_2.F(this@typeArgumentSerializers, type, false) ?: return null
                    add(serial)
                }
            }
        }
    }

    @JvmStatic
    fun KClass<*>.serializerOrNull(): KSerializer<*>? {
        // b1_2.d is tried first, and the j1_2.a map is consulted only when it yields null. A class
        // found in neither gives null.
        return b1_2.d(this) ?: j1_2.a[this] as KSerializer<*>?
    }

    @JvmStatic
    fun KClass<*>.createSerializer(
        argSerializers: ArrayList<KSerializer<*>>,
        elementClassifierIfArray: () -> Any?
    ): KSerializer<*>? {
        // Every branch indexes argSerializers by position, so the list must hold the serializers
        // in type-parameter order: one for collections, key then value for maps, entries and
        // pairs, and three for Triple. For Map<String, Int>, f0_2 gets [0] for String and [1] for
        // Int. The trailing int separates lists (0), HashSet (1) and other sets (2).
        val serializer: KSerializer<*>? = when (this) {
            Collection::class, List::class, MutableList::class, ArrayList::class -> d_2(argSerializers[0], 0)
            HashSet::class -> d_2(argSerializers[0], 1)
            Set::class, MutableSet::class, LinkedHashSet::class -> d_2(argSerializers[0], 2)
            HashMap::class -> f0_2(argSerializers[0], argSerializers[1], 0)
            Map::class, MutableMap::class, LinkedHashMap::class -> f0_2(argSerializers[0], argSerializers[1], 1)
            Map.Entry::class -> s0_2(argSerializers[0], argSerializers[1], 0)
            Pair::class -> s0_2(argSerializers[0], argSerializers[1], 1)
            Triple::class -> s1_2(argSerializers[0], argSerializers[1], argSerializers[2])
            else -> if (this.java.isArray) {
                // Arrays are detected through the Java class. elementClassifierIfArray is invoked
                // only on this path, so non-array types never evaluate it.
                @Suppress("UNCHECKED_CAST")
                val elementClass = elementClassifierIfArray() as KClass<Any>
                io.bidmachine.media3.common.audio.b_2.H(elementClass, argSerializers[0])
            } else {
                null
            }
        }
        // When no branch produced a serializer, b1_2.d receives the class followed by all argument
        // serializers as varargs.
        return serializer ?: b1_2.d(this, *argSerializers.toTypedArray())
    }

    @JvmStatic
    fun Any?.throwOnFailure() {
        // Only a pb.n_2 rethrows its stored a. Any other value, including null, passes without
        // effect.
        if (this is pb.n_2) throw this.a
    }

    @JvmStatic
    fun hasChannel736(hasChannel: c9.i): Boolean {
        // This count is taken before the b() switch. In the first branch it is the number of flags
        // that follow.
        val numChunks = hasChannel.c(16)
        // When b() is false, the list is numChunks flags for positions 1 upward. Every flag is
        // still consumed so the reader ends past the list, but only the flag at position 736 is
        // kept.
        if (!hasChannel.b()) {
            var found = false
            for (i in 0..<numChunks) {
                val unknownFlag = hasChannel.b()
                if (i + 1 == 736) {
                    found = unknownFlag
                }
            }
            return found
        } else {
            // Otherwise the list has numRangeHt entries. Each entry is a flag and a start value,
            // plus an end value only when the flag is set; without it, start doubles as end. For
            // example, an entry 700 to 800 covers 736, and a single 736 also matches.
            val numRangeHt = hasChannel.c(12)
            var found = false
            for (range in 0..<numRangeHt) {
                val unknownFlag = hasChannel.b()
                val resc = hasChannel.c(16)
                val rgEt = if (unknownFlag) {
                    hasChannel.c(16)
                } else {
                    resc
                }

                // The loop keeps reading after a match because the remaining entries must be
                // consumed before the caller's next read.
                if (resc <= 736 && 736 <= rgEt) {
                    found = true
                }
            }
            return found
        }
    }

    @JvmStatic
    fun decodeFeatureSet(featureSet: String): io.bidmachine.internal.l? {
        // Only the part before the first '.' is decoded, and without a dot the whole string is
        // used.
        val base64FinalStr = featureSet.substringBefore('.', featureSet)
        val binary = StringBuilder(base64FinalStr.length * 6)

        for (c in base64FinalStr) {
            // Each character becomes its index in the URL-safe Base64 alphabet, written as exactly
            // six binary digits. 'B' is 1 and appends 000001, so the binary string is six times as
            // long as the input.
            val value = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".indexOf(c)
            // Any character outside the alphabet, '=' padding included, ends the method with null
            // instead of a partial result.
            if (value < 0) {
                return null // Invalid character
            }

            var str: String = value.toString(2)
            str = str.padStart(6, '0')
            binary.append(str)
        }

        // All later fields come from calls on this one bs object in the written order. Adding,
        // removing or reordering a call changes which values every later call sees.
        val bs = c9.i(binary.toString(), 1)

        // Fixed-size header fields that are not needed here
        bs.c(6)
        bs.d(36)
        bs.d(36)
        bs.d(12)
        bs.d(12)
        bs.d(6)
        bs.d(12)
        bs.d(12)
        bs.d(6)
        bs.d(1)
        bs.d(1)
        bs.d(12)

        // Twenty-four consecutive b() results fill hasCueEt, so index 0 holds the first of them.
        val hasCueEt = BooleanArray(24) {
            bs.b()
        }

        // hasNtcIp takes the next twenty-four b() results, read right after hasCueEt.
        val hasNtcIp = BooleanArray(24) {
            bs.b()
        }

        bs.d(1)
        bs.d(12)
        // hasChannel736 runs twice on the same reader, so duets2K42 comes from the list that
        // follows the one checked for duets2K739.
        val duets2K739 = hasChannel736(bs)

        val duets2K42 = hasChannel736(bs)

        // Each group supplies a type, a level and a range list shaped like the one in
        // hasChannel736. The level is recorded under the type once for every range that covers
        // 736, so a type can collect several levels.
        val numBlockGroups = bs.c(12)
        val bgLvls: Map<Int, Int> = if (numBlockGroups == 0) {
            emptyMap()
        } else {
            val idsPByLvl = LinkedHashMap<Int, MutableList<Int>>()
            for (gi in 0..<numBlockGroups) {
                val blockGroupType = bs.c(6)
                val bgLvl = bs.c(2)
                val numRangeHt = bs.c(12)
                for (range in 0..<numRangeHt) {
                    val unknownFlag = bs.b()
                    val resc = bs.c(16)
                    val rgEt = if (unknownFlag) {
                        bs.c(16)
                    } else {
                        resc
                    }

                    if (resc <= 736 && 736 <= rgEt) {
                        idsPByLvl.getOrPut(blockGroupType) { ArrayList() }.add(bgLvl)
                    }
                }
            }

            // Collapses each type's levels. A 0, or both 1 and 2, gives 0; otherwise 1 wins, then
            // 2, and else the first recorded level is used. Levels [2, 1] give 0, [3, 1] give 1,
            // and [3] gives 3.
            idsPByLvl.mapValues { (_, levels) ->
                when {
                    levels.contains(0) || (levels.contains(1) && levels.contains(2)) -> 0
                    levels.contains(1) -> 1
                    levels.contains(2) -> 2
                    else -> levels.first()
                }
            }
        }

        // A type with no range covering 736 is absent from bgLvls, so firstLvl may be null, which
        // is neither 0 nor 2.
        val firstLvl = bgLvls[1]
        // ck1 is true only when hasCueEt[0] and the first 736 check both hold and type 1 did not
        // resolve to level 0 or 2. A firstLvl of null, 1 or 3 therefore gives true.
        val ck1 = if (hasCueEt[0] && duets2K739) {
            !(firstLvl == 0 || firstLvl == 2)
        } else {
            false
        }

        // ckNum turns false when some type from 2 to 10 has hasNtcIp[num - 1] set, duets2K42 true
        // and a level other than 0 or 1, null included. For example, num 4 with hasNtcIp[3] set,
        // duets2K42 true and bgLvls[4] = 2 gives false.
        val ckNum = (2..10).all { num ->
            val ckLvl = bgLvls[num]
            !(hasNtcIp[num - 1] && duets2K42 && ckLvl != 0 && ckLvl != 1)
        }

        return io.bidmachine.internal.l(ck1, ckNum)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun findWavChunk(
        requestedId: Int,
        input: ExtractorInput,
        scratch: ParsableByteArray
    ): i3.e {
        // Each header is read through i3.e.b with the caller's scratch buffer. A header whose a
        // equals requestedId ends the search right away.
        var chunkHeader = i3.e.b(input, scratch)
        while (chunkHeader.a != requestedId) {
            n5_2.n(chunkHeader.a, "Ignoring unknown WAV chunk: ", "WavHeaderReader")
            // The skip is b plus 8: b = 100 skips 108 bytes before the next header is read.
            val bytesToSkip: Long = chunkHeader.b + 8L
            // skipFully takes an Int, so a larger skip is rejected with an unsupported-container
            // ParserException instead of being truncated.
            if (bytesToSkip > Int.MAX_VALUE) {
                throw ParserException.createForUnsupportedContainerFeature("Chunk is too large (~2GB+) to skip; id: " + chunkHeader.a)
            }

            // End of input is reported by skipFully or by the header read, not by this loop.
            input.skipFully(bytesToSkip.toInt())
            chunkHeader = i3.e.b(input, scratch)
        }
        return chunkHeader
    }

    @JvmStatic
    @Throws(IOException::class)
    fun ExtractorInput.isWavHeader(): Boolean {
        // The eight-byte scratch buffer serves the header read and is then reused for the
        // four-byte form type.
        val scratch = ParsableByteArray(8)

        val chunkHeader = i3.e.b(this, scratch).a

        // "RIFF" and "RF64"
        if (chunkHeader != 1380533830 && chunkHeader != 1380333108) {
            return false
        }

        // peekFully puts the form type at the start of scratch, and setPosition(0) lets readInt
        // decode those four bytes big-endian.
        this.peekFully(scratch.data, 0, 4)
        scratch.setPosition(0)
        val riffFormat = scratch.readInt()

        // "WAVE"
        if (riffFormat != 1463899717) {
            // A RIFF or RF64 container with any other form type is logged and rejected without
            // throwing.
            com.google.android.exoplayer2.util.Log.e("WavHeaderReader", "Unsupported form type: $riffFormat")
            return false
        }
        return true
    }

    @JvmStatic
    suspend fun createResourceRenderer(
        resource: i0_2,
        context: Context,
        eventService: c_2,
        options: z0_2,
        width: Int,
        height: Int,
        onClick: () -> Unit,
        onError: (Any) -> Unit,
        mraidFlag: Boolean,
        inlineInstall: k
    ): t_2? {
        // Image static resources are shown natively, without a web view.
        val imageRenderer = if (resource is h0_2 &&
            resource.a.b == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.n_2.Image
        ) {
            // Image static resources return here with null as the second t_2 argument, the slot
            // where the other path passes release, so nothing is registered.
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.r_2(resource.a.a, width, height)
        } else {
            null
        }
        if (imageRenderer != null) {
            return t_2(imageRenderer, null)
        }

        var mraidMarkup: String? = null
        // mraidMarkup is set only for f0_2 resources whose a.a text contains mraid.js. Any other
        // resource, or a null in that chain, leaves it null and selects the static web view path.
        withContext(qc.q0_2.a) {
            mraidMarkup = (resource as? com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.f0_2)
                ?.a?.a?.takeIf { it.contains("mraid.js") }
        }

        var mraidRenderer: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.t_2? = null
        var staticRenderer: l0_2? = null
        var webViewScope: CoroutineScope? = null
        val renderer: l0_2?
        val markup = mraidMarkup
        // Null markup takes the static web view path, and non-null markup takes the MRAID
        // controller path. Exactly one of staticRenderer and mraidRenderer is set, and release
        // destroys whichever one it is.
        if (markup == null) {
            val applicationContext = context.applicationContext
            // The static web view is built on the application context, while the MRAID controller
            // receives the context as passed.
            val webView = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.c_2(
                applicationContext,
                com.moloco.sdk.internal.services.a0_2(options, eventService),
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.j_2.a(),
                false,
                50
            )
            staticRenderer = webView
            // This scope runs the click and error collectors, and it is stored in webViewScope so
            // release can cancel both.
            val scope = CoroutineScope(vc.n_2.a)
            webViewScope = scope
            webView.clickthroughEvent.onEach { onClick() }.launchIn(scope)
            scope.launch {
                // Null emissions are skipped, so onError receives only non-null values.
                webView.unrecoverableError.collect { if (it != null) onError(it) }
            }
            // An h0_2 becomes a tag built from prefix, staticResource.a and suffix. f0_2 markup is
            // loaded unchanged, a g0_2 becomes a full-size iframe whose src is resource.a.a, and
            // any other type throws b1.d0_2.
            val html = when (resource) {
                is h0_2 -> {
                    val staticResource = resource.a
                    val prefix: String
                    val suffix: String
                    when (staticResource.b) {
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.n_2.Image -> {
                            prefix = "<html><head></head><body style=\"margin:0;padding:0\"><img src=\""
                            suffix = "\" width=\"100%\" style=\"max-width:100%;max-height:100%;\" /></body></html>"
                        }
                        else -> {
                            prefix = "<script src=\""
                            suffix = "\"></script>"
                        }
                    }
                    f_2.n(prefix, staticResource.a, suffix)
                }
                is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.f0_2 -> resource.a.a
                is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.g0_2 -> {
                    val builder = StringBuilder("<iframe frameborder=\"0\" scrolling=\"no\" marginheight=\"0\" marginwidth=\"0\" style=\"border: 0px; margin: 0px;\" width=100% height=100% src=\"")
                    f_2.o(resource.a.a, "\"></iframe>", builder)
                }
                else -> throw b1.d0_2()
            }
            try {
                // A viewport meta tag and a zero-margin, no-overflow body style are prepended to
                // the markup. A failure while loading is only logged, and the web view is still
                // registered and returned.
                f6.w_2.e(
                    webView,
                    "\n        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> \n        <style> body { margin:0; padding:0; overflow:hidden; } </style>\n        "
                        .plus(html)
                )
            } catch (e: Exception) {
                MolocoLogger.error("BaseWebView", e.toString(), e)
            }
            renderer = webView
        } else {
            val scope = CoroutineScope(vc.n_2.a)
            // The MRAID path builds its own scope and passes it to m_2 together with mraidFlag.
            val controller = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.t_2(
                context,
                markup,
                androidx.activity.i(1),
                androidx.activity.i(1),
                onClick,
                onError,
                options,
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.m_2(context, scope, mraidFlag),
                inlineInstall,
                1024
            )
            mraidRenderer = controller
            // If controller.f() is not an l0_2, renderer stays null and the method returns null.
            renderer = controller.f() as? l0_2
        }

        // Registers the renderer so it can be looked up by its id.
        val rendererId: Int? = if (renderer != null) {
            // The renderer's hashCode serves as its key in x_2.a, and the entry stays there until
            // release removes it.
            val id = renderer.hashCode()
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.x_2.a.put(id, renderer)
            id
        } else {
            null
        }
        // release removes the registry entry, destroys whichever renderer was built and cancels
        // the static path's scope when one exists.
        val release: () -> Unit = {
            if (rendererId != null) {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.x_2.a.remove(rendererId)
            }
            mraidRenderer?.destroy()
            staticRenderer?.destroy()
            webViewScope?.cancel()
        }
        // A null id means no renderer was registered, so the caller gets null and no release
        // callback.
        return if (rendererId != null) {
            t_2(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.q_2(rendererId), release)
        } else {
            null
        }
    }

    @JvmStatic
    fun com.moloco.sdk.internal.bidtoken.a_2.isExpired(currentTimeMillis: Long): Boolean {
        // Field a is treated as seconds and converted to milliseconds before it is compared with
        // the millisecond clock.
        val expirationTimeMillis = TimeUnit.SECONDS.toMillis(a)
        val expiredThresholdMillis = TimeUnit.MINUTES.toMillis(2L)
        // A token counts as expired two minutes early. With a = 1000, expirationTimeMillis is
        // 1,000,000, so any currentTimeMillis of 880,000 or more returns true.
        val expired = currentTimeMillis >= expirationTimeMillis - expiredThresholdMillis
        // The log line repeats each value used in the comparison and goes only to debugBuildLog,
        // so the result does not depend on it.
        val builder = androidx.compose.foundation.text.a_2.s(
            currentTimeMillis,
            "[sbt] currentTimeInMillis: ",
            ", expirationTimeMillis: "
        )
        builder.append(expirationTimeMillis)
        f_2.z(builder, ", expiredThresholdMillis: ", expiredThresholdMillis, ", expired: ")
        MolocoLogger.debugBuildLog("ServerBidTokenCache", builder.append(expired).toString())
        return expired
    }

    @JvmStatic
    fun wrapToJson(value: Any?): Any = when (value) {
        // null becomes JSONObject.NULL, so the JSON keeps an explicit null instead of dropping the
        // entry.
        null -> JSONObject.NULL

        is JSONObject, is JSONArray,
        is Boolean, is Number, is String -> value

        is Map<*, *> -> {
            JSONObject().apply {
                for ((k, v) in value) {
                    // Entries with non-String keys are skipped without error. Values are converted
                    // recursively, so nested maps and lists become nested JSONObject and JSONArray
                    // values.
                    if (k is String) this.put(k, wrapToJson(v))
                }
            }
        }

        is Iterable<*> -> {
            JSONArray().apply {
                for (item in value) put(wrapToJson(item))
            }
        }

        is Array<*> -> {
            // Object arrays go through listOf and the Iterable branch, while empty ones return a
            // new JSONArray directly. Primitive arrays such as IntArray are not Array<*> and fall
            // through to JSONObject.wrap.
            if (value.isEmpty()) JSONArray() else wrapToJson(listOf(*value))
        }

        is Enum<*> -> value.name

        else -> JSONObject.wrap(value) ?: JSONObject.NULL
    }

    @JvmStatic
    fun Parcel.writeNullableParcelable(obj: Parcelable?, flags: Int) {
        // Writes an int marker ahead of the object: 0 for null, or 1 followed by the object's own
        // data. readNullableParcelable must read at the same position.
        if (obj == null) writeInt(0)
        else {
            writeInt(1)
            obj.writeToParcel(this, flags)
        }
    }

    @JvmStatic
    fun Parcel.readNullableParcelable(creator: Parcelable.Creator<*>): Any? {
        // Any non-zero marker counts as present, so the creator has to match the type whose data
        // writeNullableParcelable wrote.
        return if (readInt() == 0) null
        else creator.createFromParcel(this)
    }

    @JvmStatic
    fun buildErrorParams(error: Throwable, errorInfo: u1.b_2?): Array<Any?> {
        // The capacity of 3 is only a hint, and four pairs may be added.
        val list = ArrayList<android.util.Pair<*, *>>(3)
        list.add(android.util.Pair("exception_name", error.javaClass.simpleName))
        list.add(android.util.Pair("description", error.message))
        val writer = StringWriter()
        // printStackTrace writes the full trace, causes included, into an in-memory writer.
        error.printStackTrace(PrintWriter(writer))
        val stackTrace = writer.buffer.toString()
        // stack_trace is passed to b_2.A only when the captured text is non-empty.
        if (!TextUtils.isEmpty(stackTrace)) {
            androidx.core.provider.b_2.A(list, "stack_trace", stackTrace)
        }
        // error_code is added only when errorInfo is given.
        if (errorInfo != null) {
            list.add(android.util.Pair("error_code", errorInfo.a))
        }
        // Flattens the pairs into alternating keys and values.
        val result = arrayOfNulls<Any>(list.size * 2)
        // Keys go to even indexes and values to odd ones. Pairs (exception_name, IOException) and
        // (description, null) become [exception_name, IOException, description, null], so a null
        // message stays a null value.
        var valueIndex = 1
        var keyIndex = 0
        for (pair in list) {
            result[keyIndex] = pair.first
            result[valueIndex] = pair.second
            keyIndex += 2
            valueIndex += 2
        }
        return result
    }

    /**
     * Creates a proxy of the given interface, or returns null when there is no handler.
     */
    @JvmStatic
    fun <T> createProxy(clz: Class<T>, handler: InvocationHandler?): T? {
        if (handler == null) return null

        // newProxyInstance throws IllegalArgumentException unless clz is an interface visible from
        // SdkUtils' class loader. Every call on the proxy is routed to handler.invoke.
        return clz.cast(Proxy.newProxyInstance(SdkUtils::class.java.classLoader, arrayOf<Class<*>>(clz), handler))
    }

    @JvmStatic
    fun parseDialogModel(strJson: String): v0_2? {
        // runCatching turns any failure, including malformed JSON or a non-object entry in
        // actions, into a null result for the whole dialog.
        return runCatching {
            val json = JSONObject(strJson)

            // optString substitutes a default for missing keys, so absent texts do not fail the
            // parse.
            val title = json.optString("title")
            val subtitle = json.optString("subtitle")
            val footerTitle = json.optString("footer_title")
            val footerText = json.optString("footer_text")

            val actions = ArrayList<u0_2>()
            // A missing actions array gives a dialog with no actions.
            val actionsArray = json.optJSONArray("actions") ?: JSONArray()

            for (index in 0 until actionsArray.length()) {
                val actionObject = actionsArray.getJSONObject(index)

                val rawType = actionObject.optString("type")
                var actionType = 0
                // Each value from o.f_2.c(2) maps to a name that is compared case-insensitively:
                // "redirect" gives 1 and "copy_to_clipboard" gives 2.
                for (value in o.f_2.c(2)) {
                    val name = when (value) {
                        1 -> "REDIRECT"
                        2 -> "COPY_TO_CLIPBOARD"
                        else -> throw NullPointerException()
                    }
                    if (name.equals(rawType, ignoreCase = true)) {
                        actionType = value
                        break
                    }
                }
                // Unknown or missing types leave actionType at 0, and that action is skipped
                // without any report.
                if (actionType == 0) continue

                val titleAction = actionObject.optString("title")
                val data = actionObject.optString("data")
                // A blank icon string is treated as no icon.
                val iconB64 = actionObject.optString("icon").takeIf { !it.isBlank() }

                val iconBmp = iconB64?.let {
                    // Icon decoding has its own runCatching and try, so a bad icon yields a null
                    // bitmap without dropping the action. BitmapFactory also returns null for
                    // bytes it cannot decode.
                    runCatching {
                        val bytes = it.toByteArray(Charsets.UTF_8)
                        val decoded = try {
                            Base64.decode(bytes, Base64.NO_WRAP)
                        } catch (e: Throwable) {
                            null
                        }
                        if (decoded != null) BitmapFactory.decodeByteArray(decoded, 0, decoded.size) else null
                    }.getOrNull()
                }

                actions.add(u0_2(actionType, titleAction, data, iconBmp))
            }

            v0_2(title, subtitle, actions, footerTitle, footerText)
        }.getOrNull()
    }

    /**
     * Produces big-endian bytes, so 1 becomes [0, 0, 0, 1].
     */
    @JvmStatic
    fun intToBytes(value: Int): ByteArray =
        ByteBuffer
            .allocate(Int.SIZE_BYTES)
            .order(ByteOrder.BIG_ENDIAN)
            .putInt(value)
            .array()

    /**
     * Produces eight big-endian bytes, so 256L becomes [0, 0, 0, 0, 0, 0, 1, 0].
     */
    @JvmStatic
    fun longToBytes(value: Long): ByteArray =
        ByteBuffer
            .allocate(Long.SIZE_BYTES)
            .order(ByteOrder.BIG_ENDIAN)
            .putLong(value)
            .array()

    /**
     * Writes the float's IEEE 754 bit pattern as four big-endian bytes, so 1.0f becomes [0x3F,
     * 0x80, 0, 0].
     */
    @JvmStatic
    fun floatToBytes(value: Float): ByteArray =
        ByteBuffer
            .allocate(4)
            .order(ByteOrder.BIG_ENDIAN)
            .putFloat(value)
            .array()

    /**
     * Convert string to UTF-8 bytes
     */
    @JvmStatic
    fun stringToUtf8Bytes(value: String): ByteArray =
        value.toByteArray(StandardCharsets.UTF_8)

    @JvmStatic
    suspend fun getByteReadChannel(state: na.h_2): io.ktor.utils.io.t_2 {
        // If typeOf throws, ib.a_2 receives only the class and a null type. The result is cast
        // without a check, so a different body type throws ClassCastException.
        val call = state.b()
        val type = try {
            typeOf<io.ktor.utils.io.t_2>()
        } catch (e: Throwable) {
            null
        }
        return call.a(ib.a_2(io.ktor.utils.io.t_2::class, type)) as io.ktor.utils.io.t_2
    }

    @JvmStatic
    suspend fun readTextWith(state: na.h_2, fallbackCharset: Charset): String {
        // fallbackCharset is used only when the charset derived from the state is null.
        val charsetToUseByServer = com.bumptech.glide.e.n(state) ?: fallbackCharset

        val decoder = charsetToUseByServer.newDecoder()

        val call = state.b()
        val type = try {
            typeOf<ad.i>()
        } catch (e: Throwable) {
            null
        }
        // Uses the same typeOf guard as getByteReadChannel. The body is requested as ad.i and
        // decoded by s6.b_2.x with the chosen decoder.
        val source = call.a(ib.a_2(ad.i::class, type)) as ad.i

        return s6.b_2.x(decoder, source)
    }

    /**
     * The half-open bracket shows that until is excluded: (5, 5) gives "Random range is empty: [5,
     * 5).".
     */
    @JvmStatic
    fun randomRangeError(from: Number, until: Number): String = "Random range is empty: [$from, $until)."

    @JvmStatic
    fun stripSizeSpans(cueBuilder: io.bidmachine.media3.common.text.a_2) {
        // k and j are overwritten with sentinel values, the float one being the same value
        // scaleByUnit treats as unset.
        cueBuilder.k = -Float.MAX_VALUE
        cueBuilder.j = Int.MIN_VALUE
        val text = cueBuilder.a
        if (text is Spanned) {
            // A Spanned that is not Spannable is copied into a SpannableString so spans can be
            // removed. Text without spans is left as is.
            if (text !is Spannable) {
                cueBuilder.a = SpannableString.valueOf(text)
            }
            val spannable = cueBuilder.a as Spannable
            for (span in spannable.getSpans(0, spannable.length, Any::class.java)) {
                // Only absolute and relative size spans are removed, and all other spans stay.
                if (span is AbsoluteSizeSpan || span is RelativeSizeSpan) {
                    spannable.removeSpan(span)
                }
            }
        }
    }

    @JvmStatic
    fun scaleByUnit(unit: Int, vrh: Int, vW: Int, slFs: Float): Float {
        // -Float.MAX_VALUE is passed through unchanged as the unset marker.
        if (slFs == -Float.MAX_VALUE) {
            return -Float.MAX_VALUE
        } else {
            var scale = -Float.MAX_VALUE
            // Unit 0 scales by vW, unit 1 by vrh, and unit 2 keeps slFs. Any other unit returns
            // the unset marker. For example, unit 1 with vrh 600 and slFs 0.05 gives 30.
            when (unit) {
                0 -> scale = slFs * vW

                1 -> scale = slFs * vrh

                2 -> scale = slFs
            }
            return scale
        }
    }

    @JvmStatic
    fun parseContentType(contentType: String): za.f_2 {
        // A blank header returns za.f_2.f, the same value a bare * type returns below.
        if (contentType.isBlank()) {
            return za.f_2.f
        }
        // Lazy lists are allocated only when something is added, and the later isInitialized
        // checks use emptyList otherwise.
        val types = lazy(LazyThreadSafetyMode.NONE) { ArrayList<za.i>() }
        var start = 0
        // Each outer pass parses one comma-separated item starting at start. Only the last item is
        // used after the loop.
        while (start <= contentType.lastIndex) {
            val parameters = lazy(LazyThreadSafetyMode.NONE) { ArrayList<Any>() }
            var valueEnd: Int? = null
            var end = start
            // end scans forward from start. The type text runs from start to valueEnd, set at the
            // first ';', or to end when no parameter follows.
            l@ while (true) {
                if (end > contentType.lastIndex) {
                    types.value.add(
                        za.i(
                            a.a_2.C(start, valueEnd ?: end, contentType),
                            if (parameters.isInitialized()) parameters.value else emptyList()
                        )
                    )
                    break@l
                }
                when (contentType[end]) {
                    ',' -> {
                        // A comma closes the current item, and end steps past it so the next item
                        // begins after the comma.
                        types.value.add(
                            za.i(
                                a.a_2.C(start, valueEnd ?: end, contentType),
                                if (parameters.isInitialized()) parameters.value else emptyList()
                            )
                        )
                        ++end
                        break@l
                    }

                    ';' -> {
                        // Only the first ';' sets valueEnd, and later ones begin further
                        // parameters.
                        if (valueEnd == null) {
                            valueEnd = end
                        }
                        end++
                        var parameterEnd = end
                        // Scans the parameter name up to '=', ',', ';' or the end of input. A name
                        // without '=' is stored with an empty value.
                        while (true) {
                            if (parameterEnd > contentType.lastIndex) {
                                a.a_2.v(parameters, contentType, end, parameterEnd, "")
                                break
                            }
                            val ch = contentType[parameterEnd]
                            if (ch == ',' || ch == ';') {
                                a.a_2.v(parameters, contentType, end, parameterEnd, "")
                                break
                            }
                            if (ch != '=') {
                                ++parameterEnd
                                continue
                            }
                            val valueStart = parameterEnd + 1
                            // A value can take three forms: empty right after '=', unquoted up to
                            // the next ',' or ';', or quoted. For example, "text/html;
                            // charset=utf-8" stores charset as utf-8 and resumes at the end of
                            // input.
                            val parameterValue: Pair<Int, String> = if (contentType.length == valueStart) {
                                Pair(valueStart, "")
                            } else if (contentType[valueStart] != '"') {
                                var parameterValueEnd = valueStart
                                while (parameterValueEnd <= contentType.lastIndex) {
                                    val parameterValueEndChar: Char = contentType[parameterValueEnd]
                                    if (parameterValueEndChar == ',' || parameterValueEndChar == ';') break
                                    ++parameterValueEnd
                                }
                                Pair(
                                    parameterValueEnd,
                                    a.a_2.C(valueStart, parameterValueEnd, contentType)
                                )
                            } else {
                                // A quote ends the value only when optional spaces and then ';',
                                // ',' or the end of input follow; other quotes are kept as text. A
                                // backslash copies the following character when the condition
                                // below allows it.
                                run quoted@{
                                    val sb = StringBuilder()
                                    var parameterValueEnd = parameterEnd + 2
                                    while (parameterValueEnd <= contentType.lastIndex) {
                                        val quotedChar: Char = contentType[parameterValueEnd]
                                        if (quotedChar == '"') {
                                            val afterQuote = parameterValueEnd + 1
                                            var next = afterQuote
                                            while (next < contentType.length && contentType[next] == ' ') {
                                                next++
                                            }
                                            if (next == contentType.length || contentType[next] == ';' || contentType[next] == ',') {
                                                // For example, name="a;b" yields a;b, and scanning
                                                // resumes right after the closing quote.
                                                return@quoted Pair(afterQuote, sb.toString())
                                            }
                                        }
                                        if (quotedChar == '\\' && parameterValueEnd < contentType.lastIndex - 2) {
                                            sb.append(contentType[parameterValueEnd + 1])
                                            parameterValueEnd += 2
                                        } else {
                                            sb.append(quotedChar)
                                            ++parameterValueEnd
                                        }
                                    }
                                    // Unterminated quoted value keeps its opening quote.
                                    Pair(parameterValueEnd, "\"" + sb.toString())
                                }
                            }
                            a.a_2.v(parameters, contentType, end, parameterEnd, parameterValue.second)
                            // end jumps past the value, and continue@l returns to the item scan,
                            // where the outer when handles any ',' or ';' that follows.
                            end = parameterValue.first
                            continue@l
                        }
                        // This is reached when a parameter had no '='. end then points at the ',',
                        // ';' or end of input, which the outer scan handles next.
                        end = parameterEnd
                    }

                    else -> ++end
                }
            }
            start = end
        }
        // Only the last comma-separated item is kept, so "text/plain, application/json" parses as
        // application/json.
        val headerValue = (if (types.isInitialized()) types.value else emptyList()).last()
        val fullType: String = headerValue.a
        val parameters = headerValue.b
        val slashIndex: Int = fullType.indexOf('/')
        // A type without '/' is accepted only when it is *, and anything else throws c4.a_2.
        if (slashIndex == -1) {
            if (fullType.trim() == "*") {
                return za.f_2.f
            }
            throw c4.a_2("Bad Content-Type format: $contentType", 0)
        }

        // Type and subtype are trimmed, then rejected if they are empty, contain inner spaces, or
        // if the subtype holds a second '/'. Both "text/" and "a b/c" throw.
        val type = fullType.substring(0, slashIndex).trim()
        if (type.isEmpty()) {
            throw c4.a_2("Bad Content-Type format: $contentType", 0)
        }

        val subtype = fullType.substring(slashIndex + 1).trim()

        if (type.contains(' ') || subtype.contains(' ')) {
            throw c4.a_2("Bad Content-Type format: $contentType", 0)
        }
        if (subtype.isEmpty() || subtype.contains('/')) {
            throw c4.a_2("Bad Content-Type format: $contentType", 0)
        }

        return za.f_2(type, subtype, parameters)
    }
}
