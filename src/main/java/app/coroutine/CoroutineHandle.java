/*
 * Pairs a coroutine with its dispatcher and scope, and keeps one pending object for cancel() to
 * release.
 */
package app.coroutine;

import qc.s0_2;
import qc.v1_2;

import vc.s_2;

import wb.i;

import app.coroutine.e;

public final class CoroutineHandle {

    public final e coroutine;
    public final v1_2 dispatcher;
    public final i scope;
    public Object pending; // segment or disposable handle released in cancel()
    public int index = -1; // index passed to the segment on cancel

    public CoroutineHandle(e ajob,
            v1_2 dispatcher, i scope) {
        this.coroutine = ajob;
        this.dispatcher = dispatcher;
        this.scope = scope;
    }

    /**
     * An s_2 pending value is handed index and coroutine.a, and an s0_2 is disposed; null or any
     * other type makes this a no-op.
     */
    public final void cancel() {
        if (pending instanceof s_2) {
            ((s_2) pending).h(index, coroutine.a);
        } else if (pending instanceof s0_2) {
            ((s0_2) pending).dispose();
        }
    }
}
