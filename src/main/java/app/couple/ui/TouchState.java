package app.couple.ui;

import java.util.ArrayList;

/**
 * Holds up to four pointer positions. activePointerId -1 means no pointer. threshold starts at 55.
 */
public final class TouchState {
    public int activePointerId = -1;
    public final ArrayList pointers = new ArrayList();
    public final int[] pointerX = new int[4];
    public final int[] pointerY = new int[4];
    public int lastX;
    public int lastY;
    public int downX;
    public int downY;
    public int tapCount;
    public int threshold;

    public TouchState() {
        threshold = 55;
    }

    // The day's fortune against a saju chart (FortuneResult.fillSaju): the date, its stem and branch,
    // their relations and affinities to the chart, branch relations and their score, the stars of
    // the day, the void branches, and the scores.
    public int year;
    public int month;
    public int day;
    public int dayStem;
    public int dayBranch;
    public int stemRelation;
    public int branchRelation;
    public int stemAffinity;
    public int branchAffinity;
    public final ArrayList<IntPair> relations = new ArrayList<>();
    public int relationScore;
    public final ArrayList<Integer> stars = new ArrayList<>();
    public final int[] voidBranches = new int[2];
    public boolean voidDay;
    public final int[] rawScores = new int[4];
    public final int[] categoryScores = new int[4];
    public int total;
    public int baseScore;
}
