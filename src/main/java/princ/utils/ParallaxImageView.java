/*
 * Image view that can zoom its drawable to 110% of the scale needed to cover the view and shift it
 * with device tilt read from the accelerometer. setParallaxEnabled switches between that matrix
 * mode and plain CENTER_CROP, registering or unregistering the sensor listener. Attach and detach
 * keep the registration tied to the window, and sensorRegistered prevents a second registration.
 * Each sensor event smooths tiltX and tiltY and rebuilds the image matrix. Size and image changes
 * rebuild it through updateMatrix with the current tilt.
 */
package princ.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v4.media.session.f_2;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.ViewRefreshTask;

public class ParallaxImageView extends AppCompatImageView implements SensorEventListener {
    public static final int DEFAULT_VALUE = 0;
    public final SensorManager sensorManager;
    public Sensor accelerometer;
    public boolean sensorRegistered = false;
    /**
     * Smoothed tilt in -1..1; multiplied by the margin on each axis, it gives the shift from the
     * centered position.
     */
    public float tiltX = 0f;
    public float tiltY = 0f;
    /**
     * Weight passed to f_2.a with each new reading when updating tiltX and tiltY.
     */
    private static final float SMOOTHING = 0.12f;
    public boolean parallaxEnabled = false;

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    /**
     * Re-registers after a detach only while parallax is on; onDetachedFromWindow unregisters so
     * the sensor stops while the view is off the window.
     */
    @Override public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (parallaxEnabled && !sensorRegistered && sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            sensorRegistered = true;
        }
    }

    @Override public final void onDetachedFromWindow() {
        if (sensorRegistered && sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    @Override public final void onDraw(Canvas canvas) {
        // Clipping to the view keeps the scaled image inside its bounds, and restoreToCount undoes
        // only this save.
        int layer = canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        super.onDraw(canvas);
        canvas.restoreToCount(layer);
    }

    @Override public final void onSensorChanged(SensorEvent event) {
        if (!parallaxEnabled) return;

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // 1) Tilt: uscita normalizzata in [-1, +1]

            // X: accelerazione laterale → [-1, +1]
            final float G_MPS2 = 9.80665f;
            final float ACCEL_TILT_GAIN = 8f;

            // Sideways acceleration is scaled by 8/g and clamped; for example values[0] = -0.6
            // gives 0.6 / 9.80665 × 8 ≈ 0.49.
            float nx = Math.max(-1f, Math.min(1f, -event.values[0] / G_MPS2 * ACCEL_TILT_GAIN));

            // Y: inclinazione attorno a 50° → [-1, +1]
            float g = event.values[1];
            float z = event.values[2];
            double pitchRad = Math.atan2(g, z);          // -π..+π
            float ny = (float) Math.toDegrees(pitchRad);        // -180..+180
            // centra su CENTER e scala: (CENTER ± SPAN) → ±1
            final float CENTER = 50f;
            final float SPAN   = 5f;
            // A pitch of 45° to 55° maps to -1..1 (for example 52.5° gives 0.5), and anything
            // outside that range is clamped.
            ny = (ny - CENTER) / SPAN;
            ny = Math.max(-1f, Math.min(1f, ny));
            // Filtro base
            tiltX = f_2.a(nx, tiltX, SMOOTHING, tiltX);
            tiltY = f_2.a(ny, tiltY, SMOOTHING, tiltY);

            // 2) Limiti di traslazione per non esporre i bordi
            Drawable d = getDrawable();
            // With no drawable or no measured size there is nothing to fit, so the smoothed tilt
            // is kept but the matrix is left as it was.
            if (d == null) return;
            int vw = getWidth(), vh = getHeight();
            int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            if (vw <= 0 || vh <= 0 || dw <= 0 || dh <= 0) return;

            // Scala di copertura con margine extra
            float baseScale  = Math.max((float) vw / dw, (float) vh / dh);
            float extraScale = 1.10f;
            float totalScale = baseScale * extraScale;

            // Bordo disponibile (in pixel) oltre la viewport dopo lo “zoom”
            float marginX = (dw * totalScale - vw) * 0.5f;
            float marginY = (dh * totalScale - vh) * 0.5f;

            // 3) Traduzione: CENTRATA di default, poi spostata dal tilt entro i margini
            float dx = (vw - dw * totalScale) * 0.5f + tiltX * marginX;
            float dy = (vh - dh * totalScale) * 0.5f + tiltY * marginY;

            Matrix m = new Matrix();
            m.setScale(totalScale, totalScale);
            m.postTranslate(dx, dy);
            setImageMatrix(m);
        }
    }

    @Override public final void onAccuracyChanged(Sensor sensor, int accuracy) {}
    @Override public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits after a resize so the matrix matches the new bounds.
        if (parallaxEnabled) updateMatrix();
    }

    /**
     * Each image setter refits the matrix for the new drawable while parallax is on.
     */
    @Override public void setImageResource(int resId) { super.setImageResource(resId); if (parallaxEnabled) updateMatrix(); }
    @Override public void setImageDrawable(Drawable drawable) { super.setImageDrawable(drawable); if (parallaxEnabled) updateMatrix(); }
    @Override public void setImageBitmap(Bitmap bm) { super.setImageBitmap(bm); if (parallaxEnabled) updateMatrix(); }

    public void setParallaxEnabled(boolean enabled) {
        // Calling with the current value leaves the registration untouched and only posts a
        // ViewRefreshTask when parallax is on.
        if (parallaxEnabled == enabled) {
            if (parallaxEnabled) post(new ViewRefreshTask(this, 0));
            return;
        }
        parallaxEnabled = enabled;

        SensorManager sm = sensorManager;
        if (enabled) {
            // Tilt restarts at the center, and the MATRIX scale type is needed for setImageMatrix
            // to take effect.
            tiltX = tiltY = 0f;
            setScaleType(ScaleType.MATRIX);

            if (!sensorRegistered && sm != null) {
                Sensor s = accelerometer;
                if (s != null) {
                    sm.registerListener(this, s, SensorManager.SENSOR_DELAY_GAME);
                    sensorRegistered = true;
                }
            }
            // Posting defers the ViewRefreshTask to the view's queue instead of running it inline.
            post(new ViewRefreshTask(this, 0));
        } else {
            if (sensorRegistered && sm != null) {
                sm.unregisterListener(this);
                sensorRegistered = false;
            }
            // Leaves the sensor off and the image center-cropped with no tilt offset.
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    // Scala l'immagine oltre la copertura e la sposta in base al tilt
    public final void updateMatrix() {
        // Returns without changes until a drawable and a measured size exist; onSizeChanged and
        // the image setters call it again later.
        Drawable d = getDrawable();
        if (d == null) return;

        int vw = getWidth();
        int vh = getHeight();
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (vw <= 0 || vh <= 0 || dw <= 0 || dh <= 0) return;

        float baseScale  = Math.max((float) vw / dw, (float) vh / dh);
        float extraScale = 1.10f;                  // <-- per head-room visibile
        float totalScale = baseScale * extraScale;

        float scaledWidth  = dw * totalScale;
        float scaledHeight = dh * totalScale;

        float maxOffsetX = (scaledWidth  - vw) / 2f;  // quanto si può muovere in X
        float maxOffsetY = (scaledHeight - vh) / 2f;

        float dx = (vw - scaledWidth ) / 2f + tiltX * maxOffsetX;
        float dy = (vh - scaledHeight) / 2f + tiltY * maxOffsetY;

        Matrix m = new Matrix();
        m.setScale(totalScale, totalScale);
        m.postTranslate(dx, dy);
        setImageMatrix(m);
    }
}
