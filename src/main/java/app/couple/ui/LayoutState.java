package app.couple.ui;

/**
 * Mutable holder. width, height, colorValue, minSize and maxSize start at -1. slotValues always
 * has five entries.
 */
public final class LayoutState {
    public boolean fixed;
    public boolean visible;
    public int baseWidth;
    public int frameCount;
    public int timeOffset;
    public int startX;
    public int startY;
    public int lastIndex;
    public int itemCount;
    public int itemOffset;
    public int itemSize;
    public int leftPadding;
    public boolean looping;
    public int topPadding;
    public int rightPadding;
    public int bottomPadding;
    public int[] xPositions;
    public int[] yPositions;
    public int rowCount;
    public int width = -1;
    public int height = -1;
    public int history = 540;
    public int colorValue = -1;
    public int minSize = -1;
    public final int[] slotValues = new int[5];
    public int maxSize = -1;

    // A saju chart (ColorHelper.sajuChart, DateFormatter.buildChart): birth date and hour index
    // (-1 unknown), gender (-1 unknown), the time-zone offset in minutes, the stems and branches of
    // the year, month, day and hour pillars (a negative branch: no pillar), and the analysis that the
    // fortune screens read.
    public int birthYear;
    public int birthMonth;
    public int birthDay;
    public int birthHourIndex = -1;
    public int gender = -1;
    public int offsetMinutes;
    public int yearStem;
    public int yearBranch;
    public int monthStem;
    public int monthBranch;
    public int dayStem;
    public int dayBranch;
    public int hourBranch = -1;
    public int hourStem = -1;
    // A solar term (the start of a month) falls on the birth day, so the month pillar depends on the hour.
    public boolean valid;
    public boolean hourKnown;
    public int[] elementPowers = new int[5];
    public int totalPower;
    public int allyPower;
    public int strengthLevel;
    public int gyeokIndex;
    public int itemIndex;
    public int itemStart;
    public int itemEnd;
    public int[] favorableElements = new int[0];
    public int[] usefulKinds = new int[0];
    public int[] primaryNeeds = new int[0];
    public int[] secondaryNeeds = new int[0];
}
