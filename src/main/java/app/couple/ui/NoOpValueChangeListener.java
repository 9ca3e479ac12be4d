/*
 * Gives a NumberPicker a value-change listener that does nothing, so changes run no code.
 */
package app.couple.ui;

import android.widget.NumberPicker;

/** No-op numeric picker listener. */
public final class NoOpValueChangeListener implements NumberPicker.OnValueChangeListener {
    @Override public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    }
}
