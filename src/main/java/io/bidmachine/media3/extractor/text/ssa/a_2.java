package io.bidmachine.media3.extractor.text.ssa;

import app.couple.ui.ColorHelper;
import app.couple.ui.DateFormatter;
import app.couple.ui.LayoutState;

/**
 * A pillar (a stem and a branch) weighed against a saju chart, as FortuneResult reads a luck
 * pillar: a and b the ten-god relations of its stem and of its branch's main hidden stem to the
 * day stem, c and d how welcome their elements are (-2..2), e the pillar's score (-10..10, the
 * branch counting more than the stem).
 */
public final class a_2 {
    public final int a;
    public final int b;
    public final int c;
    public final int d;
    public final int e;

    public a_2(int stem, int branch, LayoutState chart) {
        this.a = DateFormatter.relationOf(chart.dayStem, stem);
        this.b = DateFormatter.relationOf(chart.dayStem, DateFormatter.HIDDEN_STEMS[branch][2][0]);
        this.c = ColorHelper.affinity(chart, DateFormatter.STEM_KIND[stem]);
        this.d = ColorHelper.affinity(chart, DateFormatter.BRANCH_KIND[branch]);
        this.e = c * 2 + d * 3;
    }
}
