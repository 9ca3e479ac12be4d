/*
 * Wraps the Firebase callables for liking and commenting on shared stories and memories, and
 * renames the signed-in user in the couple's Firestore document. Each of the four callable
 * wrappers hands its function name to call, which builds the request map and returns the pending
 * Task for the caller to observe. updateMyCoupleName reads the couple document and uid from PR and
 * reports through its listener instead.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The shared space's callables as the legacy shared-space screens call them: one like per user on
 * a story or memory, and comments on them (Couples/{coupleId}/{LoveStory|OFM}/{docId}).
 */
public class CoupleFunctions {

    /** What updateMyCoupleName reports. */
    public interface OnUpdateCoupleNameListener {
        void onSuccess(String updatedName);

        void onError(String message);
    }

    public static Task<HttpsCallableResult> likeOnce(String coupleId, String docId) {
        return call("likeLoveStoryOnce", coupleId, docId, null);
    }

    public static Task<HttpsCallableResult> likeOFMOnce(String coupleId, String docId) {
        return call("likeOFMOnce", coupleId, docId, null);
    }

    public static Task<HttpsCallableResult> addComment(String coupleId, String docId, String body) {
        return call("addLoveStoryComment", coupleId, docId, body);
    }

    public static Task<HttpsCallableResult> addOFMComment(String coupleId, String docId, String body) {
        return call("addOFMComment", coupleId, docId, body);
    }

    private static Task<HttpsCallableResult> call(String name, String coupleId, String docId, String body) {
        Map<String, Object> data = new HashMap<>();
        data.put("coupleId", coupleId);
        data.put("docId", docId);
        // Likes pass a null body, so their request holds only coupleId and docId; a comment's body
        // is sent even when empty.
        if (body != null) {
            data.put("body", body);
        }
        return FirebaseFunctions.getInstance().getHttpsCallable(name).call(data);
    }

    /** Renames the signed-in user in the couple document PR.sCoupleDoc names (user1Name or user2Name). */
    public static void updateMyCoupleName(Context context, String name, OnUpdateCoupleNameListener listener) {
        SCoupleDoc couple = PR.sCoupleDoc;
        String uid = PR.getUid();
        // Without a connected couple or a signed-in user, the listener gets the not-connected
        // message and nothing is written.
        if (couple == null || couple.coupleId == null || uid == null) {
            listener.onError(context.getString(R.string.not_connected));
            return;
        }
        // Any uid other than user1 is taken as the second partner, so its name goes to user2Name.
        String field = uid.equals(couple.user1) ? "user1Name" : "user2Name";
        // On success the listener gets the requested name, not a value read back from the
        // document.
        FirebaseFirestore.getInstance().collection("Couples").document(couple.coupleId)
                .update(field, name)
                .addOnSuccessListener(unused -> listener.onSuccess(name))
                .addOnFailureListener(e -> listener.onError(e.getMessage()));
    }
}
