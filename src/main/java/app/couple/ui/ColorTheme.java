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

    // What the screens paint with, as ColorHelper does: pages take the start colour, icons, lines,
    // bars and accents the middle one, texts the end one.
    public final int backgroundColor;
    public final int lineColor;
    public final int foregroundColor;
    public final int accentColor;
    public final int primaryColor;
    public final int secondaryColor;
    public final int textColor;
    public final int iconColor;
    /** Unlock ads the theme needs (its counter flag 2100 + id must reach it): the variant. */
    public final int requiredCount;
    /** The theme's picture: the drawable named after the theme. */
    public final String image;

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
        this.backgroundColor = startColor;
        this.lineColor = midColor;
        this.foregroundColor = midColor;
        this.accentColor = midColor;
        this.primaryColor = midColor;
        this.secondaryColor = endColor;
        this.textColor = endColor;
        this.iconColor = midColor;
        this.requiredCount = variant;
        this.image = name;
    }
}
