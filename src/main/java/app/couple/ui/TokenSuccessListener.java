package app.couple.ui;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import app.couple.tasks2.RunnableAction;
import io.bidmachine.ads.networks.gam.h_2;
import princ.lifestyle.CoupleWidget.SMainActivity;

/**
 * Handles a token result, with the four stored objects cast according to mode. Mode 0 handles only
 * the first result: it saves a non-empty token through AppUtils.saveSharedToken, or else stores
 * state 2 under SHARED_NOTI_STATE and reports true. Other modes delete the user's token document,
 * using the stored token when none was given, then run the runnable.
 */
public final class TokenSuccessListener implements OnSuccessListener {
	public final int mode;
	public final Object first;
	public final Object second;
	public final Object third;
	public final Object fourth;

	public TokenSuccessListener(Object obj, Object obj2, Object obj3, Object obj4, int i) {
		mode = i;
		first = obj;
		second = obj2;
		third = obj3;
		fourth = obj4;
	}

	@Override
	public final void onSuccess(Object object) {
		switch (mode) {
			default:
				Context context = (Context) first;
				Runnable runnable = (Runnable) second;
				FirebaseFirestore firebaseFirestore = (FirebaseFirestore) third;
				String userId = (String) fourth;
				String token = (String) object;
				String tokenKey = AppUtils.tokenPrefKey;
				// An empty or null result falls back to the token saved in preferences.
				if (token == null || token.isEmpty()) {
					token = AppUtils.getStringPref(context, tokenKey);
				}
				if (token != null && !token.isEmpty()) {
					// The stored token is cleared before the delete is sent, whatever the outcome
					// of the delete.
					AppUtils.putStringPref(context, tokenKey, "");
					// The runnable runs after the delete finishes, by way of RunnableAction;
					// without a token it runs at once.
					firebaseFirestore.collection("Users").document(userId).collection("tokens").document(token).delete().addOnCompleteListener(new RunnableAction(runnable, 5));
				} else {
					runnable.run();
				}
				break;
			case 0:
				// The one-element array holds the flag across calls, so a later result sees it
				// already set.
				boolean[] handled = (boolean[]) first;
				SMainActivity activity = (SMainActivity) second;
				BooleanCallback2 callback = (BooleanCallback2) third;
				FirebaseUser user = (FirebaseUser) fourth;
				String newToken = (String) object;
				// Only the first result is handled
				if (!handled[0]) {
					handled[0] = true;
					if (newToken != null && !newToken.isEmpty()) {
						AppUtils.saveSharedToken(activity, user.getUid(), newToken, new h_2(26, activity, callback));
					} else {
						AppUtils.putIntPref(activity, 2, "SHARED_NOTI_STATE");
						callback.onChanged(true);
					}
				}
				break;
		}
	}
}
