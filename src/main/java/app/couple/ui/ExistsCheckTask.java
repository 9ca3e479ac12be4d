package app.couple.ui;

import java.util.HashMap;

import cloud.ApiErrorCode;
import cloud.ApiException2;
import cloud.DocumentReference;
import cloud.SetOptions;
import cloud.Transaction;

/**
 * Transaction body that writes the data only if the document does not exist yet; it always returns
 * null.
 */
public final class ExistsCheckTask implements Transaction {
    public final int variant;
    public final DocumentReference documentReference;
    public final HashMap data;

    public ExistsCheckTask(DocumentReference documentReference, HashMap data, int i) {
        this.variant = i;
        this.documentReference = documentReference;
        this.data = data;
    }

    @Override
    public final Object execute(io.bidmachine.media3.extractor.l transaction) throws ApiException2 {
        switch (this.variant) {
            case 0: {
                DocumentReference documentReference = this.documentReference;
                // When the document is reported to exist, the task throws ALREADY_EXISTS and the
                // overwrite below is not reached.
                if (transaction.x(documentReference).exists()) {
                    throw new ApiException2("already exists", ApiErrorCode.ALREADY_EXISTS);
                }
                transaction.G(documentReference, this.data, SetOptions.OVERWRITE);
                break;
            }
            // Every variant other than 0 runs the same check-then-write steps.
            default: {
                DocumentReference documentReference = this.documentReference;
                if (transaction.x(documentReference).exists()) {
                    throw new ApiException2("already exists", ApiErrorCode.ALREADY_EXISTS);
                }
                transaction.G(documentReference, this.data, SetOptions.OVERWRITE);
                break;
            }
        }
        return null;
    }
}
