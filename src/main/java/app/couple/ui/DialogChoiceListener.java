/*
 * Handles a click on one of a dialog's two buttons. The shared MultiplexCallback carries the
 * dialog in holder, a MemoriesController in extra and a CoupleDatabase in payload. The click
 * always dismisses the dialog first. On confirm, it stores a value under flag 5105 and resets the
 * memories scroll. On decline, it opens the emoji-locked dialog instead.
 */
package app.couple.ui;

import android.app.Dialog;
import android.view.View;

import app.display.target.MultiplexCallback;

public final class DialogChoiceListener implements View.OnClickListener {

    public final int mode;

    public final MultiplexCallback owner;

    public final boolean confirmed;

    public DialogChoiceListener(MultiplexCallback multiplexCallback, boolean confirmed, int mode) {

        this.mode = mode;

        this.owner = multiplexCallback;

        this.confirmed = confirmed;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {

        boolean confirmed = this.confirmed;

        MultiplexCallback multiplexCallback = this.owner;

        // Mode 0 stores 1 and passes (1, 3) when declined; every other mode stores 2 and passes
        // (2, 10). Apart from those numbers the two branches run the same steps.
        switch (this.mode) {

            case 0:

                MemoriesController memoriesController = (MemoriesController) multiplexCallback.extra;

                ((Dialog) multiplexCallback.holder).dismiss();

                // The dismiss above runs before this check, so the dialog closes for both answers.
                if (confirmed) {

                    CoupleDatabase coupleDatabase = (CoupleDatabase) multiplexCallback.payload;

                    String[] languageCodes = CoupleDatabase.LANGUAGE_CODES;

                    coupleDatabase.setFlag(5105, 1);

                    memoriesController.resetScroll();

                    return;

                }

                memoriesController.showEmojiLockedDialog(1, 3);

                return;

            default:

                MemoriesController memoriesController2 = (MemoriesController) multiplexCallback.extra;

                ((Dialog) multiplexCallback.holder).dismiss();

                if (confirmed) {

                    CoupleDatabase coupleDatabase2 = (CoupleDatabase) multiplexCallback.payload;

                    String[] languageCodes2 = CoupleDatabase.LANGUAGE_CODES;

                    coupleDatabase2.setFlag(5105, 2);

                    memoriesController2.resetScroll();

                    return;
                }

                memoriesController2.showEmojiLockedDialog(2, 10);

                return;
        }
    }
}
