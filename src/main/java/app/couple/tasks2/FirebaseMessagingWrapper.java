/*
 * Wraps one FirebaseMessaging reference, fixed at construction and exposed as a public final
 * field.
 */
package app.couple.tasks2;

import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseMessagingWrapper {
    public final FirebaseMessaging messaging;

    public FirebaseMessagingWrapper(FirebaseMessaging messaging) {
        this.messaging = messaging;
    }
}
