/*
 * Names 23 particle effect styles; reordering or inserting constants shifts each later ordinal.
 */
package app.ui;

public enum ParticleStyle {
    SPARKLE,
    HEART,
    SNOW,
    PETAL,
    FIREFLY,
    RAIN,
    EMBER,
    BOKEH,
    CONFETTI,
    FIREWORK,
    METEOR,
    SMOKE,
    EMBER_DUAL,
    AURORA_RIBBON,
    MONEY,
    FILM_GRAIN,
    FIREWORK2,
    SPARKLER_HEART,
    BUBBLE,
    LIGHT_LEAK,
    GOLD_DUST,
    SUNBEAM,
    CONSTELLATION
}
