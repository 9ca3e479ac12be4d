/*
 * Forwards network connectivity callbacks to a target whose type depends on the mode fixed at
 * construction. Mode 0 sets a network-available flag on a ConnectionHost. Mode 1 notifies a
 * ConnectionMonitor's listener when a network becomes available or stops being blocked. Mode 2
 * posts a DelayedNetworkTask carrying this callback and the new state to the main handler. Mode 3
 * passes the network and state to c_2.k.
 */
package app.callback2;

import android.net.ConnectivityManager;
import android.net.Network;

import app.couple.tasks.ConnectionHost;
import monitor.ConnectionMonitor;
import tasks.DelayedNetworkTask;
import io.bidmachine.media3.exoplayer.source.c_2;
import threading.MainExecutor;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final int mode;
    public final Object target;

    public NetworkStateCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAvailable(Network network) {
        switch (this.mode) {
            case 0:
                ((ConnectionHost) this.target).setNetworkAvailable(true);
                break;
            case 1:
                ((ConnectionMonitor) this.target).listener.onConnectionRestored();
                break;
            case 2:
                // The task is handed this callback and true, and it runs later on the handler's
                // thread rather than inside the connectivity callback.
                MainExecutor.getHandler().post(new DelayedNetworkTask(1, this, true));
                break;
            default:
                // Every mode outside 0 to 2 reaches this branch, not only 3, so in those modes
                // target must be a c_2.
                c_2.k((c_2) this.target, network, true);
                break;
        }
    }

    @Override
    public final void onLost(Network network) {
        switch (this.mode) {
            case 0:
                ((ConnectionHost) this.target).setNetworkAvailable(false);
                break;
            case 2:
                MainExecutor.getHandler().post(new DelayedNetworkTask(1, this, false));
                break;
            case 3:
                c_2.k((c_2) this.target, network, false);
                break;
            default:
                // Mode 1 falls through to here, so losing a network is never reported to the
                // monitor's listener; only restoration is.
                super.onLost(network);
                break;
        }
    }

    @Override
    public void onBlockedStatusChanged(Network network, boolean isBlocked) {
        switch (this.mode) {
            case 1:
                // Only unblocking counts as a restoration; becoming blocked produces no
                // notification.
                if (!isBlocked) {
                    ((ConnectionMonitor) this.target).listener.onConnectionRestored();
                }
                break;
            default:
                super.onBlockedStatusChanged(network, isBlocked);
                break;
        }
    }
}
