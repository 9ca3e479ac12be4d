/*
 * A palette for the gloss-style dialogs, resolved once from twenty colour resources plus fixed
 * sizes. The constructor reads colorIds by position 0 to 19 into the frame, well, button, close,
 * title and ink colours. fromContext supplies the gp_love colour set and a base size of 31. Every
 * field is final, so different colours need a new instance.
 */
package app.couple.ui;

import android.content.Context;

import princ.lifestyle.CoupleWidget.R;

public final class ThemeColors {

    public final int frameCenter, frameEdge, frameLine;
    public final int primaryCenter, primaryEdge, primaryLine, primaryInk;
    public final int secondaryCenter, secondaryEdge, secondaryLine, secondaryInk;
    public final int closeCenter, closeEdge, closeLine, closeInk;
    /**
     * title, titleOutline, ink and ink2 come from indexes 16 to 19. ink2 has no alias below, and
     * GameRingDialog reads it directly for prerequisite text.
     */
    public final int title, titleOutline, ink, ink2;

    /**
     * Sizes are plain floats; GameRingDialog treats cornerRadius as dp and multiplies it by
     * density.
     */
    public final float cornerRadius;
    public final float strokeWidth;
    public final float titleSize;
    public final float bodySize;
    public final float lineSpacing;
    public final float baseSize;
    public final float alphaLevel;
    public final int well;

    // The names the gloss dialog (GlossDialogHelper) reads: the same colours as above, and its sizes
    // in dp (a 32dp close button centred 6dp in from the card's top end corner).
    public final int cardGradientStart, cardGradientEnd, cardBorderColor, contentBackgroundColor;
    public final int primaryButtonStart, primaryButtonEnd, primaryButtonBorder, primaryButtonTextColor;
    public final int secondaryButtonStart, secondaryButtonEnd, secondaryButtonBorder, secondaryButtonTextColor;
    public final int closeButtonStart, closeButtonEnd, closeButtonBorder, closeIconColor;
    public final int titleTextColor, titleOutlineColor, messageTextColor;
    public final float cardCornerRadiusDp, cardPaddingDp, buttonCornerRadiusDp;
    public final float closeButtonSizeDp, closeInsetEndDp, closeInsetTopDp, closeCornerRadiusDp;

    /**
     * colorIds must hold at least twenty ids in this fixed order, because a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public ThemeColors(Context ctx, int[] colorIds, float baseSize) {
        frameCenter = resolveColor(ctx, colorIds[0]);
        frameEdge = resolveColor(ctx, colorIds[1]);
        frameLine = resolveColor(ctx, colorIds[2]);
        // Index 3 is the well colour, placed between the frame group and the primary group.
        well = resolveColor(ctx, colorIds[3]);
        primaryCenter = resolveColor(ctx, colorIds[4]);
        primaryEdge = resolveColor(ctx, colorIds[5]);
        primaryLine = resolveColor(ctx, colorIds[6]);
        primaryInk = resolveColor(ctx, colorIds[7]);
        secondaryCenter = resolveColor(ctx, colorIds[8]);
        secondaryEdge = resolveColor(ctx, colorIds[9]);
        secondaryLine = resolveColor(ctx, colorIds[10]);
        secondaryInk = resolveColor(ctx, colorIds[11]);
        closeCenter = resolveColor(ctx, colorIds[12]);
        closeEdge = resolveColor(ctx, colorIds[13]);
        closeLine = resolveColor(ctx, colorIds[14]);
        closeInk = resolveColor(ctx, colorIds[15]);
        title = resolveColor(ctx, colorIds[16]);
        titleOutline = resolveColor(ctx, colorIds[17]);
        ink = resolveColor(ctx, colorIds[18]);
        ink2 = resolveColor(ctx, colorIds[19]);

        // These sizes are constant for every palette; only baseSize comes from the caller.
        cornerRadius = 12f;
        this.baseSize = baseSize;
        titleSize = 28f;
        bodySize = 26f;
        strokeWidth = 2f;
        lineSpacing = 1.3f;
        alphaLevel = 0.9f;

        cardGradientStart = frameCenter;
        cardGradientEnd = frameEdge;
        cardBorderColor = frameLine;
        contentBackgroundColor = well;
        primaryButtonStart = primaryCenter;
        primaryButtonEnd = primaryEdge;
        primaryButtonBorder = primaryLine;
        primaryButtonTextColor = primaryInk;
        secondaryButtonStart = secondaryCenter;
        secondaryButtonEnd = secondaryEdge;
        secondaryButtonBorder = secondaryLine;
        secondaryButtonTextColor = secondaryInk;
        closeButtonStart = closeCenter;
        closeButtonEnd = closeEdge;
        closeButtonBorder = closeLine;
        closeIconColor = closeInk;
        titleTextColor = title;
        titleOutlineColor = titleOutline;
        // The message colour takes ink, the same colour GameRingDialog uses for the names of
        // unlocked cards.
        messageTextColor = ink;
        // Card and button corners reuse cornerRadius, 12. The close corner of 16 is half the 32
        // button size, which gives a circle.
        cardCornerRadiusDp = cornerRadius;
        cardPaddingDp = 16f;
        buttonCornerRadiusDp = cornerRadius;
        closeButtonSizeDp = 32f;
        closeInsetEndDp = 6f;
        closeInsetTopDp = 6f;
        closeCornerRadiusDp = 16f;
    }

    /**
     * Resolves colours through GlossDialogHelper's configuration context, the same lookup that
     * GameRingDialog.resolveColor uses.
     */
    public static int resolveColor(Context ctx, int resId) {
        return GlossDialogHelper.getConfigContext(ctx).getColor(resId);
    }

    /**
     * The order of this array must match the index order the constructor reads.
     */
    public static ThemeColors fromContext(Context ctx) {
        return new ThemeColors(ctx, new int[]{
                R.color.gp_love_frame_center, R.color.gp_love_frame_edge, R.color.gp_love_frame_line, R.color.gp_love_well,
                R.color.gp_love_primary_center, R.color.gp_love_primary_edge, R.color.gp_love_primary_line, R.color.gp_love_primary_ink,
                R.color.gp_love_secondary_center, R.color.gp_love_secondary_edge, R.color.gp_love_secondary_line, R.color.gp_love_secondary_ink,
                R.color.gp_love_close_center, R.color.gp_love_close_edge, R.color.gp_love_close_line, R.color.gp_love_close_ink,
                R.color.gp_love_title, R.color.gp_love_title_outline, R.color.gp_love_ink, R.color.gp_love_ink2
        }, 31f);
    }
}
