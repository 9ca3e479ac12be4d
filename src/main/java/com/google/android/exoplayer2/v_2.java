package com.google.android.exoplayer2;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The app's window-insets listener of this name; the role picks the caller. Role 10: the frame
 * around a glossy dialog (GlossDialogHelper.setDialogContent) keeps its shadow padding a on every
 * side and adds the system bars and the keyboard, so the card stays clear of them.
 */
public final class v_2 implements OnApplyWindowInsetsListener {
    public final int a;
    public final int role;

    public v_2(int a, int role) {
        this.a = a;
        this.role = role;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (role) {
            case 10: {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
                view.setPadding(a + bars.left, a + bars.top, a + bars.right, a + bars.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            default:
                return insets;
        }
    }
}
