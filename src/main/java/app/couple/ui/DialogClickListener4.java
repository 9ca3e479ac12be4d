/*
 * Routes a click to a CharacterApplyDialog action chosen by the mode given at construction:
 * dismiss, apply the selection, step back from the color panel, or open the color panel in one of
 * two modes.
 */
package app.couple.ui;

import android.view.View;

public final class DialogClickListener4 implements View.OnClickListener {
    public final int mode;
    public final CharacterApplyDialog dialog;

    public DialogClickListener4(CharacterApplyDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                dialog.dismiss();
            break;
            case 1:
                dialog.applySelection();
            break;
            case 2:
                // Acts as a back step: with the color panel visible it returns to the side panel,
                // and otherwise it closes the dialog.
                if (dialog.colorPanel.getVisibility() == View.VISIBLE) {
                    dialog.showSidePanel();
                } else {
                    dialog.dismiss();
                }
            break;
            case 3:
                // dialog.mode is set before showColorPanel runs; mode 3 sets it to 1 and mode 4
                // sets it to 2.
                dialog.mode = 1;
                dialog.showColorPanel();
            break;
            case 4:
                dialog.mode = 2;
                dialog.showColorPanel();
            break;
            default:
                dialog.dismiss();
        }

    }
}
