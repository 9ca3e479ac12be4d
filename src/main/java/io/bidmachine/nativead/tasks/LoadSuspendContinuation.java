/*
 * Holds resume state for BackUpResultListener.process. invokeSuspend stores the incoming value,
 * flags the label and re-enters process with itself.
 */
package io.bidmachine.nativead.tasks;

import pb.o_2;
import vb.a_2;
import wb.c_2;

public final class LoadSuspendContinuation extends c_2 {

    public final BackUpResultListener listener;

    public Object result;

    public int label;

    public LoadSuspendContinuation(BackUpResultListener listener, c_2 completion) {
        super(completion);
        this.listener = listener;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks the continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        Object status = this.listener.process(this);
        // A COROUTINE_SUSPENDED status is returned as is, and any other status is wrapped in o_2.
        return status == a_2.COROUTINE_SUSPENDED ? status : new o_2(status);
    }
}
