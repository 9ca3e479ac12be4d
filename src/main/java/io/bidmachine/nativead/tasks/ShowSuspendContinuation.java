/*
 * Resume state for NativeTask.process. Each invokeSuspend records the value passed in, marks the
 * label and re-enters process with itself.
 */
package io.bidmachine.nativead.tasks;

import pb.o_2;
import vb.a_2;
import wb.c_2;

public final class ShowSuspendContinuation extends c_2 {

    public final NativeTask task;

    public Object result;

    public int label;

    public ShowSuspendContinuation(NativeTask task, c_2 completion) {
        super(completion);
        this.task = task;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks the continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        Object status = this.task.process(this);
        // A COROUTINE_SUSPENDED status is returned directly, and any other status is wrapped in
        // o_2.
        return status == a_2.COROUTINE_SUSPENDED ? status : new o_2(status);
    }
}
