package app.couple.ui;

/**
 * A falling leaf: position, motion, rotation, fade and the ripple it leaves where it lands.
 * Plain mutable fields.
 */
public final class LeafParticle {
    public int id;
    public int state;
    public int mode;
    public int variant;
    public float x, y;
    public float startX, startY;
    public float vx;
    public float speed;
    public float heading;
    public float size;
    public float scale;
    public float alpha;
    public float fadeRate;
    public float life;
    public float phase;
    public float wobbleFreq;
    public float rotation;
    public float baseRotation;
    public float rot;
    public float spin;
    public float flip;
    public float landY;
    public float dropDistance;
    public float endValue;
    public float flashTime;
    public float rippleX, rippleY;
    public float rippleAge;
}
