/*
 * Immutable record of a single touch on an ad view: the view's position and size plus the touch
 * coordinates, compared, hashed and printed over all six int fields.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.model;

import android.support.v4.media.session.f_2;

public final class AdTouch {

    public final int touchX;

    public final int touchY;

    public final int viewPositionX;

    public final int viewPositionY;

    public final int viewSizeHeight;

    public final int viewSizeWidth;

    /**
     * Argument order is position X, position Y, height, width, touch X, touch Y; height comes
     * before width, so swapping them silently builds a different touch.
     */
    public AdTouch(int i, int i2, int i3, int i4, int i5, int i6) {
        this.viewPositionX = i;
        this.viewPositionY = i2;
        this.viewSizeHeight = i3;
        this.viewSizeWidth = i4;
        this.touchX = i5;
        this.touchY = i6;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdTouch)) {
            return false;
        }
        final AdTouch adTouch = (AdTouch) obj;
        // Fields are compared in constructor order and the first mismatch returns false; all six
        // must match for equality.
        if (this.viewPositionX != adTouch.viewPositionX) {
            return false;
        }
        if (this.viewPositionY != adTouch.viewPositionY) {
            return false;
        }
        if (this.viewSizeHeight != adTouch.viewSizeHeight) {
            return false;
        }
        if (this.viewSizeWidth != adTouch.viewSizeWidth) {
            return false;
        }
        if (this.touchX != adTouch.touchX) {
            return false;
        }
        return this.touchY == adTouch.touchY;
    }

    public final int hashCode() {
        // Seeded with viewPositionX's hash times 31, each later field is folded in through f_2.c
        // with 31 in constructor order and touchY's hash is added last, so equal objects always
        // hash alike.
        return Integer.hashCode(this.touchY) + f_2.c(this.touchX, f_2.c(this.viewSizeWidth, f_2.c(this.viewSizeHeight, f_2.c(this.viewPositionY, Integer.hashCode(this.viewPositionX) * 31, 31), 31), 31), 31);
    }

    public final String toString() {
        // Labels follow constructor order, so the printed form mirrors the argument list.
        final StringBuilder stringBuilder = new StringBuilder("AdTouch(viewPositionX=");
        stringBuilder.append(this.viewPositionX);
        stringBuilder.append(", viewPositionY=");
        stringBuilder.append(this.viewPositionY);
        stringBuilder.append(", viewSizeHeight=");
        stringBuilder.append(this.viewSizeHeight);
        stringBuilder.append(", viewSizeWidth=");
        stringBuilder.append(this.viewSizeWidth);
        stringBuilder.append(", touchX=");
        stringBuilder.append(this.touchX);
        stringBuilder.append(", touchY=");
        return f_2.q(stringBuilder, this.touchY, ')');
    }
}
