/*
 * Defers building a request value or key from an AdRequest and a nested LazyValue until get() is
 * called.
 */
package io.bidmachine;

import io.bidmachine.utils.lazy.LazyValue;

public final class LazyRequestValue implements LazyValue {

    public final AdRequest request;
    public final LazyValue supplier;
    public final int kind;

    public LazyRequestValue(AdRequest request, LazyValue supplier, int kind) {
        this.kind = kind;
        this.request = request;
        this.supplier = supplier;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                return AdRequest.buildRequestValue(request, supplier);
            // Kind 0 builds the value; any other kind builds the key.
            default:
                return AdRequest.buildRequestKey(request, supplier);
        }
    }
}
