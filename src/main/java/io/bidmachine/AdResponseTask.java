/*
 * Runnable that forwards to one of two static AdResponse task routines, picked by a mode fixed at
 * construction.
 */
package io.bidmachine;

public final class AdResponseTask implements Runnable {

    public final int mode;
    public final AdResponse response;

    public AdResponseTask(int mode, AdResponse response) {
        this.mode = mode;
        this.response = response;
    }

    @Override
    public final void run() {
        // Mode 0 runs the scheduled task. Every other mode value runs the deferred task.
        switch (mode) {
            case 0:
                AdResponse.runScheduledTask(response);
                break;
            default:
                AdResponse.runDeferredTask(response);
                break;
        }

    }

}
