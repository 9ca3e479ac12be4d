package stats;

/**
 * The votes of all users on one balance item (Firestore BalanceStats/{itemId}: a, b), as
 * BGResultActivity shows them; both 0 when the stats could not be read.
 */
public final class StatsResult {
    public int statA;
    public int statB;
}
