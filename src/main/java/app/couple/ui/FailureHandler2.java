package app.couple.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.couple.tasks2.TaskCallback;
import princ.lifestyle.CoupleWidget.SMainActivity;

/** Failure callback for multiple task types. */
public final class FailureHandler2 implements OnFailureListener {
    public final int action;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * How the three objects are read depends on action.
     */
    public FailureHandler2(Object failed, Object callback, Object recorded, int action) {
        this.action = action;
        this.first = failed;
        this.second = callback;
        this.third = recorded;
    }

    @Override
    public void onFailure(Exception e) {
        switch (action) {
            case 0:
                boolean[] failedFlag = (boolean[]) this.first;
                SMainActivity sMainActivity = (SMainActivity) this.second;
                BooleanCallback2 callback = (BooleanCallback2) this.third;
                // The one-element array lets only the first failure log, store notification state
                // 2 and report true. Later failures with the same array do nothing.
                if (!failedFlag[0]) {
                    failedFlag[0] = true;
                    Log.e("FCM", "토큰 획득 실패", e);
                    AppUtils.putInt(sMainActivity, 2, "SHARED_NOTI_STATE");
                    callback.onChanged(true);
                    return;
                }
                return;
            default: {
                // Clears the "imgPath" field of the document.
                q7.g_2 documentRef = (q7.g_2) this.first;
                LoadCallback loadCallback = (LoadCallback) this.second;
                String tag = (String) this.third;
                // No extra pairs are added, so the list is exactly "imgPath" followed by "".
                Object[] entries = new Object[0];
                q7.f0_2 serializer = documentRef.b.g;
                androidx.credentials.a_2 fieldConverter = b8.w_2.a;
                ArrayList chunkedEntries = new ArrayList();

                chunkedEntries.add("imgPath");
                chunkedEntries.add("");
                Collections.addAll(chunkedEntries, entries);
                // Every even index must hold a field name. Values sit at odd indexes.
                for (int index = 0; index < chunkedEntries.size(); index += 2) {
                    Object obj = chunkedEntries.get(index);
                    if (!(obj instanceof String) && !(obj instanceof q7.k)) {
                        throw new IllegalArgumentException("Excepted field name at argument position " + (index + 2) + " but got " + obj + " in call to update.  The arguments to update should alternate between field names and values");
                    }
                }

                // An even count guarantees each iterator.next() below has a value to pair with its
                // field.
                com.bumptech.glide.e.D(
                        chunkedEntries.size() % 2 == 0, "Expected fieldAndValues to contain an even number of elements");
                a8.g_2 accumulator = new a8.g_2(3);
                h1.p_2 parseContext = accumulator.g();
                v7.l values = new v7.l();
                Iterator iterator = chunkedEntries.iterator();
                while (iterator.hasNext()) {
                    Object field = iterator.next();
                    Object value = iterator.next();
                    boolean isString = field instanceof String;
                    com.bumptech.glide.e.D(isString || field instanceof q7.k, "Expected argument to be String or FieldPath.");
                    v7.j_2 fieldPath;
                    if (isString) {
                        fieldPath = q7.k.a((String) field).a;
                    } else {
                        fieldPath = ((q7.k) field).a;
                    }
                    // A q7.l value skips conversion; only parseContext.b is called for its path.
                    if (value instanceof q7.l) {
                        parseContext.b(fieldPath);
                        continue;
                    }
                    w8.w3_2 parsedValue = serializer.b(value, parseContext.e(fieldPath));
                    // A null parse result leaves the field out of both parseContext and values.
                    if (parsedValue != null) {
                        parseContext.b(fieldPath);
                        values.f(fieldPath, parsedValue);
                    }
                }
                HashSet maskPaths = (HashSet) accumulator.c;
                w7.f_2 mask = new w7.f_2(maskPaths);
                List fieldTransforms = Collections.unmodifiableList((ArrayList) accumulator.d);
                v7.h_2 key = documentRef.a;
                w7.p_2 precondition = new w7.p_2(null, Boolean.TRUE);
                List mutations = Collections.singletonList(
                        new w7.o_2(key, values, mask, precondition, fieldTransforms));

                io.bidmachine.media3.exoplayer.source.c_2 clientProvider = documentRef.b.i;
                Task task;
                // r() is called before the write is issued, both while holding the clientProvider
                // lock.
                synchronized (clientProvider) {
                    clientProvider.r();
                    task = ((ca.c_2) clientProvider.c).r(mutations);
                }
                // Success and failure both reach TaskCallback action 5 with loadCallback and tag.
                task.continueWith(b8.p_2.b, b8.w_2.a)
                        .addOnCompleteListener(new TaskCallback(5, loadCallback, tag));
                return;
            }
        }
    }
}
