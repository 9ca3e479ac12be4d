package app.couple.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.applovin.impl.aa_2;
import com.bumptech.glide.c_2;
import com.bumptech.glide.p_2;

import java.io.File;

import app.couple.executor.LoadPriority;
import loading.LoadingDialog;
import app.couple.request.BitmapFuture;
import app.couple.target.TargetHolder;

/**
 * Mode 0 re-submits this work as mode 1 on PhotoUtils.executor. Mode 1 loads the bitmap and saves
 * it.
 */
public final class BitmapLoadRunnable implements Runnable {
	public final int mode;
	public final Context context;
	public final LoadingDialog request;

	public BitmapLoadRunnable(Context context, LoadingDialog loadingDialog, int i) {
		mode = i;
		this.context = context;
		request = loadingDialog;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0:
				PhotoUtils.executor.execute(new BitmapLoadRunnable(context, request, 1));
				break;
			default: {
				Context context = this.context;
				LoadingDialog loadingDialog = this.request;
				boolean z = false;
				Bitmap bitmap = null;
				TargetHolder futureTarget = null;
				try {
					Bitmap bitmap2 = (Bitmap) loadingDialog.bitmap;
					com.google.firebase.storage.StorageReference storageRef = (com.google.firebase.storage.StorageReference) loadingDialog.storageRef;
					// Sources are tried in order: bitmap in memory, then file, then storage
					// reference through Glide. If none is set, nothing is saved.
					if (bitmap2 != null) {
						bitmap = bitmap2;
					} else {
						File file = (File) loadingDialog.file;
						if (file != null) {
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						} else if (storageRef != null) {
							p_2 requestBuilder = c_2.d(context).k().P(storageRef);
							BitmapFuture future = new BitmapFuture();
							requestBuilder.L(future, future, requestBuilder, LoadPriority.executor);
							futureTarget = future;
							// The result is read synchronously on this worker thread.
							bitmap = (Bitmap) future.get();
						}
					}
					// The bitmap is flattened onto white before saving. z becomes true only when
					// the save reports success.
					if (bitmap != null && PhotoUtils.saveBitmapToGallery(context, PhotoUtils.flattenOnWhite(bitmap), (String) loadingDialog.content)) {
						z = true;
					}
				} catch (Exception | OutOfMemoryError e) {
					// A failed load is reported as not saved
					if (futureTarget != null) {
						c_2.d(context).m(futureTarget);
						// Set to null so the cleanup after the try does not clear the target a
						// second time.
						futureTarget = null;
					}
				} catch (Throwable throwable) {
					if (futureTarget != null) {
						c_2.d(context).m(futureTarget);
					}
					// Any other throwable still clears the Glide target before it propagates.
					throw throwable;
				}
				if (futureTarget != null) {
					c_2.d(context).m(futureTarget);
				}
				// The outcome is posted to the main handler whether or not the save worked.
				PhotoUtils.mainHandler.post(new aa_2(7, context, z));
				break;
			}
		}
	}
}
