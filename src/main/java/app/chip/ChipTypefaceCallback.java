/*
 * Reacts to the result of a font load for one of two owners, picked by mode. Mode 0 sets a Chip's
 * text again so the loaded typeface is applied, then requests layout and redraw; it ignores
 * failures. Any other mode marks a WeakDrawableHolder dirty and, if its drawable can still be
 * obtained, calls D() on it and invalidates it.
 */
package app.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import drawable.DrawableRef;
import drawable.WeakDrawableHolder;

import font.FontCallback;

import app.chip.f_2;

public final class ChipTypefaceCallback extends FontCallback {
    public final int mode;
    public final Object owner;

    public ChipTypefaceCallback(Object chip, int i) {
        this.mode = i;
        this.owner = chip;
    }

    private final void noOp(int value) {}

    @Override // font.FontCallback
    public final void onRetrieved(Typeface typeface, boolean synchronous) {
        int i = this.mode;
        Object obj = this.owner;
        switch (i) {
            case 0:
                Chip chip = (Chip) obj;
                // With the drawable's L0 flag set, its N text replaces the chip's current text.
                chip.setText(chip.e.L0 ? chip.e.N : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // Only an asynchronous result triggers work; a synchronous one leaves the holder
                // as it is.
                if (!synchronous) {
                    WeakDrawableHolder weakDrawableHolder = (WeakDrawableHolder) obj;
                    weakDrawableHolder.dirty = true;
                    DrawableRef drawableRef = (DrawableRef) weakDrawableHolder.delegateReference.get();
                    // get() may yield null; then only the dirty flag records the change.
                    if (drawableRef != null) {
                        f_2 drawable = (f_2) drawableRef;
                        drawable.D();
                        drawable.invalidateSelf();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override // font.FontCallback
    public final void onFailed(int reason) {
        int i2 = this.mode;
        Object obj = this.owner;
        switch (i2) {
            case 0:
                return;
            default:
                WeakDrawableHolder weakDrawableHolder = (WeakDrawableHolder) obj;
                // Unlike onRetrieved, a failure always marks the holder dirty and redraws any
                // drawable still held.
                weakDrawableHolder.dirty = true;
                DrawableRef drawableRef = (DrawableRef) weakDrawableHolder.delegateReference.get();
                if (drawableRef != null) {
                    f_2 drawable = (f_2) drawableRef;
                    drawable.D();
                    drawable.invalidateSelf();
                    return;
                }
                return;
        }
    }
}
