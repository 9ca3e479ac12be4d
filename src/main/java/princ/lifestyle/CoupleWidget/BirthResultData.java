package princ.lifestyle.CoupleWidget;

/**
 * The left and right partners' birthday entries of DataMgr.getBirthAniversary; null when a side has
 * none.
 */
public class BirthResultData {
    public aniversaryData left = null;
    public aniversaryData right = null;
}
