package app.couple.ui;

import io.bidmachine.media3.extractor.text.ssa.a_2;

/**
 * The luck pillars of a day against a saju chart (FortuneResult.fillSaju): this year's and this
 * month's pillars, and the ten-year pillar, known only with the gender (its direction depends on
 * it).
 */
public final class LuckCycles {
    public boolean forward;
    public boolean hasGender;
    public a_2 year;
    public a_2 month;
    public a_2 major;
}
