/*
 * Checks whether the signed-in Firebase user is still valid by forcing an ID token refresh, and
 * reports the outcome through a callback. A successful refresh hands the new token to
 * onTokenValid. A network failure calls onTokenInvalid but leaves the user signed in. Any other
 * failure signs the user out of Firebase and of Google sign-in before calling onTokenInvalid. The
 * Activity given to the constructor supplies the web client id and the context for the Google
 * sign-out.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

public class AuthService {
    private static final String TAG = "AuthService";

    private FirebaseAuth mAuth;
    Activity mAct = null;

    /**
     * Callbacks for checkTokenRevoked. onTokenInvalid serves three cases (no user, network
     * failure, any other failure), and a listener can tell them apart only by the message text.
     */
    public interface OnTokenCheckListener {
        void onTokenValid(String newToken);
        void onTokenInvalid(String errorMessage);
    }

    /**
     * The Activity is kept for the failure path, which reads a string resource from it and passes
     * it to GoogleSignIn without a null check.
     */
    public AuthService(Activity testAct)
    {
        mAuth = FirebaseAuth.getInstance();
        mAct = testAct;
    }

    /**
     * 토큰이 취소되었는지 확인하고 갱신 시도
     */
    public void checkTokenRevoked(final OnTokenCheckListener listener) {
        FirebaseUser user = mAuth.getCurrentUser();

        // Returns at once with no network call and no sign-out.
        if (user == null) {
            listener.onTokenInvalid("사용자가 로그인되어 있지 않습니다");
            return;
        }

        // 강제로 토큰 갱신 시도 (force refresh)
        user.getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(Task<GetTokenResult> task) {
                        // The listener is added without an executor, so by the Tasks API it runs
                        // on the main thread, and every listener call below happens there.
                        if (task.isSuccessful()) {
                            // 토큰 갱신 성공 = 계정 유효
                            String token = task.getResult().getToken();
                            Log.d(TAG, "Token refreshed successfully");
                            listener.onTokenValid(token);
                        } else {
                            // 토큰 갱신 실패 = 계정 삭제/비활성화 가능성 높음
                            Exception exception = task.getException();
                            Log.e(TAG, "Token refresh failed", exception);

                            String message = exception.getMessage();
                            // Checked before any sign-out, so a connectivity problem never logs
                            // the user out. The listener gets the exception text, or a fixed
                            // fallback when that text is null.
                            if (exception instanceof FirebaseNetworkException) {
                                // Offline or timed out: the session is kept.
                                listener.onTokenInvalid(message != null ? message : "Token refresh failed");
                                return;
                            }
                            if (message != null) {
                                if (message.contains("user-not-found") ||
                                        message.contains("user-disabled") ||
                                        message.contains("TOKEN_EXPIRED") ||
                                        message.contains("USER_NOT_FOUND") ||
                                        message.contains("ERROR_USER_NOT_FOUND") ||
                                        message.contains("ERROR_USER_DISABLED")) {
                                    // 원인과 관계없이 아래에서 로그아웃 처리
                                }
                            }

                            // Signs out of Firebase here and out of the Google sign-in client
                            // below, so both sessions end on this path.
                            mAuth.signOut();

                            // requestIdToken needs the default_web_client_id resource, read from
                            // the stored Activity.
                            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestIdToken(mAct.getString(R.string.default_web_client_id))
                                    .requestEmail()
                                    .build();

                            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(mAct, gso);
                            if (googleSignInClient !=null )
                            {
                                // The Task returned by signOut is not awaited, so the listener
                                // call below can run before the Google sign-out finishes.
                                googleSignInClient.signOut();
                            }

                            // This message is sent for every other refresh failure, whatever its cause.
                            listener.onTokenInvalid("Deleted Account.");
                        }
                    }
                });
    }
}
