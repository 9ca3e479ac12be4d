package noise;

import princ.lifestyle.CoupleWidget.LoveTreeView;

/** Helpers of the value noise of the tree scene. */
public final class NoiseMath {
    private NoiseMath() {
    }

    /**
     * Adds the lattice hash of (x, y), weighted by weight, to acc: one step of the interpolation
     * between two lattice corners.
     */
    public static float mixHash(long x, long y, float weight, float acc) {
        return LoveTreeView.hash2(x, y) * weight + acc;
    }
}
