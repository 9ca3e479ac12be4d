/*
 * Loads an ad template into a web view within the given coroutine scope. It reports through a
 * boolean state flow, which starts false and turns true once loading finishes.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.loader

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.FullscreenAdListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.TemplateWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class AdTemplateLoader(
    private val adm: String,
    private val scope: CoroutineScope,
    private val webView: TemplateWebView,
) : AdLoader {

    private val loadedState = MutableStateFlow(false)
    /**
     * Exposed read-only, so callers can observe the flag but not set it; only load writes it.
     */
    override val isLoaded: StateFlow<Boolean> = loadedState

    override fun load(timeoutMs: Long, adLoadListener: FullscreenAdListener) {
        // load returns at once and the work runs in a launched coroutine, so isLoaded flips later.
        // Each call starts a separate load.
        scope.launch {
            loadTemplate(webView, timeoutMs, adLoadListener)
            // Reached only when loadTemplate returns; a load that throws leaves isLoaded false.
            loadedState.value = true
        }
    }
}
