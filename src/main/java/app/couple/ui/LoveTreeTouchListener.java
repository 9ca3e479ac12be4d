/*
 * Splits touches on the love tree screen between pet minigames, the pet's speech bubble and
 * ordinary tree taps, reading and changing the pet renderer's phase fields directly. ACTION_DOWN
 * records the down point and scores timing or cup games while one is running. ACTION_UP ignores
 * drags beyond touchSlop, then handles the bubble, starts a game when the pet is tapped with no
 * cooldown, or turns a tree tap into progress and reward. Every event returns true, so the view
 * consumes the whole gesture. The downPoint array is shared with the caller and must hold at least
 * two entries.
 */
package app.couple.ui;

import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import princ.lifestyle.CoupleWidget.LoveTreeActivity;
import princ.lifestyle.CoupleWidget.LoveTreeView;
import princ.lifestyle.CoupleWidget.R;

/**
 * 러브트리 화면의 터치를 펫 미니게임 처리와 나무 탭 처리로 나누어 넘기는 터치 리스너입니다.
 */
public final class LoveTreeTouchListener implements View.OnTouchListener {

    public final LoveTreeActivity activity;
    /**
     * Holds the x and y of the last ACTION_DOWN so ACTION_UP can measure how far the finger moved.
     */
    public final float[] downPoint;
    /**
     * Maximum movement, on either axis and in event coordinate units, for a press to still count
     * as a tap.
     */
    public final int touchSlop;

