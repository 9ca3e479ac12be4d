package app.couple.ui;

/** Callback that receives a selected value. */
public interface SelectionCallback {
    /**
     * Called when a value is selected.
     *
     * @param type The selected value.
     */
    void onSelected(int type);
}
