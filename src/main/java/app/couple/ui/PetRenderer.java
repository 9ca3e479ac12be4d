package app.couple.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pet that lives by the love tree (Ber, or Blanc for variant 1). It idles, blinks, walks along
 * the ground, plays reaction animations (4 a small gift or a tap, 5 a big gift or a shake, 6 and 7
 * falling asleep and sleeping, 8 and 9 being petted, 12 and 14 the tree session), shows a speech
 * bubble and the sparkle burst of a finished session. A session (LoveTreeView.startTreeSession,
 * started by LoveTreeTouchListener) asks to play (phase 1); a tap on the pet plays three rounds of
 * a game: Ber jumps (phase 2 run-up, phase 4 jumps; a tap at the top of each jump counts), Blanc
 * hides under one of three cups that are shuffled (phase 8). The results go to gameListener
 * (phase 5, then 6 until the gift arrives, 7 while it is celebrated). Sprite frames are named
 * spritePrefix + sheet + "_NNN" and load on a background thread (BitmapLoadTask, UiTask); while a
 * frame is missing the pet is drawn as a simple figure.
 */
public final class PetRenderer {
    // Per animation index 0..14: frame count (0 = the character has no such animation), frame
    // time in ms, whether it loops, sheet name, pivot and scale of the frames, and whether it is a
    // gift animation that shows no blink.
    public static final int[] BER_FRAME_COUNTS = {6, 8, 6, 6, 8, 10, 6, 4, 6, 6, 6, 6, 8, 6, 8};
    public static final int[] BER_FRAME_DELAYS = {160, 90, 140, 120, 80, 70, 120, 260, 100, 100, 120, 120, 90, 120, 90};
    public static final boolean[] BER_LOOPS = {true, true, true, true, false, false, false, true, false, false, true, false, false, true, false};
    public static final String[] BER_SHEETS = {"idle", "walk", "sit", "eat", "heart", "gift", "doze", "sleep", "pet", "pet2",
            "happy", "sad", "plant", "wait", "cheer"};
    public static final float[] BER_PIVOT_X = {0.5F, 0.5F, 0.5F, 0.5F, 0.5F, 0.5F, 0.5F, 0.5F, 0.5F, 0.5F, 0.5F, 0.5F, 0.5F, 0.5F, 0.5F};
    public static final float[] BER_PIVOT_Y = {0.95F, 0.95F, 0.95F, 0.95F, 0.95F, 0.95F, 0.95F, 0.95F, 0.95F, 0.95F, 0.95F, 0.95F, 0.95F,
            0.95F, 0.95F};
    public static final float[] BER_SCALES = {1F, 1F, 1F, 1F, 1.05F, 1.1F, 1F, 1F, 1F, 1F, 1F, 1F, 1.05F, 1F, 1.1F};
    public static final boolean[] BER_NO_FLAGS = {false, false, false, false, true, true, false, false, false, false, false, false,
            true, false, true};
    // Animations each mood picks from
    public static final int[] BER_IDLE_FRAMES = {0, 2, 3};
    public static final int[] BER_WALK_FRAMES = {1};
    public static final int[] BER_SIT_FRAMES = {2};
    public static final int[] BER_EAT_FRAMES = {3};
    public static final int[] BER_SLEEP_FRAMES = {6, 7};
    public static final int[] BER_HAPPY_FRAMES = {10, 8};
    public static final int[] BER_SAD_FRAMES = {11};
    public static final int[] BER_GIFT_FRAMES = {4, 5};
    public static final int[] BER_DANCE_FRAMES = {14, 10};
    public static final int[] BER_BLINK_FRAMES = {0, 1, 2, 1};

    public static final int[] BLANC_FRAME_COUNTS = {6, 8, 6, 0, 8, 10, 6, 4, 6, 0, 0, 0, 8, 0, 8};
    public static final int[] BLANC_FRAME_DELAYS = {170, 90, 150, 0, 80, 70, 130, 280, 100, 0, 0, 0, 90, 0, 90};
    public static final boolean[] BLANC_LOOPS = {true, true, true, false, false, false, false, true, false, false, false, false, false,
            false, false};
    public static final String[] BLANC_SHEETS = {"idle", "walk", "pose", "", "heart", "gift", "doze", "sleep", "pet", "", "", "",
            "plant", "", "cheer"};
    public static final float[] BLANC_PIVOT_X = BER_PIVOT_X;
    public static final float[] BLANC_PIVOT_Y = {0.93F, 0.93F, 0.93F, 0.93F, 0.93F, 0.93F, 0.93F, 0.93F, 0.93F, 0.93F, 0.93F, 0.93F,
            0.93F, 0.93F, 0.93F};
    public static final float[] BLANC_SCALES = {0.95F, 0.95F, 0.95F, 0.95F, 1F, 1.05F, 0.95F, 0.95F, 0.95F, 0.95F, 0.95F, 0.95F, 1F,
            0.95F, 1.05F};
    public static final boolean[] BLANC_NO_FLAGS = BER_NO_FLAGS;
    public static final int[] BLANC_BASIC_FRAMES = {0, 1};
    public static final int[] BLANC_POSE_FRAMES = {2, 8};
    public static final int[] BLANC_EAT_FRAMES = {2};
    public static final int[] BLANC_SLEEP_FRAMES = {6, 7};
    public static final int[] BLANC_BLINK_FRAMES = {0, 1, 0};