    public LoveTreeTouchListener(LoveTreeActivity activity, float[] downPoint, int touchSlop) {
        this.activity = activity;
        this.downPoint = downPoint;
        this.touchSlop = touchSlop;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final LoveTreeActivity a = activity;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downPoint[0] = event.getX();
                downPoint[1] = event.getY();
                LoveTreeView treeView = a.treeView;
                // While the tree view is animating, presses skip all pet handling.
                boolean refreshing = treeView.animating;
                if (!refreshing) {
                    int petState = treeView.animator.phase;
                    if (petState != 0) {
                        // Phase 1, the state with the bubble and close button, is handled only on
                        // ACTION_UP.
                        if (!refreshing && petState == 1) {
                            return true;
                        }
                        float x = event.getX();
                        float y = event.getY();
                        PetRenderer pet = treeView.animator;
                        long nowMillis = System.currentTimeMillis();
                        View petView = pet.view;

                        // 타이밍 게임: 현재 애니메이션 위치로 이번 라운드 판정값을 기록
                        if (pet.phase == 4 && pet.animIndex == 10) {
                            // With delays in milliseconds, totalFrames is frames per second, 20
                            // for a 50 ms delay. A round plays the animation forward and back
                            // without repeating its end frames, so 6 frames give a 10-frame round;
                            // Math.max keeps a 1-frame animation from giving 0.
                            float totalFrames = 1000f / pet.animFrameDelays[10];
                            int linearFrames = pet.animFrameCounts[10];
                            int pingPongFrames = Math.max(1, linearFrames * 2 - 2);
                            long lastDraw = pet.lastFrameTime;
                            // Time since the last drawn frame is added, clamped to 0..0.05 s. A
                            // lastFrameTime of 0 means no frame has been drawn yet, so nothing
                            // is added.
                            float elapsedSeconds = lastDraw == 0L ? 0f : Math.max(0f, Math.min(0.05f, (nowMillis - lastDraw) / 1000f));
                            float currentSubFrame = (pet.animTime + elapsedSeconds) * totalFrames;
                            // Example: 20 frames per second, 6 frames, animTime 1.3 s and nothing
                            // added gives currentSubFrame 26, which is round 2 (frames 20 to 29).
                            int round = (int) (currentSubFrame / pingPongFrames);
                            int[] results = pet.slotResults;
                            // A round is scored only while its slot is still 0, and taps after the
                            // last round are ignored.
                            if (round < results.length && results[round] == 0) {
                                int leftBound = linearFrames - 1;
                                // The score is the offset in milliseconds from the round's turning
                                // frame, linearFrames - 1: in the example 26 - 20 - 5 = 1 frame,
                                // which gives 50; taps before the turn give negative values.
                                pet.recordRoundResult(round,
                                        Math.round((currentSubFrame - pingPongFrames * round - leftBound) / totalFrames * 1000f),
                                        true);
                                petView.invalidate();
                            }
                        }
                        // 컵 게임: 선택 대기 중이면 가장 가까운 컵을 고름
                        if (pet.phase == 8 && pet.cupPhase == 5 && !(pet.cupWidth <= 0f)) {
                            float cupY = pet.cupY;
                            float cupHeight = pet.cupHeight;
                            int hit = -1;
                            // The tap must fall in a band from 1.25 cup heights above cupY to 0.3
                            // cup heights below it.
                            if (y > cupY - 1.25f * cupHeight && y < cupHeight * 0.3f + cupY) {
                                float bestDist = Float.MAX_VALUE;
                                for (int cup = 0; cup < 3; cup++) {
                                    float dx = Math.abs(x - pet.cupX(cup));
                                    // Each cup accepts taps within 0.62 cup widths of its x; when
                                    // two overlap, the nearer wins and an exact tie keeps the
                                    // lower index.
                                    if (dx < pet.cupWidth * 0.62f && dx < bestDist) {
                                        hit = cup;
                                        bestDist = dx;
                                    }
                                }
                            }
                            if (hit >= 0) {
                                pet.pickedCup = hit;
                                // Moving to cup phase 6 with zeroed phase time records the choice;
                                // pickedCorrect compares it with ballCup.
                                pet.pickedCorrect = hit == pet.ballCup;
                                pet.resultShown = false;
                                pet.cupPhase = 6;
                                pet.cupPhaseTime = 0f;
                                petView.invalidate();
                            }
                        }
                        if (v.getParent() != null) {
                            // Stops parent views from intercepting the rest of this gesture while
                            // a game phase is active.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        }
                        return true;
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                float dx = Math.abs(event.getX() - downPoint[0]);
                float slop = touchSlop;
                // A move beyond touchSlop on either axis is treated as a drag and does nothing.
                if (dx > slop || Math.abs(event.getY() - downPoint[1]) > slop) {
                    return true;
                }
                LoveTreeView treeView = a.treeView;
                boolean refreshing = treeView.animating;
                if (!refreshing) {
                    int petState = treeView.animator.phase;
                    if (petState != 0) {
                        if (!refreshing && petState == 1) {
                            float x = event.getX();
                            float y = event.getY();
                            PetRenderer pet = treeView.animator;
                            RectF bubbleRect = pet.bubbleRect;
                            RectF closeRect = pet.labelRect;
                            // 2: 닫기 버튼, 1: 펫 또는 말풍선, 0: 그 외
                            int hit;
                            // The close button is tested before the pet and bubble, so a tap where
                            // they overlap closes the bubble.
                            if (pet.phase == 1) {
                                if (!closeRect.isEmpty() && closeRect.contains(x, y)) {
                                    hit = 2;
                                } else if (pet.hitsPet(x, y) || !bubbleRect.isEmpty() && bubbleRect.contains(x, y)) {
                                    hit = 1;
                                } else {
                                    hit = 0;
                                }
                            } else {
                                hit = 0;
                            }
                            // Closing dismisses the bubble, then with no cooldown tries
                            // checkTampering and runPendingAction in order; if neither returns
                            // true, or a cooldown remains, showHint runs.
                            if (hit == 2) {
                                PetRenderer current = a.treeView.animator;
                                if (current.phase == 1) {
                                    current.phase = 0;
                                    current.pendingText = null;
                                    current.view.invalidate();
                                }
                                if (TreeGame.getCooldownLeft(a.gameState) == 0) {
                                    if (a.checkTampering() || a.runPendingAction()) {
                                        return true;
                                    }
                                    a.showHint();
                                    return true;
                                }
                                a.showHint();
                                return true;
                            }
                            if (hit == 1) {
                                if (TreeGame.getCooldownLeft(a.gameState) == 0) {
                                    // When checkTampering returns true, the bubble is just
                                    // dismissed and no event is rolled.
                                    if (a.checkTampering()) {
                                        PetRenderer current = a.treeView.animator;
                                        if (current.phase != 1) {
                                            return true;
                                        }
                                        current.phase = 0;
                                        current.pendingText = null;
                                        current.view.invalidate();
                                        return true;
                                    }
                                    // scheduleRefresh runs whatever rollEvent returns; game[0] of
                                    // 0 means no game, so the bubble closes and the hint shows.
                                    int[] game = TreeGame.rollEvent(a.gameState);
                                    a.scheduleRefresh();
                                    if (game[0] == 0) {
                                        PetRenderer current = a.treeView.animator;
                                        if (current.phase == 1) {
                                            current.phase = 0;
                                            current.pendingText = null;
                                            current.view.invalidate();
                                        }
                                        a.refreshUi();
                                        a.showHint();
                                        return true;
                                    }
                                    // pendingGift is set before the state check below, so it stays
                                    // set even when no game starts.
                                    a.pendingGift = game;
                                    LoveTreeView gameView = a.treeView;
                                    WaterResultCallback listener = new WaterResultCallback(a);
                                    PetRenderer gamePet = gameView.animator;
                                    View petView = gamePet.view;
                                    if (gamePet.phase != 1) {
                                        return true;
                                    }
                                    // Game results go to a WaterResultCallback for this activity,
                                    // and every slot is cleared so ACTION_DOWN scores each round
                                    // afresh.
                                    gamePet.gameListener = listener;
                                    gamePet.pendingText = null;
                                    for (int i = 0; i < gamePet.slotResults.length; i++) {
                                        gamePet.slotResults[i] = 0;
                                    }
                                    // Pets without the timing game get the cup game.
                                    if (!gamePet.usesTimingGame()) {
                                        // 컵 게임 시작
                                        gamePet.resetCups();
                                        gamePet.phase = 8;
                                        gamePet.phaseTime = 0f;
                                        gamePet.shuffleCount = 0;
                                        gamePet.shuffleTime = 0f;
                                        // Cups start in home order, full size and unshifted before
                                        // layoutCups positions them.
                                        for (int cup = 0; cup < 3; cup++) {
                                            gamePet.cupOrder[cup] = cup;
                                            gamePet.cupScales[cup] = 1f;
                                            gamePet.cupOffsets[cup] = 0f;
                                        }
                                        // faceLeft and mirrored both follow whether the pet sits
                                        // left of the view's centre.
                                        gamePet.faceLeft = gamePet.petX < gamePet.view.getWidth() * 0.5f;
                                        gamePet.stopMoving();
                                        gamePet.setScale(1f);
                                        gamePet.mirrored = gamePet.faceLeft;
                                        gamePet.layoutCups();
                                        petView.invalidate();
                                        return true;
                                    }
                                    // 타이밍 게임 시작
                                    gamePet.stopMoving();
                                    // Animation 11 plays once and queuedAnim 10 follows. Animation
                                    // 10 is the one the ACTION_DOWN timing check reads.
                                    gamePet.mode = 2;
                                    gamePet.queuedAnim = 10;
                                    gamePet.setAnim(11, false);
                                    // ACTION_DOWN scores only once phase is 4 and animation 10
                                    // plays, so taps during phase 2 are not scored.
                                    gamePet.phase = 2;
                                    gamePet.phaseTime = 0f;
                                    petView.invalidate();
                                    return true;
                                }
                                // With a cooldown running, tapping the pet only closes the bubble
                                // and shows the hint.
                                PetRenderer current = a.treeView.animator;
                                if (current.phase == 1) {
                                    current.phase = 0;
                                    current.pendingText = null;
                                    current.view.invalidate();
                                }
                                a.showHint();
                                return true;
                            }
                            // A tap elsewhere (hit 0) only closes the bubble.
                            PetRenderer current = a.treeView.animator;
                            if (current.phase != 1) {
                                return true;
                            }
                            current.phase = 0;
                            current.pendingText = null;
                            current.view.invalidate();
                        }
                        // During a running game, ACTION_UP does nothing more; the game reads taps
                        // on ACTION_DOWN.
                        return true;
                    }
                }
                float x = event.getX();
                float y = event.getY();
                // Pet taps are checked before tree taps; while the tree animates, the tap falls
                // through to the tree.
                if (!treeView.animating && treeView.animator.hitsPet(x, y)) {
                    Integer roundCount = 3;
                    if (TreeGame.getCooldownLeft(a.gameState) == 0) {
                        if (a.checkTampering()) {
                            return true;
                        }
                        // A game is offered only when rewardCounter reads 0 and the pet supports
                        // one: the timing game, or both animations 12 and 14.
                        if (a.gameState.rewardCounter.a() == 0) {
                            PetRenderer pet = a.treeView.animator;
                            if (pet.usesTimingGame() || pet.hasAnim(12) && pet.hasAnim(14)) {
                                LoveTreeView promptView = a.treeView;
                                // Both prompts pass roundCount 3 into the question text and the
                                // same TreeGame.gameRewards; only the labels differ by variant.
                                if (promptView.animator.variant == 1) {
                                    // Variant 1 gets its own labels. Its third label is empty
                                    // where the other set has a late label.
                                    promptView.startTreeSession(a.getString(R.string.blanc_game_ask, roundCount),
                                            a.getString(R.string.ber_game_skip),
                                            new String[]{a.getString(R.string.blanc_game_hit),
                                                    a.getString(R.string.blanc_game_pick), "",
                                                    a.getString(R.string.blanc_game_wrong),
                                                    a.getString(R.string.ber_game_perfect)}, TreeGame.gameRewards);
                                    return true;
                                }
                                promptView.startTreeSession(a.getString(R.string.ber_game_ask, roundCount),
                                        a.getString(R.string.ber_game_skip),
                                        new String[]{a.getString(R.string.ber_game_good),
                                                a.getString(R.string.ber_game_early), a.getString(R.string.ber_game_late),
                                                a.getString(R.string.ber_game_miss), a.getString(R.string.ber_game_perfect)},
                                        TreeGame.gameRewards);
                                return true;
                            }
                        }
                        // Without an offered game, a pending action is tried first and the hint
                        // shows only if it returns false.
                        if (a.runPendingAction()) {
                            return true;
                        }
                    }
                    a.showHint();
                    return true;
                }
                // From here the tap is on the tree itself.
                a.treeView.setTouchPoint(event.getX(), event.getY());
                LoveTreeView markerView = a.treeView;
                float tapX = event.getX();
                float tapY = event.getY();
                // Only in season index 10 does the tap also move the fog marker: x, y and a third
                // value of 1.
                if (TreeGame.normalizeIndex(markerView.season) == 10) {
                    float[] marker = markerView.fogStops;
                    marker[0] = tapX;
                    marker[1] = tapY;
                    marker[2] = 1f;
                    markerView.invalidate();
                }
                a.treeView.startPulse();
                GameStats treeState = a.gameState;
                // Progress is capped at 1,000,000; at the cap, or when TreeGame.isFull is true,
                // the tap shows a note and gives nothing.
                if (treeState == null || treeState.costCounter.a() >= 1000000) {
                    a.treeView.addLoveNote(event.getX(), a.clampBelowHeader(event.getY()),
                            a.getString(R.string.game_tap_capped_short), false);
                    return true;
                }
                if (TreeGame.isFull(a.gameState)) {
                    a.treeView.addLoveNote(event.getX(), a.clampBelowHeader(event.getY()),
                            a.getString(R.string.game_heart_full_short), false);
                    return true;
                }
                GameStats state = a.gameState;
                int gained;
                if (state != null && state.costCounter.a() < 1000000 && !TreeGame.isFull(state)) {
                    // 탭 진행도를 한 단계 올리고, 늘어난 비율만큼 보상 점수를 더함
                    long progress = Math.max(0, state.costCounter.a());
                    int steps = Math.max(1, 100);
                    // Each tap adds (999999 + 100) / 100 = 10000 progress, a hundredth of the cap,
                    // clamped to 1,000,000. Example: progress 0 and calcBonus 5 give reward 500,
                    // newProgress 10000 and delta 10000 * 500 / 1000000 - 0 = 5.
                    int newProgress = (int) Math.min(1000000L, (999999 + steps) / steps + progress);
                    long reward = state.calcBonus() * 100L;
                    // Taking the difference of two floored shares keeps the total paid over many
                    // taps equal to the share of the final progress, so rounding losses don't
                    // build up.
                    long delta = newProgress * reward / 1000000L - reward * progress / 1000000L;
                    state.costCounter.b(newProgress);
                    // The note shows what reserveTime returns, not delta itself.
                    gained = state.reserveTime(delta);
                } else {
                    gained = 0;
                }
                a.treeView.addLoveNote(event.getX(), a.clampBelowHeader(event.getY()), "+" + a.formatCount(gained), true);
                // When addTouchPoint returns false, the view's animation is advanced instead.
                if (!a.treeView.addTouchPoint(event.getX(), event.getY())) {
                    a.treeView.advanceAnimation();
                }
                Handler handler = a.handler;
                LoveTreeTask pendingSave = a.refreshTask;
                // Removing before posting restarts the 400 ms delay, so a burst of taps runs
                // refreshTask once after the last tap.
                handler.removeCallbacks(pendingSave);
                handler.postDelayed(pendingSave, 400L);
                a.updateHeartChip();
                // All four rows are refreshed after every tap that reaches this point.
                for (int i = 0; i < 4; i++) {
                    a.updateRow(i);
                }
                return true;
            }
            default:
                // Other actions such as moves are consumed but ignored.
                return true;
        }
    }
}
