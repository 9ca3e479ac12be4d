/*
 * Holds a ColorTheme, accent and text colors, a count and an index.
 */
package app.couple.ui;

public final class ThemeStyle2 {

    public ColorTheme theme;

    public int accentColor;

    public int textColor;

    public int count;

    public int index;
}
