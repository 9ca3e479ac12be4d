/*
 * Holds a mutable set of float tuning values for an animation. The no-argument constructor seeds
 * each field with a fixed default, and callers may then override any field directly, since none is
 * final.
 */
package app.couple.ui;

public final class AnimationParams {
    public float dampingLow;
    public float stiffness;
    public float dampingMid;
    public float mass;
    public float velocityLimit;
    public float decayRate;
    public float threshold;
    public float easeIn;
    public float easeOut;
    public float bounce;
    public float offset;
    public float curve;
    public float alphaFactor;
    public float epsilon;
    public float maxScale;
    public float minScale;
    /** Push along the card edge, in unit sizes; 0 unless a preset sets it. */
    public float tangentOffset;

    /**
     * Seeds every field except tangentOffset; minScale starts below maxScale, so the default scale
     * range is 0.08 to 1.0.
     */
    public AnimationParams() {
        this.dampingLow = 0.21f;
        this.stiffness = 3.5f;
        this.dampingMid = 0.42f;
        this.mass = 1.5f;
        this.velocityLimit = 13.5f;
        this.decayRate = 0.997f;
        this.threshold = 0.35f;
        this.easeIn = 0.7f;
        this.easeOut = 0.6f;
        this.bounce = 0.34f;
        this.offset = -0.2f;
        this.curve = 0.32f;
        this.alphaFactor = 0.55f;
        this.epsilon = 0.015f;
        this.maxScale = 1.0f;
        this.minScale = 0.08f;
    }
}
