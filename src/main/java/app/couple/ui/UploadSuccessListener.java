/*
 * Runs after an earlier task succeeds and may upload a file before reporting resultId to the
 * waiting listener. When a uri and a non-empty fileName are both present, the file goes to
 * storagePath through StorageHelper, and the outcome is handed to the success and failure
 * listeners built for that upload. Otherwise listener.onSuccess(resultId) is called at once. The
 * value passed to onSuccess is never read.
 */
package app.couple.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnSuccessListener;

import com.google.firebase.firestore.DocumentReference;
import upload.UploadDoneListener;

public final class UploadSuccessListener implements OnSuccessListener {
  public final int     kind;
  public final Uri    uri;
  public final String  fileName;
  public final Object   listener;
  public final String   resultId;
  public final Object  extra;
  public final String  storagePath;


  @Override
  public final void onSuccess(Object v) {
    // For kind 0, listener must be a StringResultListener and extra a Context. For any other kind,
    // listener must be a LoadCallback and extra a DocumentReference. Otherwise the casts throw
    // ClassCastException.
    switch (this.kind) {
      case 0: {
        StringResultListener listener = (StringResultListener)this.listener;
        Context context = (Context)this.extra;
        if (uri != null && !TextUtils.isEmpty(this.fileName)) {
          UploadDoneListener upOk = new UploadDoneListener(listener, this.resultId, this.fileName);
          UploadFailureListener upFail = new UploadFailureListener(listener, context, 0);
          StorageHelper.uploadFile(this.storagePath, this.fileName, this.uri, upOk, upFail);
        } else {
          listener.onSuccess(this.resultId);
        }

        return;
      }
      default: {
        LoadCallback listener = (LoadCallback)this.listener;
        DocumentReference ref = (DocumentReference)this.extra;
        if (uri != null && !TextUtils.isEmpty(this.fileName)) {
          // Only the failure handler receives the document reference.
          ExistsCheckListener ok = new ExistsCheckListener(listener, this.resultId, 1);
          FailureHandler2 fail = new FailureHandler2(ref, listener, this.resultId, 1);
          StorageHelper.uploadFile(this.storagePath, this.fileName, this.uri, ok, fail);
        } else {
          listener.onSuccess(this.resultId);
        }

        return;
      }
    }
  }

  /**
   * Parameters map as follows: s1 to fileName, s2 to resultId, s3 to storagePath, obj to listener,
   * obj1 to extra and n1 to kind. Callers must keep this order.
   */
  public UploadSuccessListener(Uri uri, String s1, Object obj, String s2, String s3, Object obj1, int n1) {
    this.kind = n1;
    this.uri = uri;
    this.fileName = s1;
    this.listener = obj;
    this.resultId = s2;
    this.storagePath = s3;
    this.extra = obj1;
  }
}
