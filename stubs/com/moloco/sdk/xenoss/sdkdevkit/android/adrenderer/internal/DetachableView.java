// Stand-in for com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.DetachableView (the Moloco SDK is
// not served by the registry): the ad view that its container (WebViewContainer) takes off its parent when
// the container leaves the window.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal;

import android.content.Context;
import android.widget.FrameLayout;

public class DetachableView extends FrameLayout {
    public DetachableView(Context context) {
        super(context);
    }
}
