/*
 * Empty abstract class declaring no members; it can only be subclassed, never instantiated
 * directly.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer;

public abstract class HandlerSwitchMap {
}
