/*
 * Implements four interfaces over one optional Context: it reads assets as text, builds a
 * DependencyComponent, returns the connectivity service, creates model loaders by variant, picks a
 * MediaCodec adapter factory and passes the context to HsdpDeepLinkServiceFactory. Nearly every
 * method reads the context field. With the no-argument constructor the context stays null, so
 * readAsset and get throw NullPointerException, createDependencies throws IllegalStateException,
 * and build, u and zza go on with null. Nothing is cached between calls.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.net.ConnectivityManager
import asynccodec.AsyncCodecAdapterFactory
import com.google.android.gms.internal.playcore_hsdp.zzg
import com.google.android.play.core.hsdp.service.HsdpDeepLinkServiceFactory
import component.BaseFactory
import component.DependencyComponent
import contextual.ContextDependentFactory
import factories.InstanceHolder
import initialization.InitializerFactory
import inject.InstanceSupplier
import io.bidmachine.media3.common.h0_2
import io.bidmachine.media3.common.util.u_2
import io.bidmachine.media3.exoplayer.mediacodec.j_2
import io.bidmachine.media3.exoplayer.mediacodec.k
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import loaders.ContextModelLoader
import loaders.Loader
import loaders.LoaderFactory
import loaders.LoaderRegistry
import loaders.ResourceModelLoader
import scheduling.ProviderBundle
import scoping.ScopedProvider
import shared.CodecConfiguration
import shared.ProviderFactory
import synccodec.SyncCodecAdapterFactory

/**
 * Context-backed factory: reads assets, wires the dependency component, looks up the
 * connectivity service, creates model loaders and MediaCodec adapters.
 */
