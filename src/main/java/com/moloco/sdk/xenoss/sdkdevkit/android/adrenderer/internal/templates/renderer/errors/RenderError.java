/*
 * Abstract base for rendering errors carrying a message plus retryable and fatal flags, with a
 * class-wide Lazy built once from an MraidFactory.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidFactory;

import pb.Lazy;

import s6.b_2;

public abstract class RenderError {
    public final String message;
    public final boolean retryable;
    public final boolean fatal;
    public RenderError(String str, boolean z, boolean z2) {
        this.message = str;
        this.retryable = z;
        this.fatal = z2;
    }
    /**
     * Not final, so subclasses may override the message returned.
     */
    public String getMessage() {
        return this.message;
    }
    public static final Lazy lazyDefault = b_2.G(new MraidFactory(4));
}
