package app.couple.tasks2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ca.b1_2;
import ca.c1_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.protobuf.ExtensionRegistryLite;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;

import princ.lifestyle.CoupleWidget.ForceUpdateActivity;

import app.proto.y0_2;

import app.couple.ui.AdBlockChecker;
import app.couple.ui.AppUtils;
import app.couple.ui.CoupleData;
import app.couple.ui.LoadCallback;
import app.couple.ui.ResultCallback4;

/**
 * Runs one of several completion handlers chosen by caseId. Each case expects its own owner and
 * extra types, and a mismatch fails with a ClassCastException.
 */
public final class TaskCallback implements OnCompleteListener {
    public final int caseId;
    public final Object extra;
    public final Object owner;

    public TaskCallback(int caseId, Object owner, Object extra) {
        this.caseId = caseId;
        this.owner = owner;
        this.extra = extra;
    }

    /**
     * A null intent is ignored. The log line is written before the null check, so it appears even
     * when nothing is started.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(final Task task) {
        switch (this.caseId) {
            // The task's outcome is not checked here, so the intent is handled even if the task
            // failed.
            case 0:
                ((IntentHandler) this.owner).handleIntent((Intent) this.extra);
                return;
            case 1:
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i renderer = (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i) this.owner;
                s7.c0_2 transaction = (s7.c0_2) this.extra;
                if (!task.isSuccessful()) {
                    renderer.e(task);
                    return;
                }
                // Requires the flag to be false. It is set to true below, before the writes are
                // sent, so this transaction object is never committed twice.
                com.bumptech.glide.e.D(!transaction.d,
                        "A transaction object cannot be used after its update callback has been invoked.");
                // Every read key that has no write yet gets an entry of its own.
                HashSet unwrittenKeys = new HashSet<>(transaction.b.keySet());
                ArrayList mutations = transaction.c;
                int mutationCount = mutations.size();
                int index = 0;
                // Removes every key that already has a mutation. For example, with read keys {A,
                // B} and one mutation on A, only B is left and gets an extra entry.
                while (index < mutationCount) {
                    Object mutation = mutations.get(index);
                    index++;
                    unwrittenKeys.remove(((w7.h_2) mutation).a);
                }
                for (v7.h_2 key : (HashSet<v7.h_2>) unwrittenKeys) {
                    transaction.c.add(new w7.t_2(key, transaction.a(key)));
                }
                // The writes list below is the same list as transaction.c, so it includes the
                // entries just added.
                transaction.d = true;
                a8.p_2 client = transaction.a;
                ArrayList writes = transaction.c;
                w8.r_2 requestBuilder = w8.s_2.e();
                requestBuilder.b(client.a.b);
                int writeCount = writes.size();
                int writeIndex = 0;
                while (writeIndex < writeCount) {
                    Object write = writes.get(writeIndex);
                    writeIndex++;
                    w7.h_2 writeMutation = (w7.h_2) write;
                    requestBuilder.a(client.a.j(writeMutation));
                }
                a8.y_2 connection = client.c;
                // Lazily built, shared descriptor of the Commit call.
                c1_2 commitMethod = y0_2.b;
                // The descriptor is re-read inside the lock so that only one thread builds it.
                // Later calls reuse the shared instance.
                if (commitMethod == null) {
                    synchronized (y0_2.class) {
                        commitMethod = y0_2.b;
                        if (commitMethod == null) {
                            b1_2 methodType = b1_2.UNARY;
                            String methodName = c1_2.h("google.firestore.v1.Firestore", "Commit");
                            w8.s_2 defaultRequest = w8.s_2.d();
                            ExtensionRegistryLite registry = ja.c_2.a;
                            ja.b_2 requestMarshaller = new ja.b_2(defaultRequest);
                            w8.v_2 defaultResponse = w8.v_2.c();
                            ja.b_2 responseMarshaller = new ja.b_2(defaultResponse);
                            commitMethod = y0_2.b = new c1_2(methodType, methodName, requestMarshaller, responseMarshaller, true);
                        }
                    }
                }
                w8.s_2 request = (w8.s_2) requestBuilder.build();
                TaskCompletionSource source = new TaskCompletionSource<>();
                a8.c0_2 callProvider = connection.d;
                ((Task) callProvider.a).continueWithTask(((b8.g_2) callProvider.b).a, new a8.b0_2(0, callProvider, commitMethod))
                        .addOnCompleteListener(connection.a.a, new a8.s_2(connection, source, request, 1));
                source.getTask().continueWith(client.b.a, new a8.o_2(client, 0))
                        .continueWithTask(b8.p_2.b, new io.bidmachine.media3.extractor.ts.a_2(28))
                        .addOnCompleteListener(((b8.g_2) renderer.b).a, new TaskCallback(2, renderer, task));
                return;
            case 2:
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i linearAdRenderer = (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i) this.owner;
                Task commitTask = (Task) this.extra;
                // On success, the result passed on comes from the task that started case 1, not
                // from the commit chain. The commit chain only decides success or failure.
                if (task.isSuccessful()) {
                    ((TaskCompletionSource) linearAdRenderer.f).setResult(commitTask.getResult());
                    return;
                }
                linearAdRenderer.e(task);
                return;
            case 3:
                ResultCallback4 callback = (ResultCallback4) this.owner;
                String passphrase = (String) this.extra;
                if (!task.isSuccessful()) {
                    Log.w("CoupleSnapshotHelper", "서버 요청 오류", task.getException());
                    callback.onError2(task.getException());
                    return;
                }
                q7.y_2 snapshot = (q7.y_2) task.getResult();
                // A null or empty result reports null. When several documents match, only the
                // first is used.
                if (snapshot != null && !snapshot.b.b.a.isEmpty()) {
                    callback.onSuccess2(CoupleData.fromSnapshot((q7.h_2) snapshot.d().get(0), passphrase));
                    return;
                }
                callback.onSuccess2(null);
                return;
            case 4:
                Context context = (Context) this.owner;
                Runnable onDone = (Runnable) this.extra;
                // If the lookup fails, the stored minimum is left unchanged, but onDone still
                // runs.
                if (task.isSuccessful()) {
                    com.google.firebase.firestore.DocumentSnapshot doc = (com.google.firebase.firestore.DocumentSnapshot) task.getResult();
                    Long minVersion = null;
                    if (doc != null && doc.exists()) {
                        // A fractional value is truncated by longValue(), so 12.7 becomes 12. A
                        // missing document or field stores 0.
                        Number number = doc.get("android_min_version", Number.class);
                        if (number != null) {
                            minVersion = Long.valueOf(number.longValue());
                        }
                    }
                    // Reading the field makes sure AppUtils is initialized.
                    boolean enabled = AppUtils.enabled;
                    context.getSharedPreferences("couplewidget", 0).edit().putLong("force_update_min", minVersion == null ? 0L : minVersion.longValue()).apply();
                    // The isRunning check stops a second force-update screen from being launched.
                    if (AdBlockChecker.isForceUpdateRequired(context) && !ForceUpdateActivity.isRunning) {
                        try {
                            Intent intent = new Intent(context, (Class<?>) ForceUpdateActivity.class);
                            // 268468224 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK.
                            // NEW_TASK is required because the context may not be an Activity.
                            intent.addFlags(268468224);
                            safedkStartActivity(context, intent);
                        } catch (Exception ignored) {
                        }
                    }
                }
                if (onDone != null) {
                    onDone.run();
                    return;
                }
                return;
            // Any other id calls onSuccess whatever the task's outcome.
            default:
                ((LoadCallback) this.owner).onSuccess((String) this.extra);
                return;
        }
    }
}