class MediaComponentFactory(
    /**
     * Context of the current app.
     * Null when created with the no-argument constructor.
     */
    @JvmField var context: Context?,
    /**
     * Selects the loader that [build] creates.
     */
    @JvmField val variant: Int
) : zzg, InstanceSupplier, j_2, LoaderFactory {

    /**
     * Variant 5 matches no case in build, so such an instance builds ContextModelLoader(context,
     * 2).
     */
    constructor() : this(null, 5)

    @Throws(IOException::class)
    fun readAsset(url: String): String {
        val open = context!!.assets.open(url)
        // Reads the whole asset into memory as UTF-8 text. The use block closes the reader, and
        // with it the stream opened above, even when reading throws.
        return BufferedReader(InputStreamReader(open, Charsets.UTF_8), 8192).use { reader ->
            reader.readText()
        }
    }

    /**
     * Builds the dependency component.
     * @throws IllegalStateException if Context is not set
     */
    fun createDependencies(): DependencyComponent {
        val checkedContext = context ?: throw IllegalStateException(
            "${Context::class.java.canonicalName} must be set"
        )

        // Fields are filled in order because later steps read earlier ones back. For example,
        // resourceDownloader is set below and then read for the extension provider and the source
        // factory, so reordering would read fields not yet set.
        val component = DependencyComponent()
        component.provider = ScopedProvider.provider(BaseFactory.INSTANCE)
        val contextHolder = InstanceHolder(checkedContext, 4)
        component.resourceDownloader = contextHolder
        val backgroundFactory = io.bidmachine.rendering.internal.meanbackground.f_2(contextHolder, 17)
        component.genericResourceDownloaderBase = ScopedProvider.provider(
            io.bidmachine.media3.exoplayer.source.chunk.c_2(15, contextHolder, backgroundFactory)
        )
        val resourceDownloader = component.resourceDownloader
        component.resourceDownloaderExtensionProvider = ContextDependentFactory(resourceDownloader, 1)
        val ordResourceDownloaderBase = ScopedProvider.provider(ContextDependentFactory(resourceDownloader, 0))
        val extensionProvider = component.resourceDownloaderExtensionProvider
        // This one requestMapper instance is shared. It is stored as
        // ordDownloadRequestMapperProvider and passed into the source factory, into
        // ProviderFactory twice, into the bundle's store, guard and clock slots, and into
        // InitializerFactory.
        val requestMapper = ScopedProvider.provider(
            io.bidmachine.media3.exoplayer.source.chunk.c_2(19, extensionProvider, ordResourceDownloaderBase)
        )
        component.ordDownloadRequestMapperProvider = requestMapper
        val networkFactory = io.bidmachine.util.network.a_2(6)
        val contextProvider = component.resourceDownloader
        val sourceFactory = io.bidmachine.media3.exoplayer.source.c_2(contextProvider, requestMapper, networkFactory, 20)
        val baseProvider = component.provider
        val genericBase = component.genericResourceDownloaderBase
        val providerFactory = ProviderFactory(baseProvider, genericBase, sourceFactory, requestMapper, requestMapper, 19)
        val bundle = ProviderBundle()
        bundle.contextFactory = contextProvider
        bundle.registryProvider = genericBase
        bundle.storeProvider = requestMapper
        bundle.schedulerProvider = sourceFactory
        bundle.executorProvider = baseProvider
        bundle.guardProvider = requestMapper
        bundle.clockProvider = requestMapper
        val initializerFactory = InitializerFactory(baseProvider, requestMapper, sourceFactory, requestMapper, 28)
        // The final provider joins providerFactory, the bundle and initializerFactory. Each call
        // to createDependencies builds a fresh component graph.
        component.ordResourceDownloaderProvider = ScopedProvider.provider(
            io.bidmachine.media3.exoplayer.source.c_2(providerFactory, bundle, initializerFactory, 14)
        )
        return component
    }

    override fun get(): Any? {
        // The cast accepts null, so a missing service returns null, while a null context throws.
        return context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    }

    override fun build(registry: LoaderRegistry): Loader {
        // Variants 7 to 9 hand this factory to ResourceModelLoader, and 11 and 12 take a loader
        // from the registry keyed by Integer to AssetFileDescriptor or InputStream. Variants 10
        // and 13 build ContextModelLoader with 0 and 1, and every other value, such as 5, builds
        // it with 2.
        return when (variant) {
            7, 8, 9 -> ResourceModelLoader(context, this)
            10 -> ContextModelLoader(context, 0)
            11 -> ResourceModelLoader(context, registry.loaderFor(Integer::class.java, AssetFileDescriptor::class.java))
            12 -> ResourceModelLoader(context, registry.loaderFor(Integer::class.java, InputStream::class.java))
            13 -> ContextModelLoader(context, 1)
            else -> ContextModelLoader(context, 2)
        }
    }

    /**
     * Uses an asynchronous adapter from API 31, or from API 28 on Amazon TV devices;
     * otherwise a synchronous one.
     */
    @Throws(IOException::class)
    override fun u(configuration: CodecConfiguration): k {
        // Both inner branches need u_2.a of at least 28, so the 23 test never decides alone. For
        // example, 31 picks the asynchronous path with any context, 30 does so only when a
        // non-null context reports the feature, and 27 always goes synchronous.
        return if (u_2.a >= 23 &&
            (
                u_2.a >= 31 ||
                    (context != null && u_2.a >= 28 &&
                        context!!.packageManager.hasSystemFeature("com.amazon.hardware.tv_screen"))
                )
        ) {
            // The cast throws ClassCastException when the format is not an r_2. The derived value
            // feeds the log line and both b_2 arguments.
            val mediaVariant = h0_2.i((configuration.format as io.bidmachine.media3.common.r_2).n)
            io.bidmachine.media3.common.util.a_2.s(
                "DMCodecAdapterFactory",
                "Creating an asynchronous MediaCodec adapter for track type " + u_2.E(mediaVariant)
            )
            AsyncCodecAdapterFactory(
                29,
                com.google.android.exoplayer2.mediacodec.b_2(mediaVariant, 2),
                com.google.android.exoplayer2.mediacodec.b_2(mediaVariant, 3)
            ).u(configuration)
        } else {
            SyncCodecAdapterFactory().u(configuration)
        }
    }

    override fun zza(): Any? {
        return HsdpDeepLinkServiceFactory.`_lambda$createInternal$1`(context)
    }
}
