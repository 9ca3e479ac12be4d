/*
 * Callback interface whose single method receives three int values per call.
 */
package app.couple.ui;

public interface IntTripleListener {
    void onValuesChanged(int value_1, int value_2, int value_3);
}
