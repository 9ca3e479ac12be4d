/*
 * Relays dialog events to the ActionCallback3 it is given: onDone calls its onSecondary and
 * onCancel calls its onPrimary.
 */
package app.couple.ui;

/**
 * 완료/취소 콜백을 ActionCallback3로 전달한다.
 */
public final class DialogCallback implements Callback3, CancelListener {
    public final ActionCallback3 owner;
    public DialogCallback(ActionCallback3 owner){
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.onSecondary();
    }

    @Override
    public void onCancel() {
        owner.onPrimary();
    }
}
