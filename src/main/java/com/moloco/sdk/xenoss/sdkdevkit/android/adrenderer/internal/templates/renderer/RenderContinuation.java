/*
 * Suspension frame for DimensionUtils.process: it stores the resumed value and re-enters process
 * with itself as the continuation.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer;

import ub.Continuation;

public final class RenderContinuation extends wb.ContinuationImpl {
    public final DimensionUtils owner;
    public int label;
    public com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.EventHandlerType eventHandlerType;
    public DimensionUtils renderer;
    public Object result;
    public RenderContinuation(DimensionUtils dimensionUtils, Continuation continuation) {
        super(continuation);
        this.owner = dimensionUtils;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit, leaving any lower bits of label
        // unchanged before process is called again.
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(null, this);
    }
}
