/*
 * Success listener for a Google Play services Task whose result is a ResultSnapshot; it passes the
 * snapshot's value to the target, or drops it when target is null.
 */
package app.couple.ui;

import com.google.android.gms.tasks.OnSuccessListener;

import results.ResultSnapshot;
import app.display.target.MultiplexCallback;

public final class ResultSuccessListener2 implements OnSuccessListener {
	public final int mode;
	public final MultiplexCallback target;

	public ResultSuccessListener2(MultiplexCallback target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void onSuccess(Object obj) {
		// Both branches do the same work, so every mode behaves alike; a result that is not a
		// ResultSnapshot throws ClassCastException.
		switch (mode) {
			case 0: {
				ResultSnapshot snapshot = (ResultSnapshot) obj;
				MultiplexCallback multiplexCallback = target;
				if (multiplexCallback != null) {
					multiplexCallback.onResult(snapshot.getValue());
					break;
				}
				break;
			}
			default: {
				ResultSnapshot snapshot2 = (ResultSnapshot) obj;
				MultiplexCallback multiplexCallback2 = target;
				if (multiplexCallback2 != null) {
					multiplexCallback2.onResult(snapshot2.getValue());
					break;
				}
				break;
			}
		}
	}
}
