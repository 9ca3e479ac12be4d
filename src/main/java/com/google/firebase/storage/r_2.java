/*
 * Runs when a task finishes and chains a follow-up task onto the TaskCompletionSource c. The
 * Continuation is called with the stored task a, not with the task passed to onComplete. When then
 * throws, c fails at once. Otherwise the returned task is watched: p_2 kind 0 passes its failure
 * to c, t_2 is registered for its success, and its cancellation cancels d rather than c.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class r_2 implements OnCompleteListener {
    public final v_2 a;
    public final Continuation b;
    public final TaskCompletionSource c;
    public final CancellationTokenSource d;

    public r_2(v_2 storageTask, Continuation continuation, TaskCompletionSource taskCompletionSource, CancellationTokenSource cancellationTokenSource) {
        this.a = storageTask;
        this.b = continuation;
        this.c = taskCompletionSource;
        this.d = cancellationTokenSource;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        v_2 storageTask = this.a;
        Continuation continuation = this.b;
        TaskCompletionSource taskCompletionSource = this.c;
        Task continuationTask;
        try {
            continuationTask = (Task) continuation.then(storageTask);
        } catch (RuntimeExecutionException e) {
            if (e.getCause() instanceof Exception) {
                taskCompletionSource.setException((Exception) e.getCause());
            } else {
                taskCompletionSource.setException(e);
            }
            return;
        } catch (Exception e) {
            taskCompletionSource.setException(e);
            return;
        }
        // If c was already completed elsewhere, the returned task is not observed, so no second
        // set is attempted on c.
        if (taskCompletionSource.getTask().isComplete()) {
            return;
        }
        // A null result fails c with a NullPointerException instead of failing later when
        // listeners are added.
        if (continuationTask == null) {
            taskCompletionSource.setException(new NullPointerException("Continuation returned null"));
            return;
        }
        continuationTask.addOnSuccessListener(new t_2(taskCompletionSource, 0));
        continuationTask.addOnFailureListener(new p_2(taskCompletionSource, 0));
        CancellationTokenSource cancellationTokenSource = this.d;
        // Cancellation is signalled through token source d, so c is not completed by this path.
        continuationTask.addOnCanceledListener(() -> cancellationTokenSource.cancel());
    }
}
