/*
 * Resume frame for DataLoader.execute: on resume it records the result, sets the top bit of label
 * and re-enters execute with a null first argument and itself.
 */
package decode;

import java.io.IOException;

import suspending.BaseContinuation;

public final class LoaderBContinuation extends BaseContinuation {
    public Object result;
    public int label;
    public final DataLoader owner;

    public LoaderBContinuation(DataLoader owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws IOException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.execute(null, this);
    }
}
