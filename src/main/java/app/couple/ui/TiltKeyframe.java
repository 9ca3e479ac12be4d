package app.couple.ui;

/**
 * Style of the glowing surfaces some tree pictures show on their stages: the strength and noise
 * scale of the textured surface, the surface line, the drapes hanging under it, the blossoms in
 * front and behind, and the particles that rise from it to a target height.
 */
public final class TiltKeyframe {
    public final float intensity;
    public final float size;
    public final float variant;
    public final float glowStrength;
    public final float fadeFraction;
    public final float twinkleRate;
    public final float particleDensity;
    public final float trailLength;
    public final float riseSpeed;
    public final float particleSize;
    public final float riseOffsetX;
    public final float riseStartOffsetY;
    public final float spreadStart;
    public final float spreadEnd;
    public final float endSizeScale;
    public final float riseSpeedScale;
    public final float backOverlayStrength;
    public final float backOverlaySpread;
    public final float frontOverlayStrength;
    public final float frontOverlaySpread;
    public final float frontOverlayDensity;
    /** Per stage {left, right} of the surface line, in scene fractions. */
    public final float[][] surfaceXRange;
    /** Per stage {alpha, stroke width} of the surface line. */
    public final float[][] surfaceLineStyles;
    /** Per stage {sag, inset, curve, exposure} of the drape. */
    public final float[][] drapeParams;
    /** Per stage the height the particles rise to, in scene fractions. */
    public final float[] riseTargetY;

    public TiltKeyframe(float intensity, float size, float variant, float glowStrength, float fadeFraction,
            float twinkleRate, float particleDensity, float trailLength, float riseSpeed, float particleSize,
            float riseOffsetX, float riseStartOffsetY, float spreadStart, float spreadEnd, float endSizeScale,
            float riseSpeedScale, float backOverlayStrength, float backOverlaySpread, float frontOverlayStrength,
            float frontOverlaySpread, float frontOverlayDensity, float[][] surfaceXRange,
            float[][] surfaceLineStyles, float[][] drapeParams, float[] riseTargetY) {
        this.intensity = intensity;
        this.size = size;
        this.variant = variant;
        this.glowStrength = glowStrength;
        this.fadeFraction = fadeFraction;
        this.twinkleRate = twinkleRate;
        this.particleDensity = particleDensity;
        this.trailLength = trailLength;
        this.riseSpeed = riseSpeed;
        this.particleSize = particleSize;
        this.riseOffsetX = riseOffsetX;
        this.riseStartOffsetY = riseStartOffsetY;
        this.spreadStart = spreadStart;
        this.spreadEnd = spreadEnd;
        this.endSizeScale = endSizeScale;
        this.riseSpeedScale = riseSpeedScale;
        this.backOverlayStrength = backOverlayStrength;
        this.backOverlaySpread = backOverlaySpread;
        this.frontOverlayStrength = frontOverlayStrength;
        this.frontOverlaySpread = frontOverlaySpread;
        this.frontOverlayDensity = frontOverlayDensity;
        this.surfaceXRange = surfaceXRange;
        this.surfaceLineStyles = surfaceLineStyles;
        this.drapeParams = drapeParams;
        this.riseTargetY = riseTargetY;
    }
}
