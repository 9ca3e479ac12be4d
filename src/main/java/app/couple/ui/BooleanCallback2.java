package app.couple.ui;

/** Callback receiving a boolean value. */
public interface BooleanCallback2 {
    void onChanged(boolean changed);
}
