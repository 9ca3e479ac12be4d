/*
 * Builds an error-derived value only when get() is called, with the type fixed at construction
 * choosing which factory runs.
 */
package io.bidmachine;

import io.bidmachine.utils.BidError;
import io.bidmachine.utils.lazy.LazyValue;

public final class LazyErrorValue implements LazyValue {

    public final BidError error;
    public final int type;

    public LazyErrorValue(BidError error, int type) {
        this.type = type;
        this.error = error;
    }

    @Override
    public Object get() {
        switch (type) {
            case 0:
                return AdRequest.createRequestError(error);
            case 1:
                return AdResponseAdProcessCallback.createVisibilityError(error);
            case 2:
                return AdResponseAdProcessCallback.createCacheError(error);
            // Any type other than 0, 1 or 2 yields a plain message string built from the error.
            default:
                return "Dispatching tracking fail to server - " + error;
        }
    }
}
