/*
 * Single-method callback that reports a true or false outcome to its caller.
 */
package princ.lifestyle.CoupleWidget;

interface MigrateCallback {
    void onResult(boolean success);
}