    public final View view;
    public final Resources resources;
    public final String packageName;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Random random = new Random();
    public ExecutorService executor;

    // Frame loading: results carry the token they were asked with, stale ones are dropped
    public int loadToken = 0;
    public final HashSet<Integer> pendingLoads = new HashSet<>();
    public final HashMap<Integer, Bitmap> frameCache = new HashMap<>();
    // Drawing caches, dropped with the view's reset
    public Bitmap sheet;
    public Bitmap[] frames;
    public Bitmap[] frameMasks;
    public Bitmap[] frameOutlines;
    public RadialGradient shadow;
    public Bitmap background;
    public Bitmap foreground;
    public RadialGradient glow;
    public Bitmap glowMask;
    public Bitmap glowTrail;
    public Bitmap cachedFrame;
    public float lastScale = -1.0F;
    public long lastFrameTime = 0L;

    // The character and its tables
    public int variant = 0;
    public int variantVersion = 0;
    public String spritePrefix = "lt_ber_";
    public String blinkName = "blink";
    public int[] animFrameCounts = BER_FRAME_COUNTS;
    public int[] animFrameDelays = BER_FRAME_DELAYS;
    public boolean[] animLoops = BER_LOOPS;
    public String[] animSheets = BER_SHEETS;
    public float[] animPivotX = BER_PIVOT_X;
    public float[] animPivotY = BER_PIVOT_Y;
    public float[] animScales = BER_SCALES;
    public boolean[] noFlags = BER_NO_FLAGS;
    public int[] idleFrames = BER_IDLE_FRAMES;
    public int[] walkFrames = BER_WALK_FRAMES;
    public int[] sitFrames = BER_SIT_FRAMES;
    public int[] eatFrames = BER_EAT_FRAMES;
    public int[] sleepFrames = BER_SLEEP_FRAMES;
    public int[] happyFrames = BER_HAPPY_FRAMES;
    public int[] sadFrames = BER_SAD_FRAMES;
    public int[] giftFrames = BER_GIFT_FRAMES;
    public int[] danceFrames = BER_DANCE_FRAMES;
    public int[] blinkFrames = BER_BLINK_FRAMES;

    // Motion: mode 0 idle, 1 walking, 2 playing animIndex
    public int mode = 0;
    public int animIndex = 0;
    public float animTime = 0.0F;
    public boolean reverse = false;
    public int queuedAnim = -1;
    public int countdown = 0;
    public float idleCountdown = 2.0F;
    public float idleTime = 0.0F;
    public float walkTargetX = -1.0F;
    public float groundX = 0.62F;
    public boolean faceLeft = false;
    public boolean spotAvailable = false;
    public boolean hasTarget = false;
    public float lookTimer = 0.0F;
    public float speedBoost = 1.0F;
    public int stage = 0;
    public int displayState = 0;
    public int pendingAction = 0;
    public Object pendingTarget;

    // Where the pet was last drawn, in view pixels
    public float petX;
    public float petY;
    public float petSize;

    // Reactions and timers, in seconds; -1 is off
    public float blinkTimer = -1.0F;
    public float tapTime = -1.0F;
    public float tapWindow = 0.0F;
    public int tapCount = 0;
    public float reactTime = -1.0F;
    public int reactKind = 0;
    public float shakeTimer = 0.0F;
    public float cooldown = 0.0F;
    public float blushTimer = -1.0F;
    public float sparkTimer = -1.0F;

    // Tree session: phase 0 none, 1..6 running, 7 finished
    public int phase = 0;
    public float phaseTime = 0.0F;
    public boolean suppressStatus = false;
    public String pendingText = "";
    public String labelText = "";
    public String[] phrases = new String[0];
    public int[] maxDistances = new int[0];
    public int[] slotResults = new int[0];
    public final ArrayList<String> pendingNotes = new ArrayList<>();
    public final ArrayList<String> pendingLabels = new ArrayList<>();
    public final RectF labelRect = new RectF();

