package appcheck;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appcheck.AppCheckToken;

/**
 * Asks the service for an App Check token (the cached one while it is valid) once the service is ready.
 */
public final class ConfigTask implements Continuation<Void, Task<AppCheckToken>> {
    public final ConfigService service;

    public ConfigTask(ConfigService service) {
        this.service = service;
    }

    @Override
    public Task<AppCheckToken> then(Task<Void> ready) {
        return service.appCheck.getAppCheckToken(false);
    }
}
