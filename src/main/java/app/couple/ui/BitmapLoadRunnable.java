package app.couple.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.applovin.impl.aa_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;

import loading.LoadingDialog;

/**
 * Mode 0 re-submits this work as mode 1 on PhotoUtils.executor. Mode 1 loads the bitmap and saves
 * it. Waiting for the storage permission (PermissionFragment), the save runs once it is granted.
 */
public final class BitmapLoadRunnable implements PermissionHolder {
	public final int mode;
	public final Context context;
	public final LoadingDialog request;

	public BitmapLoadRunnable(Context context, LoadingDialog loadingDialog, int mode) {
		this.mode = mode;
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
				boolean saved = false;
				Bitmap bitmap = null;
				FutureTarget futureTarget = null;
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
							RequestBuilder requestBuilder = Glide.with(context).asBitmap().load(storageRef);
							FutureTarget future = requestBuilder.submit();
							futureTarget = future;
							// The result is read synchronously on this worker thread.
							bitmap = (Bitmap) future.get();
						}
					}
					// The bitmap is flattened onto white before saving. saved becomes true only when
					// the save reports success.
					if (bitmap != null && PhotoUtils.saveBitmapToGallery(context, PhotoUtils.flattenOnWhite(bitmap), (String) loadingDialog.content)) {
						saved = true;
					}
				} catch (Exception | OutOfMemoryError e) {
					// A failed load is reported as not saved
					if (futureTarget != null) {
						Glide.with(context).clear(futureTarget);
						// Set to null so the cleanup after the try does not clear the target a
						// second time.
						futureTarget = null;
					}
				} catch (Throwable throwable) {
					if (futureTarget != null) {
						Glide.with(context).clear(futureTarget);
					}
					// Any other throwable still clears the Glide target before it propagates.
					throw throwable;
				}
				if (futureTarget != null) {
					Glide.with(context).clear(futureTarget);
				}
				// The outcome is posted to the main handler whether or not the save worked.
				PhotoUtils.mainHandler.post(new aa_2(7, context, saved));
				break;
			}
		}
	}

	/** Without the permission nothing is saved, and the outcome says so. */
	@Override
	public final void onPermissionCheckComplete(boolean granted) {
		if (granted) {
			run();
		} else {
			PhotoUtils.mainHandler.post(new aa_2(7, context, false));
		}
	}
}
