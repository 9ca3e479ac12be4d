/*
 * Composable body that draws one AdRenderState: empty, loading and null states emit no content, an
 * image state draws its image, and a web view state hosts a view factory built from the captured
 * callbacks and kept in a composer slot. The flags in the third argument decide whether the whole
 * body is skipped, and an unrecognized non-null state throws d0_2.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.webkit.WebView;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import b1.d0_2;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.ConsentFormLoadListener;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdRenderState;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdStateEmpty;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdStateImage;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdStateLoading;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdStateWebView;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.ImageComposables;

import fc.Function0;
import fc.Function1;
import fc.Function3;

import pb.Unit;

import tc.x0_2;

public final class RenderStateContent implements Function3 {
    public final fc.b_2 bridge;
    public final Function0 onLoad;
    public final ConsentFormLoadListener style;
    public final x0_2 state;
    public final Function0 onError;
    public final Function1 bridgeFactory;
    public final int mode;
    public final WebView webView;
    public RenderStateContent(fc.b_2 action, WebView webView, int i, x0_2 stateSource, Function1 function1, ConsentFormLoadListener consentFormLoadListener, Function0 resultSupplier, Function0 resultSupplier2) {
        this.bridge = action;
        this.webView = webView;
        this.mode = i;
        this.state = stateSource;
        this.bridgeFactory = function1;
        this.onLoad = resultSupplier;
        this.onError = resultSupplier2;
        this.style = consentFormLoadListener;
    }
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        AdRenderState adRenderState = (AdRenderState) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        // If the bits under mask 6 are clear, they are filled from composer.O(adRenderState): 4
        // when it returns true, 2 otherwise; for example flags 0 with a false result become 2.
        if ((intValue & 6) == 0) {
            intValue |= composer.O(adRenderState) ? 4 : 2;
        }
        // The body is skipped only when the bits under mask 19 equal 18 and composer.j() is true;
        // example: incoming 16 with a false O result becomes 18 and may skip, while a true result
        // gives 20, which never skips.
        if ((intValue & 19) == 18 && composer.j()) {
            composer.G();
        } else if (adRenderState instanceof AdStateEmpty) {
            // Each branch opens with its own key and calls N before leaving, including before the
            // throw below.
            composer.x(1828522999);
            composer.N();
        } else if (adRenderState instanceof AdStateLoading) {
            composer.x(1828585495);
            composer.N();
        } else if (adRenderState instanceof AdStateImage) {
            composer.x(-1880673267);
            ImageComposables.adImage(((AdStateImage) adRenderState).image, null, null, SizeKt.c, composer, 3504, 0);
            composer.N();
        } else if (adRenderState instanceof AdStateWebView) {
            composer.x(-1880663763);
            composer.x(-1880662328);
            // Bitwise | rather than || makes all eight O calls run, so none is bypassed after an
            // earlier true result.
            boolean jO = composer.O(this.bridge) | composer.O(this.webView) | composer.e(this.mode) | composer.O(this.state) | composer.O(this.bridgeFactory) | composer.O(this.onLoad) | composer.O(this.onError) | composer.O(this.style);

            Object objY = composer.y();
            Composer.Companion companion = Composer.Companion;
            // A new RoundedPillDrawable is built when any input returned true or the slot held
            // Composer.Companion.a; otherwise the stored one is reused.
            if (jO || objY == companion.a) {
                fc.b_2 action = this.bridge;
                WebView webView = this.webView;
                int i = this.mode;
                x0_2 stateSource = this.state;
                Function1 function1 = this.bridgeFactory;
                ConsentFormLoadListener consentFormLoadListener = this.style;
                Function0 resultSupplier = this.onLoad;
                Function0 resultSupplier2 = this.onError;
                objY = new RoundedPillDrawable(action, webView, i, stateSource, function1, consentFormLoadListener, resultSupplier, resultSupplier2);
                composer.s(objY);
            }
            Function1 function12 = (Function1) objY;
            composer.N();
            // The slot's Function1 is passed as the first argument of AndroidView_androidKt.a.
            AndroidView_androidKt.a(function12, null, null, composer, 0, 6);
            composer.N();
        } else if (adRenderState != null) {
            composer.x(-1880678788);
            composer.N();
            // Any AdRenderState subtype not handled above lands here and throws after its group is
            // closed.
            throw new d0_2();
        } else {
            // A null state emits an empty group and returns normally.
            composer.x(1829836035);
            composer.N();
        }
        return Unit.INSTANCE;
    }
}
