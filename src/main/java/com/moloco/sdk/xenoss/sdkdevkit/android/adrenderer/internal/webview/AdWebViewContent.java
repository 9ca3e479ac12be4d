/*
 * Captures every argument for WebViewComposables.adWebView and replays them when invoked with a
 * Composer, acting as a stored two-argument composable body.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.webkit.WebView;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.ConsentFormLoadListener;

import fc.Function0;
import fc.Function1;
import fc.Function2;

import pb.Unit;

public final class AdWebViewContent implements Function2 {
    public final WebView webView;
    public final ConsentFormLoadListener style;
    public final tc.k state;
    public final Function1 bridge;
    public final Function0 onLoad;
    public final Function0 onError;
    public final fc.c_2 onClick;
    public final boolean enabled;
    public final long timeout;
    public final int mode;
    public final float alpha;
    public final MutableState visible;
    public final Modifier modifier;
    /**
     * Parameters follow the order of the adWebView call in invoke, so each one maps one-to-one
     * onto that call; keep both sides in step when adding one.
     */
    public AdWebViewContent(WebView webView, int i, MutableState mutableState, Function1 function1, Function0 resultSupplier, Function0 resultSupplier2, Modifier modifier, long j2, fc.c_2 stateProvider, ConsentFormLoadListener style, float f, boolean z, tc.k source, int i10) {
        this.webView = webView;
        this.mode = i;
        this.visible = mutableState;
        this.bridge = function1;
        this.onLoad = resultSupplier;
        this.onError = resultSupplier2;
        this.modifier = modifier;
        this.timeout = j2;
        this.onClick = stateProvider;
        this.style = style;
        this.alpha = f;
        this.enabled = z;
        this.state = source;
    }
    @Override
    public final Object invoke(Object obj, Object unused) {
        ((Integer) unused).getClass();
        // The composer comes from the first argument, and 385 is passed as a fixed trailing value
        // on every call.
        WebViewComposables.adWebView(this.webView, this.mode, this.visible, this.bridge, this.onLoad, this.onError, this.modifier, this.timeout, this.onClick, this.style, this.alpha, this.enabled, this.state, (Composer) obj, 385);
        return Unit.INSTANCE;
    }
}
