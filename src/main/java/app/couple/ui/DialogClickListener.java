/*
 * Click handler for ConfirmDialog buttons, where kind picks the reaction. Every kind dismisses the
 * dialog first. Kind 1 then calls the neutral listener and kind 2 the done listener.
 */
package app.couple.ui;

import android.view.View;

/* DialogClickListener - 리스너 */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final ConfirmDialog owner;
    public DialogClickListener(ConfirmDialog s, int t) { this.kind = t; this.owner = s; }
    @Override public void onClick(View v) { switch(kind){
        case 0:
                {
                    owner.dialog.dismiss();
                } return;

            case 1:
                {
                    owner.dialog.dismiss();
                    // neutralListener is called without a null check, so a kind 1 listener needs
                    // it set on the owner.
                    owner.neutralListener.onNeutral();
                } return;

            case 2:
                {
                    owner.dialog.dismiss();
                    DoneListener listener = owner.listener;
                    // The done listener is optional, and a null one leaves only the dismissal.
                    if (listener != null) listener.onDone();
                } return;

            case 3:
                {
                    owner.dialog.dismiss();
                } return;

            default: { owner.dialog.dismiss(); } return; } } }
