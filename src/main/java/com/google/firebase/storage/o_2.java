/*
 * Adapts the single callback a(listener, snapshot) of d0_2 to the four Play services task listener
 * types, picked by a when the object is built: 0 success, 1 failure, 2 complete, and any other
 * value canceled. Each branch casts its arguments, passes the stored task b to w_2.c.a, and only
 * then notifies the listener, so that call always comes before the listener runs.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class o_2 implements d0_2 {
    public final v_2 b;
    public final int a;

    public o_2(v_2 gtask, int i) {
        this.a = i;
        this.b = gtask;
    }

    @Override // com.google.firebase.storage.d0_2
    public final void a(Object listener, Object snapshot) {
        switch (this.a) {
            case 0:
                OnSuccessListener onSuccessListener = (OnSuccessListener) listener;
                u_2 successResult = (u_2) snapshot;
                v_2 successTask = this.b;
                // getClass() throws NullPointerException when b is null, so a missing task fails
                // here, before w_2.c.a or the listener runs; the other three branches do the same.
                successTask.getClass();
                w_2.c.a(successTask);
                onSuccessListener.onSuccess(successResult);
                return;
            case 1:
                OnFailureListener onFailureListener = (OnFailureListener) listener;
                u_2 failureResult = (u_2) snapshot;
                v_2 failureTask = this.b;
                failureTask.getClass();
                w_2.c.a(failureTask);
                // onFailure receives the snapshot's field a, not the snapshot itself.
                onFailureListener.onFailure(failureResult.a);
                return;
            case 2:
                OnCompleteListener onCompleteListener = (OnCompleteListener) listener;
                u_2 completeResult = (u_2) snapshot;
                v_2 completeTask = this.b;
                completeTask.getClass();
                w_2.c.a(completeTask);
                // Complete listeners receive the task b rather than the snapshot.
                onCompleteListener.onComplete(completeTask);
                return;
            default:
                OnCanceledListener onCanceledListener = (OnCanceledListener) listener;
                u_2 canceledResult = (u_2) snapshot;
                v_2 canceledTask = this.b;
                canceledTask.getClass();
                w_2.c.a(canceledTask);
                // Canceled listeners get no arguments, so only the task call above uses b.
                onCanceledListener.onCanceled();
                return;
        }
    }
}
