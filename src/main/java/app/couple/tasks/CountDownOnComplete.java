/*
 * Releases one count of a CountDownLatch when a task completes, whether it succeeded or failed, so
 * a thread waiting on the latch can resume.
 */
package app.couple.tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.concurrent.CountDownLatch;

public final class CountDownOnComplete implements OnCompleteListener {
    public final int kind;
    public final CountDownLatch latch;

    /**
     * kind only selects the onComplete branch; every kind counts down exactly once.
     */
    public CountDownOnComplete(CountDownLatch latch, int kind) {
        this.kind = kind;
        this.latch = latch;
    }

    @Override
    public final void onComplete(Task task) {
        switch (kind) {
            case 0:
                Object store = FirebaseInstanceId.j;
                latch.countDown();
                return;
            default:
                latch.countDown();
                return;
        }
    }
}
