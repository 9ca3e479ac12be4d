/*
 * Session observer that starts a new init request through InitManager each time a session starts
 * and ignores every other status.
 */
package io.bidmachine;

public final class SessionObserver implements SessionManager.Observer {

    public final InitManager initManager;

    public SessionObserver(InitManager initManager) {
        this.initManager = initManager;
    }

    @Override
    public final void onSessionEvent(SessionManager.Status status) {
        if (status != SessionManager.Status.START) {
            return;
        }
        initManager.startInitRequest();
    }
}
