/*
 * Holds nineteen colour ints that are fixed at construction, with no logic of its own. The
 * constructor copies each argument to the field of the same name, in the same order as the field
 * list.
 */
package app.couple.ui;

/**
 * Colours of the first-run screen (FirstRunStageView and FirstRestoreActivity), one set per look: the stage
 * gradient (top, middle, bottom) and its hearts, the title, the bottom sheet with its text and buttons, and the
 * floating chips.
 */
public final class ThemePalette {
    public final int topColor;
    public final int midColor;
    public final int bottomColor;
    public final int headerColor;
    public final int backgroundColor;
    public final int titleColor;
    public final int shadowColor;
    public final int heartColor;
    public final int chipBackground;
    public final int secondaryTextColor;
    public final int subtitleColor;
    public final int highlightColor;
    public final int buttonBackground;
    public final int buttonTextColor;
    public final int rippleColor;
    public final int chipTextColor;
    public final int surfaceColor;
    public final int bodyTextColor;
    public final int dividerColor;

    /**
     * All nineteen arguments are positional ints, so two swapped values still compile and only
     * show up as wrong colours on screen. When adding a look, check the argument order against the
     * field list.
     */
    public ThemePalette(int topColor, int midColor, int bottomColor, int headerColor, int backgroundColor,
                        int titleColor, int shadowColor, int heartColor, int chipBackground, int secondaryTextColor,
                        int subtitleColor, int highlightColor, int buttonBackground, int buttonTextColor,
                        int rippleColor, int chipTextColor, int surfaceColor, int bodyTextColor, int dividerColor) {
        this.topColor = topColor;
        this.midColor = midColor;
        this.bottomColor = bottomColor;
        this.headerColor = headerColor;
        this.backgroundColor = backgroundColor;
        this.titleColor = titleColor;
        this.shadowColor = shadowColor;
        this.heartColor = heartColor;
        this.chipBackground = chipBackground;
        this.secondaryTextColor = secondaryTextColor;
        this.subtitleColor = subtitleColor;
        this.highlightColor = highlightColor;
        this.buttonBackground = buttonBackground;
        this.buttonTextColor = buttonTextColor;
        this.rippleColor = rippleColor;
        this.chipTextColor = chipTextColor;
        this.surfaceColor = surfaceColor;
        this.bodyTextColor = bodyTextColor;
        this.dividerColor = dividerColor;
    }
}
