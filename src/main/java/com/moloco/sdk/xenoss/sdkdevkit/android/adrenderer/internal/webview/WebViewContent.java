/*
 * Stores the arguments for WebViewComposables.activityWebView and replays them with the given
 * Composer when invoked as a two-argument composable body.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.app.Activity;
import android.webkit.WebView;

import androidx.compose.runtime.Composer;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.ConsentFormLoadListener;

import fc.Function0;
import fc.Function1;
import fc.Function2;

import pb.Unit;

public final class WebViewContent implements Function2 {
    public final Activity activity;
    public final Function1 bridge;
    public final fc.b_2 onError;
    public final Function0 onClose;
    public final Function0 onLoad;
    public final int mode;
    public final WebView webView;
    public final ConsentFormLoadListener style;
    /**
     * Parameter order here is activity, webView, mode, bridge, onLoad, onError, style, onClose,
     * which matches the activityWebView call in invoke.
     */
    public WebViewContent(Activity activity, WebView webView, int i, Function1 function1, Function0 resultSupplier, fc.b_2 action, ConsentFormLoadListener consentFormLoadListener, Function0 resultSupplier2, int i10) {
        this.activity = activity;
        this.mode = i;
        this.webView = webView;
        this.bridge = function1;
        this.onLoad = resultSupplier;
        this.onError = action;
        this.style = consentFormLoadListener;
        this.onClose = resultSupplier2;
    }
    @Override
    public final Object invoke(Object obj, Object unused) {
        Composer composer = (Composer) obj;
        ((Integer) unused).getClass();
        // 12582913 is passed as a fixed trailing value on every call, with the Composer from the
        // first argument.
        WebViewComposables.activityWebView(this.activity, this.webView, this.mode, this.bridge, this.onLoad, this.onError, this.style, this.onClose, composer, 12582913);
        return Unit.INSTANCE;
    }
}
