package app.couple.ui;

/**
 * Settings of a tree picture drawn in layers. The drawing reads three of them: whether the
 * alternate bitmap carries the picture, the sky mode (0 draws the tunnel sky) and the horizon
 * line as a fraction of the scene height. The other values are kept as given, in order, in
 * {@link #values} and {@link #flags}.
 */
public final class Theme {
    public final boolean alternate;
    public final int color;
    public final float horizon;
    public final int mode;
    public final float[] values;
    public final boolean[] flags;

    public Theme(boolean alternate, float v1, float v2, float v3, float v4, float v5, float v6, float v7, int color,
            float v8, float v9, float v10, float v11, float v12, float v13, float v14, float v15, float v16,
            float horizon, float v17, int mode, float v18, float v19, float v20, float v21, boolean flag1,
            float v22, float v23, float v24, float v25, float v26, float v27, float v28, float v29, float v30,
            float v31, boolean flag2, float v32) {
        this.alternate = alternate;
        this.color = color;
        this.horizon = horizon;
        this.mode = mode;
        this.values = new float[]{v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, v16, v17, v18,
                v19, v20, v21, v22, v23, v24, v25, v26, v27, v28, v29, v30, v31, v32};
        this.flags = new boolean[]{flag1, flag2};
    }
}
