/*
 * Saves the state of DataLoader.load across a suspension; on resume it stores the incoming result,
 * sets the sign bit of label and calls load again with itself as the continuation.
 */
package decode;

import suspending.BaseContinuation;

import results.ResultHolder;

public final class LoaderAContinuation extends BaseContinuation {
    public Object data;
    public DataLoader source;
    public ResultHolder target;
    public Object result;
    public int label;
    public final DataLoader owner;

    public LoaderAContinuation(DataLoader owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.load(this);
    }
}
