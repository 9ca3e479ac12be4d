/*
 * Plain holder for three values of one external type, named for the normal, pressed and disabled
 * states, plus clickable and visible flags.
 */
package app.couple.ui;

public final class TextColors {
    public io.bidmachine.media3.extractor.text.ssa.a_2 disabledColor;
    public boolean clickable;
    public io.bidmachine.media3.extractor.text.ssa.a_2 normalColor;
    public io.bidmachine.media3.extractor.text.ssa.a_2 pressedColor;
    public boolean visible;
}
