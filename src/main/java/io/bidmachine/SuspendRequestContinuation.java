/*
 * Continuation that holds the local state of a suspended RequestProcessor.process call between
 * resumptions. Resuming stores the result and calls process again with this object, so process can
 * pick up from the saved fields.
 */
package io.bidmachine;

import coroutine.ContinuationBase;

import requestdata.RequestData;

import java.util.Map;

public final class SuspendRequestContinuation extends ContinuationBase {

    public RequestProcessor processor;
    public Object apiRequestSpecification;

    public Map<String, Object> params;

    public RequestData blob;
    public RequestData sdkData;

    public Object result;
    /**
     * Resume state for process. The sign bit is set on resumption while the lower bits are kept.
     */
    public int label;
    public final RequestProcessor outerProcessor;

    public SuspendRequestContinuation(RequestProcessor processor, ContinuationBase continuation) {
        super(continuation);
        this.outerProcessor = processor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as resumed through this continuation
        this.label |= Integer.MIN_VALUE;
        // Passing null and this continuation makes process resume from the saved fields rather
        // than start a new call.
        return outerProcessor.process(null, this);
    }
}