    // Round games of a session: the listener told of the result; the cup game's cups (cup i stands
    // at slot cupOrder[i] and is drawn at cupX(i)), the cup hiding the pet, the pick and the timers
    public WaterResultCallback gameListener;
    public boolean mirrored;
    public float scale = 1.0F;
    public int cupPhase = 0;
    public float cupPhaseTime = 0.0F;
    public float cupWidth;
    public float cupHeight;
    public float cupY;
    public final int[] cupOrder = {0, 1, 2};
    public final float[] cupScales = {1.0F, 1.0F, 1.0F};
    public final float[] cupOffsets = new float[3];
    public int ballCup = 0;
    public int pickedCup = -1;
    public boolean pickedCorrect;
    public boolean resultShown;
    public int shuffleCount;
    public float shuffleTime;
    private int swapA = -1;
    private int swapB = -1;

    // Speech bubble
    public String bubbleText;
    public long bubbleStartTime = 0L;
    public final RectF bubbleRect = new RectF();

    // Celebration burst of a finished session: 88 particles and 16 ring rays
    public final float[] particleBaseX = new float[88];
    public final float[] particleRiseSpeed = new float[88];
    public final float[] particleSize = new float[88];
    public final float[] particleLife = new float[88];
    public final float[] particleBirth = new float[88];
    public final float[] particleWobble = new float[88];
    public final float[] particlePhase = new float[88];
    public final float[] particleRotation = new float[88];
    public final int[] particleColors = new int[88];
    public final float[] ringAngles = new float[16];
    public final float[] ringRadii = new float[16];
    public final float[] ringWidths = new float[16];

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shape = new Path();
    private final RectF oval = new RectF();

