// Stand-in for com.google.firebase.firestore.FieldValue (Cloud Firestore is not served by the registry): the
// write sentinels, resolved against the stored value when the in-memory database applies a write.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class FieldValue {
    FieldValue() {
    }

    boolean isDelete() {
        return false;
    }

    /** The value to store, given the one stored now (null if none). */
    abstract Object resolve(Object current);

    /**
     * In a plain set without merge this removes the field here, while Firebase throws
     * IllegalArgumentException and allows it only in update or a merging set.
     */
    public static FieldValue delete() {
        return new FieldValue() {
            @Override
            boolean isDelete() {
                return true;
            }

            @Override
            Object resolve(Object current) {
                return null;
            }
        };
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue() {
            @Override
            Object resolve(Object current) {
                // This takes the device clock at write time, while Firebase sets the server's
                // time.
                return Timestamp.now();
            }
        };
    }

    public static FieldValue increment(long l) {
        return new FieldValue() {
            @Override
            Object resolve(Object current) {
                if (current instanceof Double) {
                    return (Double) current + l;
                }
                return (current instanceof Long ? (Long) current : 0L) + l;
            }
        };
    }

    public static FieldValue increment(double l) {
        return new FieldValue() {
            @Override
            Object resolve(Object current) {
                return (current instanceof Number ? ((Number) current).doubleValue() : 0d) + l;
            }
        };
    }

    public static FieldValue arrayUnion(Object... elements) {
        List<Object> added = Arrays.asList(elements);
        return new FieldValue() {
            @Override
            Object resolve(Object current) {
                List<Object> result = current instanceof List ? new ArrayList<>((List<?>) current) : new ArrayList<>();
                for (Object element : added) {
                    Object value = FirebaseFirestore.normalize(element);
                    if (!result.contains(value)) {
                        result.add(value);
                    }
                }
                return result;
            }
        };
    }

    public static FieldValue arrayRemove(Object... elements) {
        List<Object> removed = Arrays.asList(elements);
        return new FieldValue() {
            @Override
            Object resolve(Object current) {
                List<Object> result = current instanceof List ? new ArrayList<>((List<?>) current) : new ArrayList<>();
                for (Object element : removed) {
                    Object value = FirebaseFirestore.normalize(element);
                    while (result.remove(value)) {
                        // drops every copy, as the real one does
                    }
                }
                return result;
            }
        };
    }
}
