package io.bidmachine;

// Maps MeasureMode ordinals to the case indices used by switches over MeasureMode
public abstract class MeasureModeSwitchMap {
    /**
     * Unassigned ordinals stay 0, which selects the switch's default branch.
     */
    public static final int[] $SwitchMap$io$bidmachine$ViewAdObject$MeasureMode = new int[ViewAdObject.MeasureMode.values().length];

    static {
        // A missing constant leaves its slot 0 instead of failing class initialization.
        try {
            $SwitchMap$io$bidmachine$ViewAdObject$MeasureMode[ViewAdObject.MeasureMode.Direct.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$bidmachine$ViewAdObject$MeasureMode[ViewAdObject.MeasureMode.Wrap.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
