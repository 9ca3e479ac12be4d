/*
 * Value type pairing an Orientation with a flag for allowing changes; the no-argument form uses
 * Orientation.None with changes allowed.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.orientation;

import android.support.v4.media.session.f_2;

/**
 * Represents settings for screen orientation. This class is used to define the desired orientation
 * of the screen and whether to allow orientation changes.
 */
public final class OrientationSettings {
    public final Orientation orientation;
    public final boolean allowOrientationChange;
    public OrientationSettings() {
        orientation = Orientation.None;
        allowOrientationChange = true;
    }
    public OrientationSettings(Orientation orientation, boolean z) {
        this.orientation = orientation;
        this.allowOrientationChange = z;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrientationSettings)) {
            return false;
        }
        final OrientationSettings orientationSettings = (OrientationSettings) obj;
        // Orientation is compared with ==, so two settings are equal only when they hold the same
        // Orientation instance and the same flag.
        return this.orientation == orientationSettings.orientation && this.allowOrientationChange == orientationSettings.allowOrientationChange;
    }

    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, added to orientation.hashCode()
        // * 31; a null orientation makes this throw NullPointerException even though equals
        // accepts it.
        return Boolean.hashCode(this.allowOrientationChange) + this.orientation.hashCode() * 31;
    }

    public final String toString() {
        final StringBuilder stringBuilder = new StringBuilder("OrientationSettings(orientation=");
        stringBuilder.append(this.orientation);
        stringBuilder.append(", allowOrientationChange=");
        return f_2.s(stringBuilder, this.allowOrientationChange, ')');
    }
}
