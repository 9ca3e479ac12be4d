/*
 * Callback for loading couple data: onSuccess2 receives the CoupleData and onError2 receives the
 * failure.
 */
package app.couple.ui;

public interface ResultCallback4 {
    void onError2(Exception e);
    void onSuccess2(CoupleData couple);
}
