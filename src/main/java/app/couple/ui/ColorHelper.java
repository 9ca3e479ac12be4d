package app.couple.ui;

/**
 * Static helpers shared by many screens: the current couple slot, avatars, uploads and shares, today's texts.
 */
public class ColorHelper {
}
