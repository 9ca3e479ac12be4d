/*
 * Composable body with two roles chosen by mode: any value other than 0 wraps a new mode-0
 * instance in Themes.adTheme, and mode 0 prepares what adWebView needs and then calls it. Mode 0
 * keeps a BridgeProvider, a tc.k bridge derived from the WebView, a MutableState seeded from the
 * incoming state holder and a SuspendBlock effect in composer slots, rebuilding each only when its
 * slot is empty or its inputs report a change. The content function runs on each pass to supply
 * the click handler.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.webkit.WebView;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.unit.Dp;

import com.moloco.sdk.acm.eventprocessing.SuspendBlock;
import com.moloco.sdk.service_locator.ActivityRef;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.ConsentFormLoadListener;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AutoBackupCallback;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.BridgeProvider;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.theme.Themes;

import fc.Function0;
import fc.Function1;
import fc.Function2;

import pb.Lazy;
import pb.Unit;

import tc.p1_2;
import tc.x0_2;

public final class WebViewComposable implements Function2 {
    public final Function2 content;
    /**
     * Selects the branch in invoke; it is the constructor's last argument.
     */
    public final int mode;
    public final boolean enabled;
    public final long timeout;
    public final ConsentFormLoadListener style;
    public final x0_2 state;
    public final Dp padding;
    public final WebView webView;
    public final Function1 bridgeFactory;
    public final Function0 onLoad;
    public final Function0 onError;
    /**
     * Forwarded unchanged as the int argument of adWebView; unrelated to the branch selector.
     */
    public final int mode2;
    public WebViewComposable(WebView webView, x0_2 state, int mode2, Function1 bridgeFactory, Function0 onLoad, Function0 onError, long timeout, Function2 function2, ConsentFormLoadListener style, Dp padding, boolean enabled, int i) {
        this.mode = i;
        this.webView = webView;
        this.state = state;
        this.mode2 = mode2;
        this.bridgeFactory = bridgeFactory;
        this.onLoad = onLoad;
        this.onError = onError;
        this.timeout = timeout;
        this.content = function2;
        this.style = style;
        this.padding = padding;
        this.enabled = enabled;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        Unit unitValue = Unit.INSTANCE;
        switch (mode) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // Work runs unless the low two bits of the flags equal 2 and composer.j() is true;
                // for example flags 2 with j() true go to the else branch.
                if ((intValue & 3) != 2 || !composer.j()) {
                    composer.x(1335704684);
                    Object objY = composer.y();
                    Composer.Companion companion = Composer.Companion;
                    // The AutoBackupCallback is created only when the slot holds
                    // Composer.Companion.a, so one instance is kept for later passes.
                    if (objY == companion.a) {
                        Lazy lazy = ActivityRef.instance;
                        objY = new AutoBackupCallback();
                        composer.s(objY);
                    }
                    BridgeProvider bridgeProvider = (BridgeProvider) objY;
                    composer.N();
                    composer.x(1335709510);
                    WebView webView = this.webView;
                    boolean jO = composer.O(webView);

                    Object objY2 = composer.y();
                    // The bridge is recreated through watch whenever composer.O returns true for
                    // this WebView, so a new WebView gets a new bridge.
                    if (jO || objY2 == companion.a) {
                        objY2 = ((AutoBackupCallback) bridgeProvider).watch(webView);
                        composer.s(objY2);
                    }
                    tc.k bridge = (tc.k) objY2;
                    composer.N();
                    composer.x(1335714159);
                    Object objY3 = composer.y();
                    x0_2 stateSource = this.state;
                    // The MutableState is seeded once from the holder's value at that time; later
                    // holder changes are not copied here, and the effect below receives both
                    // objects.
                    if (objY3 == companion.a) {
                        objY3 = SnapshotStateKt.f(((p1_2) stateSource).getValue());
                        composer.s(objY3);
                    }
                    MutableState state = (MutableState) objY3;
                    composer.N();
                    composer.x(1335717996);
                    boolean jO2 = composer.O(state) | composer.O(stateSource);

                    Object objY4 = composer.y();
                    if (jO2 || objY4 == companion.a) {
                        // The effect block gets both the local MutableState and the source holder
                        // and is rebuilt when either reports a change.
                        objY4 = new SuspendBlock(state, stateSource, null, 29);
                        composer.s(objY4);
                    }
                    Function2 effect = (Function2) objY4;
                    composer.N();
                    EffectsKt.d(composer, effect, unitValue);
                    // content is called on every pass with flags 0, and its result is cast to
                    // fc.c_2 for the click parameter; any other return type throws
                    // ClassCastException.
                    fc.c_2 onClick = (fc.c_2) this.content.invoke(composer, 0);
                    WebView webView2 = this.webView;
                    int i = this.mode2;
                    Function1 bridgeFactory = this.bridgeFactory;
                    Function0 onLoad = this.onLoad;
                    Function0 onError = this.onError;
                    long j2 = this.timeout;
                    ConsentFormLoadListener style = this.style;
                    // padding.a is what fills the float position of the adWebView call.
                    float f = this.padding.a;
                    boolean enabled = this.enabled;

                    // The modifier is passed as null and 384 as the fixed trailing value.
                    WebViewComposables.adWebView(webView2, i, state, bridgeFactory, onLoad, onError, null, j2, onClick, style, f, enabled, bridge, composer, 384);
                } else {
                    composer.G();
                }
                return unitValue;
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if ((intValue2 & 3) != 2 || !composer2.j()) {
                    boolean enabled = this.enabled;
                    // A fresh mode-0 copy with the same fields is created on each pass and handed
                    // through ComposableLambdaKt.b to Themes.adTheme with false, 48 and 1.
                    Themes.adTheme(false, ComposableLambdaKt.b(composer2, -101529568, new WebViewComposable(this.webView, this.state, this.mode2, this.bridgeFactory, this.onLoad, this.onError, this.timeout, this.content, this.style, this.padding, enabled, 0)), composer2, 48, 1);
                } else {
                    composer2.G();
                }
                return unitValue;
        }
    }
}
