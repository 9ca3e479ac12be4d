package io.bidmachine.rendering.internal.view.privacy;

import android.view.View;

/**
 * Click listener set on a popup's box so that taps on the box stay there and do not reach the dismissing
 * background behind it. Kinds 0 and 1 (date picker and character dialogs, love card) do the same.
 */
public final class d_2 implements View.OnClickListener {
    public final int kind;

    public d_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
    }
}
