package io.bidmachine.media3.exoplayer.upstream;

/**
 * This user's balance answer as stored in the partner's space (Couples/{cid}/Balance/b{itemId},
 * answers.{uid}): a the choice (1 or 2), b the guess, c the day key it was answered, d the day key
 * it was shared (0 when unknown).
 */
public final class g_2 {
    public int a;
    public int b;
    public int c;
    public int d;
}
