/*
 * Runs inside a Firestore transaction to create a document only if none exists yet at the given
 * reference. It reads the document, aborts with an ALREADY_EXISTS FirebaseFirestoreException when
 * the document is present, and otherwise writes the stored map. Both variant values run the same
 * steps, and the function returns null.
 */
package app.couple.ui;

import java.util.HashMap;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Transaction;

public final class ExistsCheckTask implements Transaction.Function<Object> {
    public final int variant;
    public final DocumentReference documentReference;
    public final HashMap data;

    public ExistsCheckTask(DocumentReference documentReference, HashMap data, int variant) {
        this.variant = variant;
        this.documentReference = documentReference;
        this.data = data;
    }

    @Override
    public final Object apply(Transaction transaction) throws FirebaseFirestoreException {
        switch (this.variant) {
            case 0: {
                DocumentReference documentReference = this.documentReference;
                // Firestore needs a transaction's reads before its writes, so this get must stay
                // ahead of set. Throwing here fails the transaction's task with this exception and
                // nothing is written, and Firestore may run apply again if the document changes
                // meanwhile.
                if (transaction.get(documentReference).exists()) {
                    throw new FirebaseFirestoreException("already exists", FirebaseFirestoreException.Code.ALREADY_EXISTS);
                }
                transaction.set(documentReference, this.data);
                break;
            }
            default: {
                DocumentReference documentReference = this.documentReference;
                if (transaction.get(documentReference).exists()) {
                    throw new FirebaseFirestoreException("already exists", FirebaseFirestoreException.Code.ALREADY_EXISTS);
                }
                transaction.set(documentReference, this.data);
                break;
            }
        }
        return null;
    }
}
