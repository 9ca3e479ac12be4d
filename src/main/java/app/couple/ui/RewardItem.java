package app.couple.ui;

import android.graphics.drawable.Drawable;

/**
 * One chip of the reward dialog: an icon (or, when imageIndex is 0 or more, the avatar image of
 * that item), a count shown in countColor when above 0, a small label and the item's name.
 */
public final class RewardItem {
    public final Drawable icon;
    public final String name;
    public final int count;
    public final int imageIndex;
    public final int countColor;
    public final String label;

    public RewardItem(Drawable icon, String name, int count, int imageIndex, int countColor, String label) {
        this.icon = icon;
        this.name = name;
        this.count = count;
        this.imageIndex = imageIndex;
        this.countColor = countColor;
        this.label = label;
    }

    /** An unlocked item: its name, the group it belongs to, and its icon. */
    public static RewardItem of(String name, String label, Drawable icon) {
        return new RewardItem(icon, name, 0, -1, 0, label);
    }
}
