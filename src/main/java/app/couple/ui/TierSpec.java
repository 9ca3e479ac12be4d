package app.couple.ui;

public final class TierSpec {
    public boolean selected;
    public final int level;
    public final int tier;
    public final int resource;

    public TierSpec(int level, int tier) {
        this.level = level;
        this.tier = tier;
        // The tier is clamped to 0..2 before the lookup, so tier 5 uses index 2 and tier -1 uses
        // index 0. VISIBLE_TIERS needs at least three entries.
        int index = Math.max(0, Math.min(tier, 2));
        this.resource = CharacterBookAdapter.VISIBLE_TIERS[index];
    }
}
