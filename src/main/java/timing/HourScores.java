package timing;

/**
 * The day's score in each two-hour slot (0 is 23:00 to 01:00), the best and the worst slot (the
 * earliest on ties), and whether every slot scores the same.
 */
public final class HourScores {
    public final int[] scores = new int[12];
    public int best;
    public int worst;
    public boolean flat;
}
