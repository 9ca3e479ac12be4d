package princ.lifestyle.CoupleWidget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.support.v4.media.session.f_2;
import android.view.View;
import app.couple.ui.TreeGame;
import java.util.ArrayList;
import java.util.Arrays;

public class LoveTreeView extends View {

    // Horizontal offset of the cached canopy layer per scene and level, as a fraction of the view size.
    public static final float[][] BLOOM_OFFSETS = {
        null, null, null, null, null, null, null,
        new float[] { 0f, 0.0029296875f, 0f, 0f, 0f, 0f },
        null, null, null, null
    };
    public static final float[] weights = {
        0.11f, 0.25f, 0.11f, 0.11f, 0.11f, 0.11f, 0.22f, 0.17f, 0.22f, 0.22f, 0.22f, 0.17f,
    };
    public static final float[][] anchorPoints = {
        {727f, 14f}, {1047f, 14f}, {884f, 125f}, {845f, 14f}, {965f, 68f}, {778f, 108f},
    };
    public static final int[] INT_TABLE;
    public static final float[] SIZE_TABLE;

    public int activeIndex;
    public Bitmap backBitmap;
    public int[] cachedLevels;
    public float cachedLeft;
    public float scaleFactor;
    public boolean cacheFailed;
    public Bitmap sourceBitmap2;
    public RadialGradient glowGradient6;
    public float[] sizes;
    public float[] birdX;
    public boolean[] visibleFlags;
    public int[] birdColors;
    public int[] budColors2;
    public float[] sway;
    public PorterDuffXfermode blendMode;
    public boolean[] activeFlags;
    public float[] bottomProfile;
    public float[] offsets;
    public float[] baseX2;
    public Bitmap backBuffer;
    public int bitmapLeft;
    public final RectF bounds2 = new RectF();
    public int level = 0;
    public int season = 0;
    public final ArrayList branches3 = new ArrayList<>();
    public int cachedStyle = -1;
    public final Paint bitmapPaint = new Paint(3);
    public final RectF tempRect = new RectF();
    public float phase = 0.0f;
    public float scale = 1.0f;
    public float fadeLevel = -1.0f;
    public int hoverIndex = -1;
    public int selectedIndex = -1;
    public int cachedRevision = -1;
    public int cachedWidth = -1;
    public int cachedHeight = -1;
    public int cachedColor = 0;
    public int cachedLevelRevision = -1;
    public int cachedLevelWidth = -1;
    public int cachedLevelHeight = -1;
    public float cachedScale = -1.0f;
    public int tickCount;
    public float animProgress;
    public final Path path;
    public final Matrix matrix;
    public float dropY;
    public int leafCount;
    public float fallTarget;
    public boolean falling;
    public int fallCount;
    public boolean dropping;
    public float dropSpeed;
    public final float[] fogStops;
    public final Paint fillPaint;
    public final int[] leafColors;
    public final float[] leafSizes;
    public final int viewWidth;
    public final int viewHeight;

