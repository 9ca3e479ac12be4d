/*
 * Works out a storage task's error: an explicit exception is kept, otherwise cancellation or an h
 * value of 64 gives an exception built from the matching Status, else null.
 */
package com.google.firebase.storage;

import com.google.android.gms.common.api.Status;

public abstract class u_2 {

    public final Exception a;

    // 예외가 없으면 작업 상태로부터 오류를 결정
    public u_2(final v_2 storageTask, final Exception ex) {
        if (ex == null) {
            if (storageTask.isCanceled()) {
                this.a = k.a(Status.RESULT_CANCELED);
                return;
            }
            if (storageTask.h == 64) {
                this.a = k.a(Status.RESULT_INTERNAL_ERROR);
                return;
            }
            this.a = null;
            return;
        }
        this.a = ex;
    }
}
