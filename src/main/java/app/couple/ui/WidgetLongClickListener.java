/*
 * Turns a long press in FortuneDetailSheetFragment into a delete request: mode 0, mode 1 and any
 * other mode call requestDelete with 1, 2 and 3. Every branch first needs the fragment's static
 * activity to be non-null.
 */
package app.couple.ui;

import android.view.View;
import android.widget.Toast;

import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;

public final class WidgetLongClickListener implements View.OnLongClickListener {
    public final FortuneDetailSheetFragment owner;
    public final int mode;
    public WidgetLongClickListener(FortuneDetailSheetFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0: {
                MainActivity activity = FortuneDetailSheetFragment.activity;
                if (activity != null && owner.coupleInfo != null) {
                    // Mode 0 refuses with a toast while a request is pending in either direction
                    // or while the couple is linked; only when neither holds does it request
                    // delete 1.
                    if (owner.outgoingRequest != null || owner.incomingRequest != null) {
                        Toast.makeText(activity, R.string.delete_p1_des, Toast.LENGTH_SHORT).show();
                    } else if (AppUtils.isCoupleLinked(false)) {
                        Toast.makeText(activity, R.string.delete_cc_disconnect, Toast.LENGTH_SHORT).show();
                    } else {
                        owner.requestDelete(1);
                    }
                }
                break;
            }
            case 1:
                // Mode 1 needs an outgoing request and the default mode needs an incoming one;
                // without it the press does nothing.
                if (FortuneDetailSheetFragment.activity != null && owner.outgoingRequest != null) {
                    owner.requestDelete(2);
                }
                break;
            default:
                if (FortuneDetailSheetFragment.activity != null && owner.incomingRequest != null) {
                    owner.requestDelete(3);
                }
                break;
        }
        // Returning true even when nothing happened consumes the long press, so the view does not
        // also treat it as a click.
        return true;
    }
}
