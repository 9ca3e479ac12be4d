package com.applovin.impl.sdk;

import android.graphics.Bitmap;

import princ.lifestyle.CoupleWidget.CoupleHeroView;

/**
 * The app's runnable of this name (R8 merged it); b picks the role. Role 5 (posted to the main
 * thread by ArgDispatchRunnable 11): CoupleHeroView's body frame a, decoded into d, takes the
 * place of the shown one, whose bitmap becomes the spare for the next decode; a frame that did not
 * decode leaves the body as it is and gives the spare e back.
 */
public final class c0_2 implements Runnable {
    public final int a;
    public final int b;
    public final Object c;
    public final Object d;
    public final Object e;

    public c0_2(int a, int kind, Object c, Object d, Object e) {
        this.a = a;
        this.b = kind;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    @Override
    public void run() {
        if (b == 5) {
            CoupleHeroView view = (CoupleHeroView) c;
            Bitmap decoded = (Bitmap) d;
            view.loading = false;
            if (decoded == null) {
                view.pendingBitmap = (Bitmap) e;
                return;
            }
            Bitmap shown = view.bodyBitmap;
            view.bodyBitmap = decoded;
            view.currentBodyIndex = a;
            view.pendingBitmap = shown != decoded ? shown : null;
            view.invalidate();
        }
    }
}
