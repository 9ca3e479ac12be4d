/*
 * Static helpers for drawing and UI code: two turn a hashCell value into an offset by scaling and
 * shifting it, one draws a scaled random float, one creates a particle and returns its scaled
 * size, one tints two ImageViews and returns a parsed color, one appends an absolute number and a
 * suffix, and one maps a value-type code to its constant name. The helpers keep no state of their
 * own, so they can be called in any order.
 */
package app.proto;

import android.graphics.Color;
import android.widget.ImageView;

import app.ui.ParticleConfig;
import princ.lifestyle.CoupleWidget.LoveTreeView;
import princ.utils.ParticleFXView;

import java.util.Random;

public abstract class GraphicsUtils {
    /**
     * Scales the hashCell result by baseAmp and then adds baseOffset; for example, a hash of 0.5
     * with baseAmp 10 and baseOffset 2 gives 7.
     */
    public static float scaledOffset(long seed, long heightMul, float baseAmp, float baseOffset) {
        return LoveTreeView.hashCell(seed, heightMul) * baseAmp + baseOffset;
    }

    /**
     * Works like scaledOffset, then multiplies the whole sum by factor; for example, (0.5*10+2)*3
     * gives 21.
     */
    public static float scaledOffsetWithFactor(long seed, long mul, float baseAmp, float baseOffset, float factor) {
        return (LoveTreeView.hashCell(seed, mul) * baseAmp + baseOffset) * factor;
    }

    /**
     * nextFloat lies in [0,1), so with a positive superAligner the result lies in [height,
     * Width+height)*superAligner; for example, 0.25, 4, 1 and 2 give (1+1)*2 = 4.
     */
    public static float randomRange(Random Rng, float Width, float height, float superAligner) {
        return (Rng.nextFloat() * Width + height) * superAligner;
    }

    public static float particleAt(ParticleConfig particleConfig, ParticleFXView particleView, float x, float y) {
        return particleView.scaleSize(particleView.generateParticle(x, y));
    }

    /**
     * leftLeaf gets leftColor as it is, but rightLeaf is tinted with the parsed leftTextColor;
     * Color.parseColor throws IllegalArgumentException on an unknown color string, and the first
     * filter is already set if that happens.
     */
    public static int applyColorFilters(ImageView leftLeaf, int leftColor, String leftTextColor, ImageView rightLeaf, String rightTextColor) {
        leftLeaf.setColorFilter(leftColor);
        rightLeaf.setColorFilter(Color.parseColor(leftTextColor));
        return Color.parseColor(rightTextColor);
    }

    /**
     * Appends to the caller's builder, so earlier contents stay and are part of the returned
     * string; Math.abs(Integer.MIN_VALUE) stays negative and prints with a minus sign.
     */
    public static String appendAbsolute(int diff, String suffix, StringBuilder wab) {
        wab.append(Math.abs(diff));
        wab.append(suffix);
        return wab.toString();
    }

    /**
     * Codes 1 to 16 map to names; any other code returns the four-letter string "null", not a null
     * reference.
     */
    public static String valueTypeName(int v) {
        String txt;
        switch (v) {
            case 1:
                txt = "NULL_VALUE";
                break;
            case 2:
                txt = "BOOLEAN_VALUE";
                break;
            case 3:
                txt = "INTEGER_VALUE";
                break;
            case 4:
                txt = "DOUBLE_VALUE";
                break;
            case 5:
                txt = "TIMESTAMP_VALUE";
                break;
            case 6:
                txt = "STRING_VALUE";
                break;
            case 7:
                txt = "BYTES_VALUE";
                break;
            case 8:
                txt = "REFERENCE_VALUE";
                break;
            case 9:
                txt = "GEO_POINT_VALUE";
                break;
            case 10:
                txt = "ARRAY_VALUE";
                break;
            case 11:
                txt = "MAP_VALUE";
                break;
            case 12:
                txt = "FIELD_REFERENCE_VALUE";
                break;
            case 13:
                txt = "VARIABLE_REFERENCE_VALUE";
                break;
            case 14:
                txt = "FUNCTION_VALUE";
                break;
            case 15:
                txt = "PIPELINE_VALUE";
                break;
            case 16:
                txt = "VALUETYPE_NOT_SET";
                break;
            default:
                txt = "null";
                break;
        }
        return txt;
    }
}