    /**
     * Draws the shadow band under the tree. The bottom 30% of the source bitmap is scanned in 256 columns
     * to find the lowest opaque pixel of each column; the resulting profile is cached per style revision.
     */
    public final void drawShadow(Canvas cc, int ww, int hh) {
        if (sourceBitmap2 == null) return;
        int lvl = level;
        // No shadow is drawn below level 1.
        if (lvl < 1) return;
        int season2 = TreeGame.normalizeIndex(season);
        int[][] leafLevels = LEAF_COLOR_TABLE[season2];
        // Per-level colors, falling back to the scene's default group.
        final int[] shadow = (leafLevels != null && lvl >= 0 && lvl < leafLevels.length && leafLevels[lvl] != null)
            ? leafLevels[lvl] : LEAF_COLOR_GROUPS[season2];
        if (shadow == null) return;
        if (sourceBitmap2 == null) { birdX = null; hoverIndex = -1; }
        else if (birdX == null || hoverIndex != cachedStyle) {
            int bw = sourceBitmap2.getWidth(), bh = sourceBitmap2.getHeight();
            // Only the bottom 30% of the bitmap is scanned.
            int bandTop = (int)(bh * 0.70f);
            int bandH = bh - bandTop;
            final int SH = 256;
            float[] edge = new float[SH];
            boolean[] markArea = new boolean[SH];
            float[] shadowThickness = new float[SH];
            float[] full = null;
            int[] flowD2 = null, flowS3 = null;
            float threshold = 0f;
            try {
                int[] px = new int[bw * bandH];
                sourceBitmap2.getPixels(px, 0, bw, 0, bandTop, bw, bandH);
                float topE = -1f;
                for (int i = 0; i < SH; i++) {
                    // The slice centre is clamped to the last column. With bw = 512, slice 0
                    // samples column 1.
                    int sx = Math.min(bw - 1, (int)((i + 0.5f) * bw / SH)); // sample column at slice center
                    int sy = -1;
                    for (int y = bandH - 1; y >= 0; y--) {
                        // Alpha of 16 or more counts as opaque throughout this method.
                        if ((px[y * bw + sx] >>> 24) >= 16) { sy = bandTop + y; break; }
                    }
                    // Marks columns whose lowest opaque pixels are clearly green.
                    boolean milk = false;
                    if (sy >= 0) {
                        int gcnt = 0, gname = 0, maple = 0, gfolia = 0;
                        int yStart = sy - bandTop;
                        // Looks at up to 6 rows, from the lowest opaque pixel upward, and skips
                        // transparent ones.
                        for (int y = yStart; y >= 0 && y > yStart - 6; y--) {
                            int pc = px[y * bw + sx];
                            if ((pc >>> 24) < 16) continue;
                            int rr = (pc >> 16) & 0xFF, gg = (pc >> 8) & 0xFF, bb = pc & 0xFF;
                            gcnt++;
                            gname += rr; gfolia += gg; maple += bb;
                        }
                        // Green means the summed G exceeds both the R and B sums by more than 24
                        // per counted pixel.
                        milk = gcnt > 0 && gfolia > gname + 24 * gcnt && gfolia > maple + 24 * gcnt;
                    }
                    markArea[i] = milk;
                    // Edge is the bottom of the lowest opaque pixel as a fraction of height. A
                    // value of -1 marks a column with nothing opaque in the band.
                    edge[i] = sy < 0 ? -1f : (sy + 1) / (float) bh;
                    // Height of the dark opaque run above the lowest pixel.
                    if (sy >= 0) {
                        // The dark run is capped at 1% of the bitmap height (10 rows for bh =
                        // 1000). It stops at the first transparent pixel or the first pixel with
                        // luma of 110 or more.
                        int ok = Math.round(bh * 0.01f);
                        int cnt = 0;
                        for (int y0 = sy - bandTop; y0 >= 0 && cnt < ok; y0--, cnt++) {
                            int pc = px[y0 * bw + sx];
                            if ((pc >>> 24) < 16) break;
                            float b = (pc & 0xFF) * 0.114f + (((pc >> 8) & 0xFF) * 0.587f + ((pc >> 16) & 0xFF) * 0.299f); // Rec.601 luma
                            if (b >= 110f) break;
                        }
                        shadowThickness[i] = cnt / (float) bh;
                    }
                    if (edge[i] > topE) topE = edge[i];
                }
                // Green columns noticeably above the lowest point are dropped.
                for (int i = 0; i < SH; i++) {
                    if (markArea[i] && edge[i] < topE - 0.012f) edge[i] = -1f;
                }
                full = edge.clone();
                flowD2 = new int[SH];
                flowS3 = new int[SH];
                threshold = topE - getStepSize();
                // Each run of columns at or below the threshold gets a spread limit from its length.
                for (int i = 0; i < SH; ) {
                    if (edge[i] < threshold) { i++; continue; }
                    int s = i; while (i + 1 < SH && edge[i + 1] >= threshold) i++;
                    // The spread limit is the run length divided by 6 at level 1 or by 2
                    // otherwise, clamped to 1..6. A run of 10 columns gives 1 at level 1 and 5 at
                    // higher levels.
                    int spanCap = Math.max(1, Math.min(6, (i - s + 1) / (level == 1 ? 6 : 2)));
                    for (int k = s; k <= i; k++) flowS3[k] = spanCap;
                    i++;
                }
                // Columns outside the runs borrow the value of the nearest run column within its spread limit.
                for (int i = 0; i < SH; i++) {
                    if (edge[i] >= threshold) continue;
                    // The nearest run column wins, and the left side is tried before the right at
                    // equal distance. A positive flowD2 means the source lies to the left, a
                    // negative one to the right. Zero means the column kept its own value.
                    for (int r = 1; r <= 6; r++) {
                        int c = i - r;
                        if (c >= 0 && edge[c] >= threshold && r <= flowS3[c]) {
                            full[i] = edge[c]; flowD2[i] = r; flowS3[i] = flowS3[c]; break;
                        }
                        c = i + r;
                        if (c < SH && edge[c] >= threshold && r <= flowS3[c]) {
                            full[i] = edge[c]; flowD2[i] = -r; flowS3[i] = flowS3[c]; break;
                        }
                    }
                }
            } catch (Throwable ex) {
                full = null;
            }
            float[] reset = edge;
            if (full != null) {
                reset = full;
                try {
                    birdColors = flowD2;
                    budColors2 = flowS3;
                    float[] baseX3 = new float[SH];
                    for (int i = 0; i < SH; i++) {
                        if (level == 1) {
                            int iLo = Math.max(0, i - 6), iHi = Math.min(SH - 1, i + 6);
                            float lo = 2f;
                            for (int k = iLo; k <= iHi; k++) if (full[k] >= threshold && full[k] < lo) lo = full[k];
                            // At level 1 the shadow is lifted by 0.008 toward the highest run
                            // column within six slices, but never above that column plus 0.006. If
                            // no run column is in reach (lo stays 2), the edge is kept.
                            baseX3[i] = lo > 1f ? full[i] : Math.max(lo + 0.006f, full[i] - 0.008f);
                        } else {
                            baseX3[i] = full[i] + 0.004f;
                        }
                    }
                    sway = baseX3;
                    bottomProfile = shadowThickness;
                    reset = null;
                } catch (Throwable ex) {
                    // handled below by resetting to an empty profile
                }
            }
            // On failure every profile is emptied to -1, so no column qualifies later and nothing
            // is drawn.
            if (reset != null) {
                Arrays.fill(reset, -1f); birdColors = new int[SH]; budColors2 = new int[SH]; sway = null; bottomProfile = null;
                full = reset;
            }
            float[] ed = full; int n = ed.length;
            // fadeLevel becomes the lowest edge found, or -1 if the profile is empty.
            float bestX = -1f; for (int i = 0; i < n; i++) if (ed[i] > bestX) bestX = ed[i];
            birdX = ed; fadeLevel = bestX; hoverIndex = cachedStyle;
        }
        if (birdX == null) return;
        int skipCheck = TreeGame.normalizeIndex(season);
        Paint sp = bitmapPaint;
        if (skipCheck == 4) {
            // Soft shadow strip rendered into a cached bitmap; rebuilt when style, size or color change.
            int darkCol = shadow[1];
            if (backBuffer == null || cachedRevision != cachedStyle || this.cachedWidth != ww || this.cachedHeight != hh || cachedColor != darkCol) {
                cachedRevision = cachedStyle; this.cachedWidth = ww; this.cachedHeight = hh; cachedColor = darkCol;
                Bitmap nb = null;
                if (birdX != null && hh > 0) {
                    int ja = -1, jb = -1;
                    // A column qualifies when its edge lies in the bottom band and within
                    // getStepSize() of the lowest edge.
                    for (int i = 0; i < 256; i++) if (birdX[i] >= 0.70f && birdX[i] >= fadeLevel - getStepSize()) { if (ja < 0) ja = i; jb = i; }
                    if (ja >= 0) {
                        final boolean neg = level >= 3;
                        // Padding beyond the qualifying columns is 5 slices at level 3 and up, and
                        // 9 below that.
                        final int awid = neg ? 5 : 9;
                        int a = Math.max(0, ja - awid), b = Math.min(255, jb + awid), last = b - a, nb2 = last + 1;
                        int[] cs = birdColors, dl = budColors2;
                        boolean oc = cs != null && cs.length == 256 && dl != null && dl.length == 256;
                        float[] tp = sway; boolean ot = tp != null && tp.length == 256;
                        float[] osx = new float[nb2], oty = new float[nb2], oal = new float[nb2];
                        for (int k = 0; k < nb2; k++) {
                            int sx = a + k;
                            boolean inside = sx >= ja && sx <= jb && birdX[sx] >= 0.70f && birdX[sx] >= fadeLevel - getStepSize();
                            int k0 = inside ? sx : (sx < ja ? ja : jb); // columns outside use the nearest edge column
                            float dk = 1f;
                            // A column that borrowed its edge from a run dims with distance and
                            // dims less for wider runs: r = 2 with a limit of 4 gives 1 - 2 * 0.30
                            // / 5 = 0.88.
                            if (inside && oc) { int s = cs[sx]; if (s != 0) { int ls2 = Math.abs(s); dk = 1f - ls2 * 0.30f / (Math.max(1, dl[sx]) + 1); } }
                            // Padding columns fade linearly to zero over awid + 1 columns and are
                            // capped at 70%: with awid = 9, a column 3 outside gets (1 - 3/10) *
                            // 0.7 = 0.49.
                            if (!inside) dk = Math.max(0f, 1f - (sx < ja ? ja - sx : Math.max(0, sx - jb)) / (awid + 1f)) * 0.7f; // fade out beyond the edges
                            oal[k] = dk;
                            float tfr = neg ? 0.024f : 0.048f;
                            osx[k] = (tfr + wobble(sx) * 0.008f) * hh;
                            // Prefers the adjusted profile. Otherwise it uses the same +0.004
                            // offset the non-level-1 branch applies.
                            oty[k] = (ot ? tp[k0] : birdX[k0] + 0.004f) * hh;
                        }
                        int w0 = 2, w1 = 1, w2d = 2;
                        float[] sw2 = smoothArray(osx, w0), sb2 = smoothArray(oty, w1), sa0 = smoothArray(oal, w2d);
                        // The 256 slices span a square of side hh centred horizontally. With ww =
                        // 1080 and hh = 720, s0 = 180 and each slice is 2.8125 px wide.
                        float s0 = (ww - hh) * 0.5f, step = hh / 256f;
                        int x0s = (int) Math.floor(a * step + s0), x1s = (int) Math.ceil((b + 1) * step + s0), dw = x1s - x0s;
                        if (dw > 0) {
                            float[] dsw = new float[dw], dsb = new float[dw], dsa = new float[dw];
                            // Resample the column data to screen pixels with linear interpolation.
                            for (int i = 0; i < dw; i++) {
                                // Maps the centre of a screen pixel back to a fractional slice
                                // index relative to a. Ends are clamped below, so nothing is
                                // extrapolated.
                                float src = ((x0s + i) + 0.5f - s0) / step - 0.5f, rel = src - a;
                                int k0 = (int) Math.floor(rel);
                                float fr = rel - k0;
                                if (k0 < 0) { k0 = 0; fr = 0f; } else if (k0 >= last) { k0 = last; fr = 0f; }
                                int k1 = Math.min(last, k0 + 1);
                                dsw[i] = f_2.a(sw2[k1], sw2[k0], fr, sw2[k0]);
                                dsb[i] = f_2.a(sb2[k1], sb2[k0], fr, sb2[k0]);
                                dsa[i] = smoothStep((sa0[k1] - sa0[k0]) * fr + sa0[k0]);
                            }
                            Bitmap ar = null;
                            // Full-width bottom profile of the source bitmap, one value per bitmap column.
                            final Bitmap budSrc = sourceBitmap2;
                            if (budSrc == null) { baseX2 = null; selectedIndex = -1; }
                            else if (baseX2 == null || selectedIndex != cachedStyle) {
                                selectedIndex = cachedStyle; baseX2 = null;
                                int tw = budSrc.getWidth(), th = sourceBitmap2.getHeight();
                                int bandTop2 = (int) (th * 0.70f), ogh = th - bandTop2, land = tw * ogh;
                                try {
                                    int[] tp2 = new int[land]; sourceBitmap2.getPixels(tp2, 0, tw, 0, bandTop2, tw, ogh);
                                    float[] nb3 = new float[tw];
                                    for (int i = 0; i < tw; i++) {
                                        nb3[i] = -1f;
                                        for (int y = ogh - 1; y >= 0; y--) if ((tp2[y * tw + i] >>> 24) >= 16) { nb3[i] = (bandTop2 + y + 1) / (float) th; break; }
                                    }
                                    baseX2 = nb3;
                                } catch (Throwable te) { baseX2 = null; }
                            }
                            float[] nb4 = baseX2;
                            if (nb4 != null) {
                                int na = nb4.length, bw4 = dw; float[] dst = new float[bw4];
                                float hf = hh;
                                // Window half-width scales with the view: hh = 720 gives
                                // round(2.8125) = 3 px each side, and it is never below 1.
                                int halfL = Math.max(1, Math.round(hh * 4 / 1024f));
                                for (int k = 0; k < bw4; k++) {
                                    dst[k] = baseX2[Math.max(0, Math.min(na - 1, (int) ((x0s + k + 0.5f - s0) / hf * na)))];
                                }
                                // The shadow never sits above the local maximum of the bitmap's bottom edge.
                                for (int i2 = 0; i2 < bw4; i2++) {
                                    int lo0 = Math.max(0, i2 - halfL), hi0 = Math.min(bw4 - 1, i2 + halfL);
                                    float m = -1f;
                                    for (int m0 = lo0; m0 <= hi0; m0++) if (dst[m0] > m)
                                        m = dst[m0];
                                    if (m > 0f) {
                                        // Keeps the strip at least 1/512 of the height below the
                                        // lowest opaque edge nearby, so the tree base stays
                                        // covered.
                                        dsb[i2] = Math.max(dsb[i2], (m + 0.001953125f) * hf);
                                    }
                                }
                            }
                            // Box blur of the bottom line with clamped ends. With hh = 720 the
                            // radius is 2, so each pixel averages 5 values.
                            int vertSpring = Math.max(1, Math.round(hh * 3 / 1024f));
                            float[] sm2 = new float[dw];
                            for (int k = 0; k < dw; k++) { float sv = 0f; for (int l = k - vertSpring; l <= k + vertSpring; l++) sv += dsb[Math.max(0, Math.min(dw - 1, l))]; sm2[k] = sv / (vertSpring * 2 + 1); }
                            float tipHead = 0.003f * hh, termlghtt = hh * 0.01f;
                            float y0 = Float.MAX_VALUE, y1 = -3.4028235E38f;
                            for (int k = 0; k < dw; k++) {
                                y0 = Math.min(y0, sm2[k] - dsw[k] * 0.75f);
                                y1 = Math.max(y1, sm2[k] + tipHead + termlghtt);
                            }
                            int by0 = (int) Math.floor(y0) - 1, bh3 = (int) Math.ceil(y1) + 1 - by0;
                            if (bh3 > 0) {
                                // Only the RGB of the colour is kept; alpha comes from the
                                // computed fade.
                                int[] tps = new int[dw * bh3]; int rgb = darkCol & 0x00FFFFFF;
                                for (int k = 0; k < dw; k++) {
                                    if (dsa[k] <= 0f) continue;
                                    // The strip starts 0.75 of its thickness above the line and
                                    // fades in over 0.4 of the thickness. Below the line plus
                                    // tipHead it fades out over 1% of the height.
                                    float topY = sm2[k] - dsw[k] * 0.75f, ft4 = Math.max(0.001f, dsw[k] * 0.4f);
                                    for (int ty = 0; ty < bh3; ty++) {
                                        float yy = by0 + ty + 0.5f, rise = smoothStep((yy - topY) / ft4);
                                        float bot = sm2[k] + tipHead, bud = Math.max(0f, Math.min(1f, 1f - (yy - bot) / termlghtt));
                                        // The smaller of the two fades, scaled by the column's
                                        // alpha. Pixels left at 0 stay fully transparent because
                                        // the array starts zeroed.
                                        int alpha = Math.round(Math.min(rise, bud) * 255f * dsa[k]);
                                        if (alpha > 0) tps[ty * dw + k] = (alpha << 24) | rgb;
                                    }
                                }
                                try {
                                    ar = Bitmap.createBitmap(dw, bh3, Bitmap.Config.ARGB_8888); ar.setPixels(tps, 0, dw, 0, 0, dw, bh3);
                                    // The draw origin changes only when the bitmap was created.
                                    bitmapLeft = x0s; activeIndex = by0;
                                } catch (Throwable eArr) { ar = null; }
                            }
                            nb = ar;
                        }
                    }
                }
                // Null when nothing qualifies. The keys above are already updated, so no rebuild
                // is tried until one of them changes.
                backBuffer = nb;
            }
            if (backBuffer != null) cc.drawBitmap(backBuffer, bitmapLeft, activeIndex, sp);
            return;
        }
        // Other scenes: the growth bars are drawn into a cached, scaled bitmap.
        float sc = Math.max(1f, scale);
        // cachedLevels is compared by reference, not by contents.
        if (cachedLevelRevision != cachedStyle || cachedLevelWidth != ww || cachedLevelHeight != hh || cachedLevels != shadow || cachedScale != sc) {
            cachedLevelRevision = cachedStyle; cachedLevelWidth = ww; cachedLevelHeight = hh; cachedLevels = shadow; cachedScale = sc;
            backBitmap = null; cacheFailed = false;
            float by0 = Float.MAX_VALUE; int bx0 = -1, bx2 = -1;
            for (int i = 0; i < 256; i++) {
                if (birdX[i] < 0.70f || birdX[i] < fadeLevel - getStepSize()) continue;
                if (bx0 < 0) bx0 = i; by0 = Math.min(by0, birdX[i]); bx2 = i;
            }
            if (bx0 >= 0) {
                float sw0 = (ww - hh) * 0.5f;
                float[] cSxf = BLOOM_OFFSETS[TreeGame.normalizeIndex(season)];
                // Only scenes with a row in BLOOM_OFFSETS shift the layer; all others use 0.
                float cSx = (cSxf != null && level >= 0 && level < cSxf.length) ? cSxf[level] * hh : 0f;
                float left = cSx + sw0;
                // Margins are 0.02 of the height on each side, 0.06 above the highest edge and
                // 0.03 below the lowest.
                float x0f = (float) Math.floor(left + (bx0 / 256f - 0.02f) * hh);
                // Moves the right bound to the end of the last qualifying slice.
                bx2++;
                float x1f = (float) Math.ceil(left + (bx2 / 256f + 0.02f) * hh);
                float y0f = (float) Math.floor((by0 - 0.06f) * hh);
                float y1f = (float) Math.ceil((fadeLevel + 0.03f) * hh);
                int tw = (int) Math.ceil((x1f - x0f) * sc);
                int th = (int) Math.ceil((y1f - y0f) * sc);
                if (tw > 0 && th > 0) {
                    try {
                        Bitmap tmp = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
                        Canvas tc = new Canvas(tmp);
                        tc.scale(sc, sc);
                        tc.translate(-x0f, -y0f);
                        drawGrowthBars(tc, ww, hh, shadow);
                        // scaleFactor holds the top y of the cached layer.
                        backBitmap = tmp; cachedLeft = x0f; scaleFactor = y0f;
                    } catch (Throwable ignored) { cacheFailed = true; }
                }
            }
        }
        // Without a cache bitmap, draw directly.
        if (cacheFailed) { drawGrowthBars(cc, ww, hh, shadow); return; }
        if (backBitmap != null) {
            cc.save();
            cc.translate(cachedLeft, scaleFactor);
            cc.scale(1f / sc, 1f / sc);
            cc.drawBitmap(backBitmap, 0f, 0f, sp);
            cc.restore();
        }
    }

    public final void resetShape() {
        int s2 = TreeGame.normalizeIndex(season);
        // Only scene 10 resets these stops.
        if (s2 != 10) return;
        fogStops[0] = -1f; fogStops[1] = -1f;
        fogStops[2] = 2f;
        invalidate();
    }

}
