package com.google.android.exoplayer2;

/**
 * A button of the app's glossy dialogs (GlossDialogHelper): its text d, b when it is the primary
 * button, the action a it runs when tapped (none when null), and c whether the dialog closes
 * after it (true unless the caller clears it).
 */
public final class p1_2 {
    public final CharSequence d;
    public final boolean b;
    public final Runnable a;
    public boolean c = true;

    public p1_2(CharSequence text, boolean primary, Runnable action) {
        this.d = text;
        this.b = primary;
        this.a = action;
    }
}
