package app.couple.ui;

/**
 * What a love card (AnimationCache) hands its confirmed button to: for a count-9 card, onDone runs once the
 * card has closed after the button was pressed (LayoutUpdateTask).
 */
public interface PendingHolder {
    void onDone();
}
