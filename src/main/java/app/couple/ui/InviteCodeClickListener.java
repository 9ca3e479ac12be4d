/*
 * Handles the confirm button of the invite-code dialog. It trims the entered code and checks that
 * it has nine characters from the allowed table. It then calls the joinCoupleByCode Firebase
 * callable with the code, the nickname and the signed-in email. Outcomes go to a
 * CoupleConnectCallback2: local failures call onError directly, and the remote call reports
 * through success and failure listeners tied to the activity. The activity's active state is
 * checked on entry, before the invalid-code toast and before progress is shown.
 */
package app.couple.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;

import com.google.firebase.functions.FirebaseFunctions;
import listeners.SuccessListenerAdapter;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SCoupleConnectActivity;

/* InviteCodeClickListener - 초대 코드 */
public final class InviteCodeClickListener implements DialogInterface.OnClickListener {
    public final SCoupleConnectActivity activity;
    public final EditText inputField;
    public InviteCodeClickListener(SCoupleConnectActivity a, EditText e) { this.activity = a; this.inputField = e; }
    @Override public void onClick(DialogInterface d, int w) {
        if (!activity.isActive()) return;
        String code = inputField.getText().toString().trim();
        // 초대 코드: 9자, 허용된 ASCII 문자만
        boolean[] allowedChars = InviteCodeAlphabet.validChars;
        // Valid only at exactly 9 characters after trimming. Each character must be below 128 and
        // marked true in InviteCodeAlphabet.validChars.
        boolean valid = code != null && code.length() == 9 && code.length() != 0;
        if (valid) {
            for (int i = 0; i < code.length(); i++) {
                char ch = code.charAt(i);
                // The range test runs first, so a character at 128 or above is rejected before it
                // could be used as an index into the table.
                if (ch >= '\u0080' || !allowedChars[ch]) {
                    valid = false;
                    break;
                }
            }
        }
        if (!valid) {
            if (activity.isActive()) Toast.makeText(activity, activity.getString(R.string.enter_valid_invite_code), Toast.LENGTH_SHORT).show();
            return;
        }
        activity.listener.J();
        if (!activity.isActive()) return;
        activity.showProgress();
        String name = AppUtils.getSharedString(activity, "SHARED_STR_NICKNAME");
        // A missing or empty nickname is sent as "none" rather than left empty.
        if (name == null || name.isEmpty()) name = "none";
        CoupleConnectCallback2 callback =
                new CoupleConnectCallback2(activity, 2);
        // Without a signed-in user, or with an empty email, the function is not called and the
        // callback gets the login-required message.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            callback.onError(activity.getString(R.string.error_login_required));
            return;
        }
        String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        if (email == null || email.isEmpty()) {
            callback.onError(activity.getString(R.string.error_login_required));
            return;
        }
        if (code.trim().isEmpty()) { callback.onError(activity.getString(R.string.enter_valid_invite_code)); return; }
        HashMap<String, Object> data = new HashMap<>();
        data.put("inviteCode", code.trim());
        data.put("user2Name", name);
        data.put("user2Email", email);
        // Passing the activity to both listeners scopes them to its lifecycle, so they are removed
        // when the activity stops.
        FirebaseFunctions.getInstance()
            .getHttpsCallable("joinCoupleByCode")
            .call(data)
            .addOnSuccessListener(activity, new SuccessListenerAdapter(1, callback, activity))
            .addOnFailureListener(activity, new FailureHandler(0, activity, callback));
    }
}
