/*
 * Zero-argument callback that reads a Boolean from a state holder and runs the wrapped callback
 * only when it is true; every mode value, including the default branch, behaves the same way.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import fc.Function0;

import pb.Unit;

import tc.p1_2;
import tc.x0_2;

public final class StateWatcher implements Function0 {
    public final int mode;
    public final x0_2 state;
    public final Function0 callback;
    public StateWatcher(x0_2 state, Function0 resultSupplier, int i) {
        this.mode = i;
        this.state = state;
        this.callback = resultSupplier;
    }
    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                x0_2 state = this.state;
                Unit unitValue = Unit.INSTANCE;
                // The state must be a p1_2 whose value is a Boolean; anything else throws
                // ClassCastException, and a null value throws NullPointerException on unboxing.
                if (((Boolean) ((p1_2) state).getValue()).booleanValue()) {
                    this.callback.invoke();
                }
                // Unit is returned whether or not the callback ran.
                return unitValue;
            case 1:
                x0_2 state2 = this.state;
                Unit unitValue2 = Unit.INSTANCE;
                if (((Boolean) ((p1_2) state2).getValue()).booleanValue()) {
                    this.callback.invoke();
                }
                return unitValue2;
            case 2:
                x0_2 state3 = this.state;
                Unit unitValue3 = Unit.INSTANCE;
                if (((Boolean) ((p1_2) state3).getValue()).booleanValue()) {
                    this.callback.invoke();
                }
                return unitValue3;
            default:
                float f = WebViewComposables.DEFAULT_SIZE;
                x0_2 state4 = this.state;
                Unit unitValue4 = Unit.INSTANCE;
                if (((Boolean) ((p1_2) state4).getValue()).booleanValue()) {
                    this.callback.invoke();
                }
                return unitValue4;
        }
    }
}
