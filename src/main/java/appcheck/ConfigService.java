package appcheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.appcheck.FirebaseAppCheck;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import platform.NoticeStore;

/**
 * App Check of a NoticeStore's Firebase app, as the start's daily token log uses it: token requests chain on
 * tokenTask and run on executor.
 */
public final class ConfigService {
    public final NoticeStore store;
    public final FirebaseAppCheck appCheck;
    public final Executor executor = Executors.newSingleThreadExecutor();
    /** Done once the service is ready for token requests. */
    public final Task<Void> tokenTask;

    public ConfigService(NoticeStore store) {
        this.store = store;
        this.appCheck = FirebaseAppCheck.getInstance();
        this.tokenTask = Tasks.forResult(null);
    }
}
