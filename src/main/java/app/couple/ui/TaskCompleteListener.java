/*
 * Task completion listener whose onComplete returns without reading the task, whatever mode it was
 * built with.
 */
package app.couple.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompleteListener implements OnCompleteListener {
    public final int mode;

    public TaskCompleteListener(int mode) {
        this.mode = mode;
    }

    private final void handleTask(Task task) {

    }

    @Override
    public final void onComplete(Task task) {
        switch (mode) {
            case 0:
                return;
            default:
                return;
        }
    }
}
