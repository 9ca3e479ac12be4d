package app.ui;

/**
 * Counts and sizes (in dp) of the effects of a ParticleFXView that a screen may change: take it with
 * getConfig, change it, give it back with setConfig.
 */
public final class ParticleConfig {
    public int fireflyCount = 12;
    public float fireflyMinSize = 1.5f;
    public float fireflyMaxSize = 3.0f;
    public float confettiMinWidth = 4.0f;
    public float confettiMaxWidth = 8.0f;
    public float confettiMinHeight = 6.0f;
    public float confettiMaxHeight = 12.0f;
    public int moneyCount = 14;
    public float moneyMinSize = 10.0f;
    public float moneyMaxSize = 20.0f;

    public ParticleConfig copy() {
        ParticleConfig c = new ParticleConfig();
        c.fireflyCount = fireflyCount;
        c.fireflyMinSize = fireflyMinSize;
        c.fireflyMaxSize = fireflyMaxSize;
        c.confettiMinWidth = confettiMinWidth;
        c.confettiMaxWidth = confettiMaxWidth;
        c.confettiMinHeight = confettiMinHeight;
        c.confettiMaxHeight = confettiMaxHeight;
        c.moneyCount = moneyCount;
        c.moneyMinSize = moneyMinSize;
        c.moneyMaxSize = moneyMaxSize;
        return c;
    }
}
