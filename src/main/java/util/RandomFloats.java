/*
 * Stateless float helpers that draw from a Random the caller passes in. Every public method other
 * than next forwards to next with the same arguments. For the same generator state they all give
 * the same value and differ only in name. Each call advances the generator by one nextFloat.
 */
package util;

import java.util.Random;

/**
 * Random floats for the animated views: each method returns {@code random.nextFloat() * range + offset},
 * a value in [offset, offset + range). The names are the ones the views call.
 */
public final class RandomFloats {

    /**
     * Only static helpers, so no instance is ever made.
     */
    private RandomFloats() {
    }

    /**
     * With range 40 and offset -20, nextFloat's [0, 1) maps to [-20, 20). A range of 0 always
     * returns offset, and a negative range gives (offset + range, offset].
     */
    public static float next(Random random, float range, float offset) {
        return random.nextFloat() * range + offset;
    }

    public static float nextFloat(Random random, float range, float offset) {
        return next(random, range, offset);
    }

    public static float nextScaled(Random random, float range, float offset) {
        return next(random, range, offset);
    }

    /**
     * Arguments are range then offset, not min and max: between(r, 10, 5) gives [5, 15), not [5,
     * 10).
     */
    public static float between(Random random, float range, float offset) {
        return next(random, range, offset);
    }

    public static float randomBetween(Random random, float range, float offset) {
        return next(random, range, offset);
    }

    public static float randomFloat(Random random, float range, float offset) {
        return next(random, range, offset);
    }

    public static float randomRange(Random random, float range, float offset) {
        return next(random, range, offset);
    }

    public static float inRange(Random random, float range, float offset) {
        return next(random, range, offset);
    }

    public static float spread(Random random, float range, float offset) {
        return next(random, range, offset);
    }

    public static float jitter(Random random, float range, float offset) {
        return next(random, range, offset);
    }
}
