package io.bidmachine.iab.vast.processor;

/** Result of TreeGame.trySpend: a when a level was paid for, b when a free extra level followed. */
public final class b_2 {
    public boolean a;
    public boolean b;
}
