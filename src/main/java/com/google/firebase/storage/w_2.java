/*
 * Process-wide registry in the static instance c, mapping each task's f() string to a weak
 * reference to that task, with every access locked on b.
 */
package com.google.firebase.storage;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class w_2 {

    public static final w_2 c;
    public final HashMap a;
    public final Object b;

    static {
        c = new w_2();
    }

    public w_2() {
        this.a = new HashMap();
        this.b = new Object();
    }

    // 등록된 참조가 없거나 같은 작업이면 제거
    public final void a(final v_2 storageTask) {
        synchronized (this.b) {
            final String string = storageTask.f().toString();
            final WeakReference weakReference = (WeakReference) this.a.get(string);
            v_2 task = null;
            if (weakReference != null) {
                task = (v_2)weakReference.get();
            }
            // A newer task registered under the same key is kept; only a collected or identical
            // task is removed.
            if (task == null || task == storageTask) {
                this.a.remove(string);
            }
        }
    }
}
