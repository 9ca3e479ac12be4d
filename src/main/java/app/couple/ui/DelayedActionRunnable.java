/*
 * Runs one deferred action on a CharacterApplyDialog, chosen by mode. Mode 0 dismisses the dialog.
 * Mode 1 shows the side panel if colorPanel is visible (visibility 0 is View.VISIBLE) and
 * otherwise dismisses. Any other mode applies the selection.
 */
package app.couple.ui;

public final class DelayedActionRunnable implements Runnable {
    public final int mode;
    public final CharacterApplyDialog dialog;

    public DelayedActionRunnable(CharacterApplyDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                break;
            case 1:
                CharacterApplyDialog dialog = this.dialog;
                if (dialog.colorPanel.getVisibility() == 0) {
                    dialog.showSidePanel();
                } else {
                    dialog.dismiss();
                }
                break;
            default:
                this.dialog.applySelection();
                break;
        }
    }
}
