package app.couple.ui;

import java.util.ArrayList;

/**
 * The day's fortune against a birth chart (FortuneResult.create, zodiac): the date, the signs of
 * the moon and the sun, the aspects of the day's planets to the chart (ValueHolder: first the
 * planet, second the chart point, third the angle, ratio the weight), the base score, the
 * categories' shifts and scores, and the total.
 */
public final class ZodiacDay {
    public int year;
    public int month;
    public int day;
    public int moonSign = -1;
    public int sunSign = -1;
    public final ArrayList<ValueHolder> aspects = new ArrayList<>();
    public int base;
    public final int[] deltas = new int[4];
    public final int[] scores = new int[4];
    public int total;
}
