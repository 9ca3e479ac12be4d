package listeners;

import android.app.Activity;

import com.google.android.gms.tasks.OnSuccessListener;

import app.couple.ui.DeferredUiTask;

/**
 * The app's success listener of this name; kind picks the role. Kind 1: the partner's invite code
 * was taken (SCoupleConnectActivity), so the couple is read again and handed to the connect
 * screen's callback (DeferredUiTask role 1), which opens the shared space once both are in.
 */
public final class SuccessListenerAdapter implements OnSuccessListener<Object> {
    public final int kind;
    public final Object target;
    public final Activity activity;

    public SuccessListenerAdapter(int kind, Object target, Activity activity) {
        this.kind = kind;
        this.target = target;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        new DeferredUiTask(target, kind).run();
    }
}
