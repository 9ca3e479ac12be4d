package app.couple.ui;

import princ.lifestyle.CoupleWidget.LoveTreeView;

/**
 * LoveTreeView 가지 물결에 쓰는 72개 샘플 테이블을 미리 계산한다.
 * 샘플 i는 가지 길이 방향의 위치 (i + 0.5) / 72 에 해당한다.
 */
public final class TreeBranchWave {

    /**
     * Length of every table below. Sample i sits at (i + 0.5) / L, so perp runs from 1/144 to
     * 143/144 and never reaches 0 or 1.
     */
    static final int L = 72;

    /** 3옥타브 노이즈 합을 0~1로 자른 뒤 부드럽게 만든 물결 진폭. */
    public final float[] amplitude = new float[L];

    /** {@link #amplitude}의 0.7 제곱. */
    public final float[] amplitudeSoft = new float[L];

    /** {@link #amplitude}의 0.8 제곱. */
    public final float[] amplitudePow = new float[L];

    /** 가지 양 끝을 부드럽게 줄이는 가중치(0~1). */
    public final float[] edgeFade = new float[L];

    /** 첫 번째 물결(8배 주파수)의 막대 인덱스와 다음 막대까지의 부드러운 비율. */
    public final int[] barIndexA = new int[L];
    /** 두 번째 물결(19배 주파수, 위상 7)의 막대 인덱스와 다음 막대까지의 부드러운 비율. */
    public final int[] barIndexB = new int[L];
    public final float[] fractionA = new float[L];
    public final float[] fractionB = new float[L];

    public final float scale;

    public TreeBranchWave(long seed, float scale) {
        this.scale = scale;
        for (int i = 0; i < L; i++) {
            float perp = (i + 0.5f) / L;

            // 3옥타브 노이즈 합을 0~1 구간으로 자른 뒤 부드럽게 만든다.
            float base = LoveTreeView.valueNoise(perp * 5f * scale, 0.5f, 5L + seed) * 0.55f
                    + LoveTreeView.valueNoise(perp * 12f * scale, 0.5f, 6L + seed) * 0.30f;
            float band = LoveTreeView.valueNoise(perp * 29f * scale, 0.5f, 7L + seed) * 0.15f;
            // The weights 0.55, 0.30 and 0.15 add to 1.0. A sum of 0.30 maps to 0 and a sum of
            // 0.70 maps to 1; for example, 0.50 gives 0.5.
            float gate = (base + band - 0.30f) / 0.40f;
            float b = gate <= 0f ? 0f : (gate >= 1f ? 1f : gate);
            b = androidx.compose.foundation.text.a_2.C(b, 2.0F, 3.0F, b * b);
            amplitude[i] = b;
            amplitudeSoft[i] = (float) Math.pow(b, 0.7);
            amplitudePow[i] = (float) Math.pow(b, 0.8);

            // Reaches 1 at 8% from either end. perp 0.04 gives 0.5, and the first sample (about
            // 0.0069) gives about 0.087.
            float edge = Math.min(perp, 1f - perp) / 0.08f;
            edgeFade[i] = edge < 1f ? edge : 1f;

            // 첫 번째 물결: 정수 인덱스와 소수 부분
            float inner = perp * 8f * scale;
            float fl = (float) Math.floor(inner);
            float f = inner - fl;

            // 두 번째 물결: 정수 인덱스와 소수 부분
            float shiftWave = android.support.v4.media.session.f_2.D(perp, 19.0F, scale, 7.0F);
            float flShiftWave = (float) Math.floor(shiftWave);
            float shiftFraction = shiftWave - flShiftWave;

            barIndexA[i] = (int) fl;
            fractionA[i] = androidx.compose.foundation.text.a_2.C(f, 2.0F, 3.0F, f * f);
            barIndexB[i] = (int) flShiftWave;
            fractionB[i] = androidx.compose.foundation.text.a_2.C(shiftFraction, 2.0F, 3.0F,
                    shiftFraction * shiftFraction);
        }
    }
}
