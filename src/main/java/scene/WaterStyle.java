package scene;

/**
 * Look of the water of a lake picture. Heights and widths are in units of 1/390 of the view
 * height, x values and the reflection line in fractions of the scene, alphas in 0..1.
 */
public final class WaterStyle {
    /** Draws with the alternate mask and bounds instead of the water picture's own. */
    public boolean alternateLayout = false;
    // Wave bands of the scene drawn onto the water
    public float waveAmplitudeX = 2.2F;
    public float waveAmplitudeY = 0.5F;
    public float waveBandHeight = 2.0F;
    public float wavelength = 24.0F;
    public float flowSpeed = 1.0F;
    public float motionScale = 1.0F;
    // Light, tint and depth
    public float brightenAlpha = 0.08F;
    public int tintColor = 0xFF3C82C8;
    public float tintAlpha = 0.12F;
    public float depthShadeAlpha = 0.35F;
    public float surfaceGlowAlpha = 0.22F;
    // Caustics
    public float causticStrength = 0.35F;
    public float causticScale = 0.9F;
    public float causticBandHeight = 3.0F;
    public float causticDrift = 0.4F;
    public float causticSway = 1.0F;
    // Reflection of the tree
    public float reflectionAlpha = 0.3F;
    public float reflectionTop = 0.62F;
    public float reflectionBandHeight = 2.0F;
    // Glint along the shoreline
    public boolean shimmerEnabled = true;
    public float shimmerStartX = 0.1F;
    public float shimmerEndX = 0.9F;
    public float shimmerAlpha = 0.6F;
    public float shimmerPhase = 0.5F;
    public float shimmerStrokeWidth = 1.0F;
}
