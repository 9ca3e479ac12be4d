package handlers;

import com.google.android.gms.tasks.OnSuccessListener;

import app.couple.ui.ShareResultListener;

/**
 * The app's success listener of this name; kind picks the role. Kind 4: the end of a share
 * transaction to the partner's space (a balance guess, a couple-question answer). The transaction
 * answers TRUE when it wrote the answer: the listener gets the shared document's id; FALSE means
 * this user's answer was already there, told as the error code "ALREADY_EXISTS".
 */
public final class SuccessHandler implements OnSuccessListener<Object> {
    public final int kind;
    public final Object target;
    public final Object extra;

    public SuccessHandler(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 4: {
                ShareResultListener listener = (ShareResultListener) target;
                if (Boolean.TRUE.equals(result)) {
                    listener.onSuccess((String) extra);
                } else {
                    listener.onFailure("ALREADY_EXISTS", null);
                }
                break;
            }
            default:
                break;
        }
    }
}
