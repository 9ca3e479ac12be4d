package app.couple.ui;

import android.graphics.Color;

public final class ColorTheme {
    public final int endColor;
    public final int id;
    public final int midColor;
    public final String name;
    public final int startColor;
    public final String tag;
    public final int variant;

    public ColorTheme(int id, String name, String startHex, String midHex, String endHex, String tag) {
        this.id = id;
        this.name = name;
        // Color.parseColor throws IllegalArgumentException on an unparseable string, so a bad hex
        // fails construction.
        this.startColor = Color.parseColor(startHex);
        this.midColor = Color.parseColor(midHex);
        this.endColor = Color.parseColor(endHex);
        // variant is always 2 for themes built here.
        this.variant = 2;
        this.tag = tag;
    }
}
