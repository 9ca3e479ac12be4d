/*
 * Interface that adds no members of its own and joins PulseUpdateListener, AdRendererApi and
 * UiComponent, so an implementer must satisfy all three.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererApi;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.UiComponent;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.PulseUpdateListener;

public interface RenderDecorator extends PulseUpdateListener, AdRendererApi, UiComponent {
}
