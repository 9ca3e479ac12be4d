package androidx.room;

import app.ui.UiUtils;

/**
 * The app's runnable whose role is picked by an int. Role 14: posted when the fortune intro opens,
 * it builds the cached time-zone list (UiUtils.getTimeZones) ahead of the custom birth-country
 * search, so that list opens without the wait.
 */
public final class b_2 implements Runnable {
    public final int role;
    public final Object target;

    public b_2(int role) {
        this(null, role);
    }

    public b_2(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public void run() {
        switch (role) {
            case 14:
                UiUtils.getTimeZones();
                break;
        }
    }
}
