/*
 * Routes each accepted value by kind. Kind 0 treats the value as a service request and enqueues,
 * on the stored executor holder, a task that pairs it with the stored connection manager. Every
 * other kind treats the value as a cursor row positioned on a stored index and rebuilds that index
 * for the stored index manager, taking its state from the stored map of states.
 */
package app.callback2;

import android.database.Cursor;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.HashMap;

import model.IndexState;
import model.StoredIndex;
import proto.IndexProto;
import storage.IndexManager;
import util.ExecutorHolder;
import util.ValueConsumer;

public final class ConsumerDispatch implements ValueConsumer {

    /**
     * Only 0 has its own branch; any other value, negative ones included, takes the cursor path.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ConsumerDispatch(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                ((ExecutorHolder) second).enqueue(new ActionTask(2, (ServiceConnectionManager) first, (ServiceRequest) value));
                return;
            // Expects the cursor to be positioned on a row already: column 0 is the index id,
            // column 1 its name and column 2 the serialized proto blob.
            default:
                IndexManager indexManager = (IndexManager) first;
                HashMap states = (HashMap) second;
                Cursor cursor = (Cursor) value;
                try {
                    int indexId = cursor.getInt(0);
                    String string = cursor.getString(1);
                    IndexProto indexProto = IndexProto.parseFrom(cursor.getBlob(2));
                    ArrayList segments = io.bidmachine.rendering.internal.meanbackground.f_2.k(indexProto);
                    // A state is looked up by boxed id. An id missing from the map starts at the
                    // shared initial state; for example, id 7 with no entry gets
                    // StoredIndex.INITIAL_STATE.
                    IndexState state = states.containsKey(Integer.valueOf(indexId)) ? (IndexState) states.get(Integer.valueOf(indexId)) : StoredIndex.INITIAL_STATE;
                    indexManager.addIndex(new StoredIndex(indexId, string, segments, state));
                    return;
                } catch (InvalidProtocolBufferException e) {
                    // A blob that fails to parse is logged with the exception text, and no index
                    // is added.
                    com.bumptech.glide.e.x("Failed to decode index: " + e);
                    throw null;
                }
        }
    }
}
