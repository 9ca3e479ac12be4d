/*
 * Wraps a FirebaseInstanceId so it can be passed where an InstanceIdProvider is expected; it only
 * stores the reference.
 */
package app.couple.tasks;

import com.google.firebase.iid.FirebaseInstanceId;

import app.instanceid.InstanceIdProvider;

public final class InstanceIdHolder implements InstanceIdProvider {

    public final FirebaseInstanceId instanceId;

    public InstanceIdHolder(FirebaseInstanceId firebaseInstanceId) {

        instanceId = firebaseInstanceId;

    }

}