    public PetRenderer(View view) {
        this.view = view;
        this.resources = view.getResources();
        this.packageName = view.getContext().getPackageName();
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public boolean hasAnim(int index) {
        return animFrameCounts != null && index >= 0 && index < animFrameCounts.length && animFrameCounts[index] > 0;
    }

    public boolean hasGiftAnims() {
        return hasAnim(4) && hasAnim(5);
    }

    /** Length of one run of the animation, in seconds. */
    public float animDuration(int index) {
        if (!hasAnim(index)) {
            return 0.0F;
        }
        return animFrameCounts[index] * animFrameDelays[index] / 1000.0F;
    }

    /** Plays the animation, repeated loops times (-1 = once, or forever for a looping one). */
    public void startAnim(int index, int loops) {
        if (!hasAnim(index)) {
            return;
        }
        mode = 2;
        animIndex = index;
        animTime = 0.0F;
        reverse = false;
        countdown = loops;
        view.invalidate();
    }

    /** Switches to the animation, played backwards when reverse is set (waking from a doze). */
    public void setAnim(int index, boolean reverse) {
        startAnim(index, -1);
        this.reverse = reverse;
        if (reverse) {
            animTime = animDuration(index);
        }
    }

    public void stopCurrentAnim() {
        if (mode == 2) {
            mode = 0;
            queuedAnim = -1;
            reverse = false;
            animTime = 0.0F;
        }
    }

    public boolean isGifting() {
        return mode == 2 && animIndex >= 0 && animIndex < noFlags.length && noFlags[animIndex];
    }

    /** Idle and waiting for its next move. */
    public boolean isWaiting() {
        return mode == 0 && phase == 0 && idleCountdown > 0.0F;
    }

    public float randomIdleTime() {
        return 2.0F + random.nextFloat() * 4.0F;
    }

    public void setIdleDelay(float seconds) {
        mode = 0;
        idleCountdown = seconds;
    }

    /** Leaves a resting animation (sitting, dozing) and stands up. */
    public void exitIdle() {
        if (mode == 2 && !isGifting()) {
            stopCurrentAnim();
        }
        walkTargetX = -1.0F;
        mode = 0;
    }

    public void idleFor(float seconds) {
        mode = 0;
        idleCountdown = seconds;
        idleTime = 0.0F;
    }

    /** Ends a tree session and its labels. */
    public void resetPhase() {
        if (phase == 2 || phase == 4) {
            stopCurrentAnim();
        }
        gameListener = null;
        cupPhase = 0;
        phase = 0;
        phaseTime = 0.0F;
        suppressStatus = false;
        labelRect.setEmpty();
        bubbleRect.setEmpty();
        sparkTimer = -1.0F;
        blushTimer = -1.0F;
    }

    /** Back to standing at its spot, no animation, no session. */
    public void reset() {
        resetPhase();
        stopCurrentAnim();
        walkTargetX = -1.0F;
        idleCountdown = randomIdleTime();
        shakeTimer = 0.0F;
        tapCount = 0;
        view.invalidate();
    }

    /** Speeds its moves up by factor for a short while. */
    public void boost(float factor) {
        speedBoost = Math.max(1.0F, factor);
    }

    public int countHappy() {
        int n = 0;
        for (int result : slotResults) {
            if (result > 0) {
                n++;
            }
        }
        return n;
    }

    /** Ber plays the jump game (it has the jump and its run-up); a pet without them plays the cups. */
    public boolean usesTimingGame() {
        return hasAnim(10) && hasAnim(11);
    }

    /** Whether the point is on the pet as it was last drawn. */
    public boolean hitsPet(float x, float y) {
        return petSize > 0.0F && Math.abs(x - petX) <= petSize * 0.45F && y >= petY - petSize * 1.05F
                && y <= petY + petSize * 0.1F;
    }

    public void stopMoving() {
        walkTargetX = -1.0F;
        if (mode == 1) {
            mode = 0;
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** A new round of the cup game: the pet shows under a random cup before the cups close. */
    public void resetCups() {
        cupPhase = 0;
        cupPhaseTime = 0.0F;
        ballCup = random.nextInt(3);
        pickedCup = -1;
        pickedCorrect = false;
        resultShown = false;
        shuffleCount = 0;
        shuffleTime = 0.0F;
        swapA = -1;
        swapB = -1;
        for (int cup = 0; cup < 3; cup++) {
            cupOffsets[cup] = 0.0F;
        }
    }

    /** Sizes the cups from the pet and puts them on the ground line around the view's centre. */
    public void layoutCups() {
        cupWidth = petSize * 0.62F;
        cupHeight = petSize * 0.6F;
        cupY = petY;
    }

    private float slotX(int slot) {
        float step = cupWidth * 1.35F * (mirrored ? -1.0F : 1.0F);
        return view.getWidth() * 0.5F + (slot - 1) * step;
    }

    public float cupX(int cup) {
        return slotX(cupOrder[cup]) + cupOffsets[cup];
    }

    /**
     * Records round results: for the jumps a tap ms away from the top of the jump is perfect
     * within maxDistances[0] and good within maxDistances[1], else early or late; a round without
     * a tap is missed. The phrase shows in the bubble.
     */
    public void recordRoundResult(int round, int ms, boolean tapped) {
        if (round < 0 || round >= slotResults.length) {
            return;
        }
        int perfect = maxDistances.length > 0 ? maxDistances[0] : 70;
        int good = maxDistances.length > 1 ? maxDistances[1] : 160;
        int result;
        int phrase;
        if (!tapped) {
            result = -3;
            phrase = 3;
        } else if (Math.abs(ms) <= perfect) {
            result = 2;
            phrase = 4;
        } else if (Math.abs(ms) <= good) {
            result = 1;
            phrase = 0;
        } else {
            result = ms < 0 ? -1 : -2;
            phrase = ms < 0 ? 1 : 2;
        }
        slotResults[round] = result;
        say(phrase);
    }

    private void say(int phrase) {
        if (phrase < phrases.length && phrases[phrase] != null && phrases[phrase].length() > 0) {
            bubbleText = phrases[phrase];
            bubbleStartTime = System.currentTimeMillis();
        }
    }

    /** All rounds are played: the results are shown for a moment and then handed on. */
    private void finishGame() {
        stopCurrentAnim();
        phase = 5;
        phaseTime = 0.0F;
    }

    /** Moves the session's games on (phases 2 to 8). */
    private void advanceGame(float dt) {
        int rounds = slotResults.length;
        switch (phase) {
            case 1:
                // An unanswered prompt goes away after 15 s.
                if (phaseTime > 15.0F) {
                    resetPhase();
                }
                return;
            case 2:
                // The run-up (11) is over once the jump (10) it queued plays.
                if (mode == 2 && animIndex == 10) {
                    phase = 4;
                    phaseTime = 0.0F;
                } else if (mode != 2) {
                    startAnim(10, -1);
                }
                return;
            case 4: {
                if (mode != 2 || animIndex != 10) {
                    startAnim(10, -1);
                }
                int linear = animFrameCounts[10];
                int pingPong = Math.max(1, linear * 2 - 2);
                int current = (int) (animTime * 1000.0F / Math.max(1, animFrameDelays[10]) / pingPong);
                for (int round = 0; round < Math.min(current, rounds); round++) {
                    if (slotResults[round] == 0) {
                        recordRoundResult(round, 0, false);
                    }
                }
                if (current >= rounds) {
                    finishGame();
                }
                return;
            }
            case 5:
                if (phaseTime > 0.9F) {
                    phase = 6;
                    phaseTime = 0.0F;
                    WaterResultCallback listener = gameListener;
                    gameListener = null;
                    if (listener != null) {
                        listener.onWaterSent(countHappy(), rounds);
                    }
                }
                return;
            case 6:
                // The gift (LoveTreeActivity.applyAction) moves the session on; without one it ends.
                if (phaseTime > 3.0F) {
                    resetPhase();
                }
                return;
            case 7:
                if (phaseTime > 2.0F) {
                    resetPhase();
                }
                return;
            case 8:
                advanceCups(dt, rounds);
                return;
            default:
                return;
        }
    }

    private void advanceCups(float dt, int rounds) {
        cupPhaseTime += dt;
        switch (cupPhase) {
            case 0:
                // The pet shows under its cup for a second, then the cups close over it.
                if (cupPhaseTime > 1.0F) {
                    cupPhase = 1;
                    cupPhaseTime = 0.0F;
                }
                return;
            case 1:
                if (cupPhaseTime > 0.4F) {
                    cupPhase = 2;
                    cupPhaseTime = 0.0F;
                }
                return;
            case 2: {
                // Two cups trade places, more often in later rounds and faster each time.
                int round = 0;
                while (round < rounds && slotResults[round] != 0) {
                    round++;
                }
                int swaps = 3 + round * 2;
                float swapTime = Math.max(0.2F, 0.38F - round * 0.06F);
                if (swapA < 0) {
                    if (shuffleCount >= swaps) {
                        cupPhase = 5;
                        cupPhaseTime = 0.0F;
                        return;
                    }
                    int slotA = random.nextInt(3);
                    int slotB = (slotA + 1 + random.nextInt(2)) % 3;
                    swapA = cupAt(slotA);
                    swapB = cupAt(slotB);
                    shuffleTime = 0.0F;
                }
                shuffleTime += dt;
                float t = Math.min(1.0F, shuffleTime / swapTime);
                float span = slotX(cupOrder[swapB]) - slotX(cupOrder[swapA]);
                cupOffsets[swapA] = span * t;
                cupOffsets[swapB] = -span * t;
                if (t >= 1.0F) {
                    int slot = cupOrder[swapA];
                    cupOrder[swapA] = cupOrder[swapB];
                    cupOrder[swapB] = slot;
                    cupOffsets[swapA] = 0.0F;
                    cupOffsets[swapB] = 0.0F;
                    swapA = -1;
                    swapB = -1;
                    shuffleCount++;
                }
                return;
            }
            case 6: {
                // The picked cup and the pet's cup lift; the round counts once, then the next begins.
                if (!resultShown) {
                    resultShown = true;
                    int round = 0;
                    while (round < rounds && slotResults[round] != 0) {
                        round++;
                    }
                    if (round < rounds) {
                        slotResults[round] = pickedCorrect ? 1 : -3;
                        say(pickedCorrect ? 0 : 3);
                    }
                }
                if (cupPhaseTime > 1.2F) {
                    if (slotResults[rounds - 1] != 0) {
                        phase = 5;
                        phaseTime = 0.0F;
                    } else {
                        resetCups();
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    private int cupAt(int slot) {
        for (int cup = 0; cup < 3; cup++) {
            if (cupOrder[cup] == slot) {
                return cup;
            }
        }
        return 0;
    }

    /**
     * Advances the pet and draws it. Called twice a frame: behind the tree (front false), where
     * the state moves on and the ground shadow is drawn, and in front of it, where the pet, its
     * bubble and the session burst are drawn. The pet stands on the ground line of the backdrop,
     * whose visible window is (offsetX, offsetY, scaleX, scaleY) in backdrop fractions.
     */
    public void update(Canvas canvas, int width, int height, int season, float offsetX, float offsetY, float scaleX, float scaleY,
            long timestamp, boolean front) {
        if (scaleX <= 0.0F || scaleY <= 0.0F) {
            return;
        }
        if (!front) {
            float dt = lastFrameTime == 0L ? 0.0F : Math.max(0.0F, Math.min(0.1F, (timestamp - lastFrameTime) / 1000.0F));
            lastFrameTime = timestamp;
            advance(dt);
        }
        petSize = height * 0.16F;
        petX = (groundX - offsetX) / scaleX * width;
        petY = (0.9F - offsetY) / scaleY * height;
        if (!front) {
            if (phase != 8) {
                drawShadow(canvas);
            }
            return;
        }
        if (phase == 8) {
            drawCups(canvas, timestamp);
            drawBubble(canvas, timestamp);
            return;
        }
        Bitmap frame = currentFrame();
        if (frame != null) {
            drawFrame(canvas, frame);
        } else {
            drawFigure(canvas, timestamp);
        }
        drawBurst(canvas);
        drawBubble(canvas, timestamp);
    }

    private void advance(float dt) {
        float step = dt * speedBoost;
        speedBoost = Math.max(1.0F, speedBoost - dt * 2.0F);
        idleTime += dt;
        lookTimer += dt;
        if (phase != 0) {
            phaseTime += dt;
            advanceGame(dt);
        }
        cooldown = Math.max(0.0F, cooldown - dt);
        shakeTimer = Math.max(0.0F, shakeTimer - dt);
        tapWindow += dt;
        if (tapTime >= 0.0F) tapTime += dt;
        if (reactTime >= 0.0F) reactTime += dt;
        if (blushTimer >= 0.0F) blushTimer += dt;
        if (sparkTimer >= 0.0F) {
            sparkTimer += dt;
            if (sparkTimer > 1.6F) sparkTimer = -1.0F;
        }
        // Blinks every few seconds while not in a gift animation
        if (blinkTimer >= 0.0F) {
            blinkTimer += dt;
            if (blinkTimer > 0.25F) blinkTimer = -1.0F;
        } else if (!isGifting() && random.nextFloat() < dt / 3.5F) {
            blinkTimer = 0.0F;
        }
        if (mode == 2) {
            float duration = animDuration(animIndex);
            animTime += reverse ? -step : step;
            // The jumps of the game keep their time across the rounds, which are counted from it.
            boolean ended = !(phase == 4 && animIndex == 10) && (reverse ? animTime <= 0.0F : animTime >= duration);
            if (ended) {
                boolean loops = animLoops[animIndex] && countdown < 0 || countdown > 1;
                if (loops) {
                    if (countdown > 1) countdown--;
                    animTime = reverse ? duration : 0.0F;
                } else if (queuedAnim >= 0) {
                    int next = queuedAnim;
                    queuedAnim = -1;
                    startAnim(next, -1);
                } else {
                    mode = 0;
                    reverse = false;
                    idleCountdown = randomIdleTime();
                }
            }
        } else if (mode == 1) {
            float dir = walkTargetX > groundX ? 1.0F : -1.0F;
            faceLeft = dir < 0.0F;
            groundX += dir * 0.05F * step;
            if ((dir > 0.0F) == (groundX >= walkTargetX)) {
                groundX = walkTargetX;
                walkTargetX = -1.0F;
                mode = 0;
                idleCountdown = randomIdleTime();
            }
        } else if (phase == 0) {
            idleCountdown -= step;
            if (idleCountdown <= 0.0F) {
                // Next move: a stroll, or one of the idle animations
                if (random.nextBoolean()) {
                    walkTargetX = 0.55F + random.nextFloat() * 0.3F;
                    mode = 1;
                } else {
                    int pick = idleFrames[random.nextInt(idleFrames.length)];
                    if (hasAnim(pick) && pick != 0) {
                        startAnim(pick, 2);
                    } else {
                        idleCountdown = randomIdleTime();
                    }
                }
            }
        }
    }

    private int currentAnim() {
        return mode == 1 ? 1 : mode == 2 ? animIndex : 0;
    }

    /** The cached frame for the current animation time, asking for it in the background when missing. */
    private Bitmap currentFrame() {
        int anim = currentAnim();
        if (!hasAnim(anim)) {
            return null;
        }
        int delay = Math.max(1, animFrameDelays[anim]);
        float time = mode == 0 ? idleTime : animTime;
        int index = Math.max(0, (int) (time * 1000.0F / delay)) % animFrameCounts[anim];
        int key = variant * 100000 + anim * 1000 + index;
        Bitmap cached = frameCache.get(key);
        if (cached == null && !pendingLoads.contains(key) && animSheets[anim].length() > 0) {
            pendingLoads.add(key);
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(new BitmapLoadTask(this, spritePrefix, animSheets[anim], index, loadToken, key));
        }
        cachedFrame = cached;
        return cached;
    }

    private void drawShadow(Canvas canvas) {
        if (shadow == null || lastScale != petSize) {
            lastScale = petSize;
            shadow = new RadialGradient(0.0F, 0.0F, 1.0F, 0x55000000, 0x00000000, Shader.TileMode.CLAMP);
        }
        canvas.save();
        canvas.translate(petX, petY);
        canvas.scale(petSize * 0.45F, petSize * 0.1F);
        paint.setShader(shadow);
        canvas.drawCircle(0.0F, 0.0F, 1.0F, paint);
        paint.setShader(null);
        canvas.restore();
    }

    private void drawFrame(Canvas canvas, Bitmap frame) {
        int anim = currentAnim();
        float scale = petSize * animScales[anim] / Math.max(1, frame.getHeight());
        float w = frame.getWidth() * scale;
        float h = frame.getHeight() * scale;
        canvas.save();
        if (faceLeft) {
            canvas.scale(-1.0F, 1.0F, petX, petY);
        }
        oval.set(petX - w * animPivotX[anim], petY - h * animPivotY[anim], petX + w * (1.0F - animPivotX[anim]),
                petY + h * (1.0F - animPivotY[anim]));
        canvas.drawBitmap(frame, null, oval, paint);
        canvas.restore();
    }

    /** The pet as a simple figure: body, ears, eyes (shut while blinking) and cheeks. */
    private void drawFigure(Canvas canvas, long timestamp) {
        float s = petSize * scale;
        float bounce = mode == 1 ? (float) Math.abs(Math.sin(timestamp / 120.0)) * s * 0.05F
                : mode == 2 ? (float) Math.abs(Math.sin(animTime * 9.0F)) * s * 0.08F : 0.0F;
        if (mode == 2 && animIndex == 10) {
            // The jump of the game: up through the frames and down again, highest at the last frame.
            int linear = Math.max(2, animFrameCounts[10]);
            float sub = animTime * 1000.0F / Math.max(1, animFrameDelays[10]) % (linear * 2 - 2);
            bounce = (sub <= linear - 1 ? sub : linear * 2 - 2 - sub) / (linear - 1) * s * 0.45F;
        }
        float shake = shakeTimer > 0.0F ? (float) Math.sin(timestamp / 30.0) * s * 0.04F : 0.0F;
        float cx = petX + shake;
        float cy = petY - s * 0.36F - bounce;
        int body = variant == 1 ? 0xFFF4F1EC : 0xFFB07A52;
        int inner = variant == 1 ? 0xFFF2C9CF : 0xFFE2B58C;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(body);
        canvas.drawCircle(cx - s * 0.2F, cy - s * 0.28F, s * 0.11F, paint);
        canvas.drawCircle(cx + s * 0.2F, cy - s * 0.28F, s * 0.11F, paint);
        oval.set(cx - s * 0.32F, cy - s * 0.32F, cx + s * 0.32F, cy + s * 0.36F);
        canvas.drawOval(oval, paint);
        paint.setColor(inner);
        canvas.drawCircle(cx - s * 0.2F, cy - s * 0.28F, s * 0.055F, paint);
        canvas.drawCircle(cx + s * 0.2F, cy - s * 0.28F, s * 0.055F, paint);
        paint.setColor(0xFF3A2A22);
        float eyeX = faceLeft ? -s * 0.03F : s * 0.03F;
        if (blinkTimer >= 0.0F || animIndex == 7 && mode == 2) {
            paint.setStrokeWidth(s * 0.02F);
            canvas.drawLine(cx - s * 0.13F + eyeX, cy - s * 0.05F, cx - s * 0.05F + eyeX, cy - s * 0.05F, paint);
            canvas.drawLine(cx + s * 0.05F + eyeX, cy - s * 0.05F, cx + s * 0.13F + eyeX, cy - s * 0.05F, paint);
        } else {
            canvas.drawCircle(cx - s * 0.09F + eyeX, cy - s * 0.05F, s * 0.03F, paint);
            canvas.drawCircle(cx + s * 0.09F + eyeX, cy - s * 0.05F, s * 0.03F, paint);
        }
        paint.setColor(0x66F06E8C);
        canvas.drawCircle(cx - s * 0.17F, cy + s * 0.04F, s * 0.04F, paint);
        canvas.drawCircle(cx + s * 0.17F, cy + s * 0.04F, s * 0.04F, paint);
    }

    /** The sparkle burst of a finished session, spreading from the pet for 1.6 s. */
    private void drawBurst(Canvas canvas) {
        if (sparkTimer < 0.0F) {
            return;
        }
        float t = sparkTimer / 1.6F;
        float unit = petSize;
        float cx = petX;
        float cy = petY - petSize * 0.5F;
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < ringAngles.length; i++) {
            float r = unit * ringRadii[i] * (0.3F + t);
            paint.setStrokeWidth(ringWidths[i] * unit * 0.02F);
            paint.setColor(Color.WHITE);
            paint.setAlpha((int) ((1.0F - t) * 200.0F));
            float dx = (float) Math.cos(ringAngles[i]);
            float dy = (float) Math.sin(ringAngles[i]);
            canvas.drawLine(cx + dx * r * 0.7F, cy + dy * r * 0.7F, cx + dx * r, cy + dy * r, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < particleBaseX.length; i++) {
            float age = t - particleBirth[i];
            if (age <= 0.0F || age > 1.0F) {
                continue;
            }
            float x = cx + particleBaseX[i] * unit * 0.35F * age
                    + (float) Math.sin(particlePhase[i] + age * particleWobble[i]) * unit * 0.02F;
            float y = cy + particleRiseSpeed[i] * unit * 0.35F * age + age * age * unit * 0.3F;
            float size = particleSize[i] * unit * (1.0F - age * 0.5F);
            paint.setColor(particleColors[i]);
            paint.setAlpha((int) ((1.0F - age) * (0.6F + particleLife[i] * 0.4F) * 255.0F));
            canvas.save();
            canvas.rotate((float) Math.toDegrees(particleRotation[i]), x, y);
            canvas.drawRect(x - size * 0.5F, y - size * 0.5F, x + size * 0.5F, y + size * 0.5F, paint);
            canvas.restore();
        }
        paint.setAlpha(255);
    }

    /**
     * The cup game: three cups on the ground; the pet shows under its cup before they close and
     * when the picked cup lifts.
     */
    private void drawCups(Canvas canvas, long timestamp) {
        if (cupWidth <= 0.0F) {
            layoutCups();
        }
        boolean reveal = cupPhase == 0 || cupPhase == 6;
        float lift = cupPhase == 0 ? cupHeight * 0.9F * Math.max(0.0F, 1.0F - cupPhaseTime / 1.0F * 0.2F)
                : cupPhase == 1 ? cupHeight * 0.9F * Math.max(0.0F, 1.0F - cupPhaseTime / 0.4F)
                : cupPhase == 6 ? cupHeight * 0.9F * Math.min(1.0F, cupPhaseTime / 0.25F) : 0.0F;
        if (reveal) {
            float savedX = petX;
            float savedScale = scale;
            petX = cupX(ballCup);
            scale = 0.6F;
            drawFigure(canvas, timestamp);
            petX = savedX;
            scale = savedScale;
        }
        paint.setStyle(Paint.Style.FILL);
        for (int cup = 0; cup < 3; cup++) {
            boolean lifted = cupPhase == 0 || cupPhase == 1 || cupPhase == 6 && (cup == pickedCup || cup == ballCup);
            float x = cupX(cup);
            float w = cupWidth * cupScales[cup];
            float bottom = cupY - (lifted ? lift : 0.0F);
            float top = bottom - cupHeight;
            shape.reset();
            shape.moveTo(x - w * 0.5F, bottom);
            shape.lineTo(x - w * 0.32F, top);
            shape.lineTo(x + w * 0.32F, top);
            shape.lineTo(x + w * 0.5F, bottom);
            shape.close();
            paint.setColor(cup == pickedCup && cupPhase == 6 ? (pickedCorrect ? 0xFF7FC97F : 0xFFE07A7A) : 0xFFC0694A);
            canvas.drawPath(shape, paint);
            paint.setColor(0xFF8E4A33);
            oval.set(x - w * 0.5F, bottom - w * 0.06F, x + w * 0.5F, bottom + w * 0.06F);
            canvas.drawOval(oval, paint);
        }
    }

    /**
     * The speech bubble: the session's question while it asks (phase 1, with its skip label beside
     * it in labelRect), else the last phrase for 2.5 s after bubbleStartTime.
     */
    private void drawBubble(Canvas canvas, long timestamp) {
        String text = null;
        long age = timestamp - bubbleStartTime;
        labelRect.setEmpty();
        if (phase == 1 && !suppressStatus && pendingText != null && pendingText.length() > 0) {
            text = pendingText;
            age = 1000L;
        } else if (bubbleText != null && bubbleText.length() > 0 && age >= 0L && age < 2500L) {
            text = bubbleText;
        }
        if (text == null) {
            bubbleRect.setEmpty();
            return;
        }
        float fade = text == bubbleText ? Math.min(1.0F, Math.min(age / 150.0F, (2500L - age) / 300.0F)) : 1.0F;
        textPaint.setTextSize(petSize * 0.16F);
        float textWidth = textPaint.measureText(text);
        float pad = petSize * 0.08F;
        float bottom = petY - petSize * 0.95F;
        float top = bottom - textPaint.getTextSize() - pad * 2.0F;
        float left = Math.max(pad, petX - textWidth * 0.5F - pad);
        float right = Math.min(view.getWidth() - pad, left + textWidth + pad * 2.0F);
        bubbleRect.set(left, top, right, bottom);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAlpha((int) (fade * 235.0F));
        canvas.drawRoundRect(bubbleRect, pad, pad, paint);
        shape.reset();
        shape.moveTo(petX - pad * 0.6F, bottom - 1.0F);
        shape.lineTo(petX + pad * 0.6F, bottom - 1.0F);
        shape.lineTo(petX, bottom + pad);
        shape.close();
        canvas.drawPath(shape, paint);
        textPaint.setColor(0xFF4A3B45);
        textPaint.setAlpha((int) (fade * 255.0F));
        canvas.drawText(text, (left + right) * 0.5F, bottom - pad - textPaint.descent(), textPaint);
        if (phase == 1 && labelText != null && labelText.length() > 0) {
            // The skip label sits above the question.
            float labelWidth = textPaint.measureText(labelText);
            float labelBottom = top - pad * 0.5F;
            labelRect.set(right - labelWidth - pad * 2.0F, labelBottom - textPaint.getTextSize() - pad * 1.5F, right, labelBottom);
            paint.setColor(0xFFE0607E);
            canvas.drawRoundRect(labelRect, pad, pad, paint);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(labelText, labelRect.centerX(), labelBottom - pad * 0.75F - textPaint.descent(), textPaint);
        }
        paint.setAlpha(255);
    }
}
