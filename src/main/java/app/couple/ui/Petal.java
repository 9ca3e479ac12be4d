package app.couple.ui;

/**
 * A small creature of the tree scene (butterfly, bird or fish, by the piece that moves it):
 * position, home, target, velocity, heading, the jump and glide it is making and the timers
 * that steer it. Plain mutable fields.
 */
public final class Petal {
    public int state;
    public int sprite;
    public int anchor;
    public int slot;
    public int previousSlot;
    public int targetIndex;
    public boolean settled;
    public boolean hasTarget;
    public boolean directional;
    public boolean facingRight;
    public boolean checkStarted;
    public float x, y;
    public float posX, posY;
    public float homeX, homeY;
    public float targetX, targetY;
    public float velX, velY;
    public float angle;
    public float heading;
    public float facingAngle;
    public float phase;
    public float scale;
    public float size;
    public float spin;
    public float vigor;
    public float wobble;
    public float wobblePhase;
    public float wobbleTimer;
    public float swimPhase;
    public float turnBias;
    public float turnTimer;
    public float avoidSide;
    public float slotTime;
    public float stateUntil;
    public float expireAt;
    public float stuckTime;
    public float offPathTime;
    public float escapeTime;
    public float escapeHeading;
    public float checkTimer;
    public float checkX, checkY;
    public float jumpStartTime;
    public float jumpStartX, jumpStartY;
    public float jumpEndX, jumpEndY;
    public float jumpHeading;
    public float glideStartTime;
    public float glideFromX, glideFromY;
    public float glideToX, glideToY;
    public float glideTilt;
}
