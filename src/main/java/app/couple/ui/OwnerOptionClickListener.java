/*
 * Click handler for one entry in a style picker dialog, which closes the dialog and then sets the
 * target's style index if the owner currently points at a target. Each instance carries its own
 * fixed option but shares the ActionDispatcher owner with its siblings. The target is therefore
 * read at click time, not at construction.
 */
package app.couple.ui;

import android.app.Dialog;
import android.view.View;

public final class OwnerOptionClickListener implements View.OnClickListener {
    public final ActionDispatcher owner;
    public final Dialog dialog;
    /**
     * Zero-based entry position. Values 0 to 15 map by rotation, and anything else gets the style
     * of option 15.
     */
    public final int option;

    public OwnerOptionClickListener(ActionDispatcher o, Dialog d, int op) {
        this.option = op; this.owner = o; this.dialog = d;
    }

    /**
     * Option n maps to style (n + 8) mod 16. Options 0 to 7 give 8 to 15 and options 8 to 14 give
     * 0 to 6, so option 3 gives 11 and option 10 gives 2. The default gives 7, which is what
     * option 15 needs and also what any other value gets.
     */
    @Override public final void onClick(View v) {
        switch (option) {
            case 0:
                // Dismissal comes first and happens even when no target is set, so every click
                // closes the dialog.
                dialog.dismiss();
                // owner.target must itself be an ActionDispatcher, or this line throws
                // ClassCastException. A null target skips the update without any error.
                final ActionDispatcher activity = (ActionDispatcher) owner.target;
                if (activity != null) activity.setStyleIndex(8);
                break;
            case 1:
                dialog.dismiss();
                final ActionDispatcher activity1 = (ActionDispatcher) owner.target;
                if (activity1 != null) activity1.setStyleIndex(9);
                break;
            case 2:
                dialog.dismiss();
                final ActionDispatcher activity2 = (ActionDispatcher) owner.target;
                if (activity2 != null) activity2.setStyleIndex(10);
                break;
            case 3:
                dialog.dismiss();
                final ActionDispatcher activity3 = (ActionDispatcher) owner.target;
                if (activity3 != null) activity3.setStyleIndex(11);
                break;
            case 4:
                dialog.dismiss();
                final ActionDispatcher activity4 = (ActionDispatcher) owner.target;
                if (activity4 != null) activity4.setStyleIndex(12);
                break;
            case 5:
                dialog.dismiss();
                final ActionDispatcher activity5 = (ActionDispatcher) owner.target;
                if (activity5 != null) activity5.setStyleIndex(13);
                break;
            case 6:
                dialog.dismiss();
                final ActionDispatcher activity6 = (ActionDispatcher) owner.target;
                if (activity6 != null) activity6.setStyleIndex(14);
                break;
            case 7:
                dialog.dismiss();
                final ActionDispatcher activity7 = (ActionDispatcher) owner.target;
                if (activity7 != null) activity7.setStyleIndex(15);
                break;
            // From option 8 onward the mapping wraps round to the low style indices.
            case 8:
                dialog.dismiss();
                final ActionDispatcher activity8 = (ActionDispatcher) owner.target;
                if (activity8 != null) activity8.setStyleIndex(0);
                break;
            case 9:
                dialog.dismiss();
                final ActionDispatcher activity9 = (ActionDispatcher) owner.target;
                if (activity9 != null) activity9.setStyleIndex(1);
                break;
            case 10:
                dialog.dismiss();
                final ActionDispatcher activity10 = (ActionDispatcher) owner.target;
                if (activity10 != null) activity10.setStyleIndex(2);
                break;
            case 11:
                dialog.dismiss();
                final ActionDispatcher activity11 = (ActionDispatcher) owner.target;
                if (activity11 != null) activity11.setStyleIndex(3);
                break;
            case 12:
                dialog.dismiss();
                final ActionDispatcher activity12 = (ActionDispatcher) owner.target;
                if (activity12 != null) activity12.setStyleIndex(4);
                break;
            case 13:
                dialog.dismiss();
                final ActionDispatcher activity13 = (ActionDispatcher) owner.target;
                if (activity13 != null) activity13.setStyleIndex(5);
                break;
            case 14:
                dialog.dismiss();
                final ActionDispatcher activity14 = (ActionDispatcher) owner.target;
                if (activity14 != null) activity14.setStyleIndex(6);
                break;
            // Catches option 15 and every out-of-range option, negatives included.
            default:
                dialog.dismiss();
                final ActionDispatcher activity15 = (ActionDispatcher) owner.target;
                if (activity15 != null) activity15.setStyleIndex(7);
                break;
        }
    }
}
