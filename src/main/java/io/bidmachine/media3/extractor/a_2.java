package io.bidmachine.media3.extractor;

/**
 * The home's coming anniversary as MainActivity.refreshHome works it out: a its title, b the
 * progress towards it in percent, c the days left.
 */
public final class a_2 {
    public String a;
    public int b;
    public int c;
}
