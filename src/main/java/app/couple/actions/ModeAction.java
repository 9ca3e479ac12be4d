package app.couple.actions;

import app.couple.ui.ActionCallback2;

/**
 * A callback whose role picks what happens when the work it was handed is done. Role 14: the story
 * list loaded its next page while scrolling; the adapter has shown the new rows already, nothing
 * more is to be done.
 */
public final class ModeAction implements ActionCallback2 {
    public final int role;

    public ModeAction(int role) {
        this.role = role;
    }

    @Override
    public void onDone() {
        switch (role) {
            case 14:
            default:
                break;
        }
    }
}
