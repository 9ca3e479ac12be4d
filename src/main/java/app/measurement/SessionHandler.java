/*
 * Holds session scheduling parts built from a MeasurementScion and a lazily made main-looper
 * handler. The constructor wires a timer back to this object, gives it a SessionRunnable and seeds
 * two of its fields from the clock's elapsed realtime.
 */
package app.measurement;

import android.os.Looper;

import app.adapter.CallbackAdapter;

import com.google.android.gms.internal.measurement.zzcl;

public final class SessionHandler extends GradientFrameDrawable {
    public final io.bidmachine.media3.extractor.l scheduler;
    public final io.bidmachine.media3.exoplayer.source.v0_2 timer;
    public final CallbackAdapter uploadRunnable = new CallbackAdapter(this, 8);
    public zzcl handler;
    public boolean enabled = true;

    public SessionHandler(MeasurementScion measurementScion) {
        super(measurementScion);
        io.bidmachine.media3.exoplayer.source.v0_2 sessionTimer = new io.bidmachine.media3.exoplayer.source.v0_2();
        sessionTimer.d = this;
        MeasurementScion runtime = (MeasurementScion) this.scion;
        sessionTimer.c = new SessionRunnable(sessionTimer, runtime, 0);
        sessionTimer.b = sessionTimer.a = runtime.clock.elapsedRealtime();
        this.timer = sessionTimer;
        this.scheduler = new io.bidmachine.media3.extractor.l(this, 22);
    }

    @Override
    public final boolean isStartupEnabled() {
        return false;
    }

    /**
     * Must be called on the worker thread; it creates the handler once and keeps it for later
     * calls.
     */
    public final void initHandler() {
        checkOnWorkerThread();
        if (this.handler == null) this.handler = new zzcl(Looper.getMainLooper());
    }
}
