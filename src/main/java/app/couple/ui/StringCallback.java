/*
 * Single-method callback that receives one String value.
 */
package app.couple.ui;

public interface StringCallback {
    void onValue(String str);
}
