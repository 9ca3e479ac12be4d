/*
 * Serves two roles. As an InstanceFactory, create delegates to one of two Registrar component
 * lambdas chosen by mode. As a Continuation, then extracts the token string from a task whose
 * result is a TokenResult. The three shared instances fix mode at 0, 1 and 2.
 */
package app.couple.tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.Registrar;

import ad.request.AdRequestCallback;
import app.components.InstanceFactory;

public final class RegistrarCallback implements InstanceFactory, Continuation {

    public final int mode;

    public static final RegistrarCallback FIRST = new RegistrarCallback(0);
    public static final RegistrarCallback SECOND = new RegistrarCallback(1);
    public static final RegistrarCallback THIRD = new RegistrarCallback(2);

    public RegistrarCallback(int i) {
        this.mode = i;
    }

    @Override
    public final Object create(AdRequestCallback adRequestCallback) {
        // Mode 0 uses the first lambda; modes 1 and 2 both fall through to the second.
        switch (mode) {
            case 0: return Registrar._lambda$getComponents$0$Registrar(adRequestCallback);
            default: return Registrar._lambda$getComponents$1$Registrar(adRequestCallback);
        }
    }

    // Unwraps the token string from a completed token task.
    @Override
    public final Object then(Task task) {
        // getResult throws if the task failed, and the cast fails if the result is not a
        // TokenResult.
        return ((TokenResult) task.getResult()).token;
    }
}
