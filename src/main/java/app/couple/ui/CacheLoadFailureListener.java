package app.couple.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import app.display.target.MultiplexCallback;
import com.google.firebase.firestore.FirebaseFirestoreException;

// 캐시 조회 실패 시 호출자 콜백을 즉시 실행한다 (서버 조회 로직 없음)
public final class CacheLoadFailureListener implements OnFailureListener {
    public final int mode;
    public final MultiplexCallback callback;

    public CacheLoadFailureListener(MultiplexCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    /**
     * All three modes behave the same. A FirebaseFirestoreException is reported as a plain false result, not as
     * an error. Any other exception goes to onError with its message, which may be null. With a
     * null callback, the failure is only logged.
     */
    @Override
    public final void onFailure(Exception e) {
        switch(this.mode) {
            case 0:
                // The caller sees false for a FirebaseFirestoreException and can decide to ask the server.
                if (e instanceof FirebaseFirestoreException) {
                    // 캐시 미스: 서버에 있을 수 있음
                    Log.w("TAG", "\uce90\uc2dc\uc5d0 \ubb38\uc11c \uc5c6\uc74c (\uc11c\ubc84\uc5d4 \uc788\uc744 \uc218 \uc788\uc74c)");
                    if (callback != null) {
                        callback.onResult(false);
                    }
                } else {
                    // 그 외 오류: 오류 전달
                    Log.e("TAG", "\uce90\uc2dc \uc870\ud68c \uc2e4\ud328", e);
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                }
                break;
            case 1:
                if (e instanceof FirebaseFirestoreException) {
                    // 캐시 미스: 서버에 있을 수 있음
                    Log.w("TAG", "\uce90\uc2dc\uc5d0 \ubb38\uc11c \uc5c6\uc74c (\uc11c\ubc84\uc5d4 \uc788\uc744 \uc218 \uc788\uc74c)");
                    if (callback != null) {
                        callback.onResult(false);
                    }
                } else {
                    // 그 외 오류: 오류 전달
                    Log.e("TAG", "\uce90\uc2dc \uc870\ud68c \uc2e4\ud328", e);
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                }
                break;
            default:
                if (e instanceof FirebaseFirestoreException) {
                    // 캐시 미스: 서버에 있을 수 있음
                    Log.w("TAG", "\uce90\uc2dc\uc5d0 \ubb38\uc11c \uc5c6\uc74c (\uc11c\ubc84\uc5d4 \uc788\uc744 \uc218 \uc788\uc74c)");
                    if (callback != null) {
                        callback.onResult(false);
                    }
                } else {
                    // 그 외 오류: 오류 전달
                    Log.e("TAG", "\uce90\uc2dc \uc870\ud68c \uc2e4\ud328", e);
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                }
                break;
        }
    }

}
