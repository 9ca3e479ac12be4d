/*
 * Continuation for a suspending call on coroutine: invokeSuspend stores the resumed result, sets
 * the sign bit of label, and re-enters coroutine.d with this continuation so it can resume from
 * the stored state.
 */
package app.coroutine;

import wb.c_2;

import app.coroutine.e;

public final class SuspendingContinuation extends c_2 {

    public e delegate;
    public Object result;
    public int label;
    public final e coroutine;

    public SuspendingContinuation(e coroutine, c_2 completion) {
        super(completion);
        this.coroutine = coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Delegate all suspension state/label handling to the coroutine itself
        return coroutine.d(this);
    }
}
