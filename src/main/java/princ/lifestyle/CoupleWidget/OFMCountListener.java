/*
 * Keeps a live count of the documents in one couple's "OFM" Firestore subcollection and works out
 * how many more fit under a cap of 2000. getInstance returns one shared instance holding the last
 * count, its update time and the active registration. startListening first tears down any earlier
 * subscription, then registers a snapshot listener whose events overwrite the count and pass the
 * current and remaining values to the caller's callback. stopListening removes the registration
 * and drops the callback. The getters read the cached count, which keeps its last value (0 at
 * start) while no listener runs.
 */
package princ.lifestyle.CoupleWidget;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.QuerySnapshot;

/**
 * OFM 문서 개수를 실시간으로 구독하는 클래스
 */
class OFMCountListener {
    private static final String TAG = "OFMCountListener";
    /**
     * Created on the first getInstance call and kept in a static field that nothing here resets.
     */
    private static OFMCountListener instance;

    private ListenerRegistration countListener = null;
    /**
     * Until the first snapshot arrives this is 0, so getRemaining reports 2000 and canUpload
     * returns true.
     */
    private long currentCount = 0;
    /**
     * Epoch milliseconds of the last snapshot; it is 0 until then, so isCacheValid returns false
     * before the first event.
     */
    private long lastUpdateTime = 0;
    private boolean isListening = false;

    // 콜백 인터페이스
    public interface OnCountChangeListener {
        void onCountChanged(long current, long remaining);
        void onError(String error);
    }

    private OnCountChangeListener callback = null;

    private OFMCountListener() {
    }

    public static OFMCountListener getInstance() {
        if (instance == null) {
            instance = new OFMCountListener();
        }
        return instance;
    }

    /**
     * 실시간 리스너 시작
     */
    public void startListening(String coupleId, OnCountChangeListener callback) {
        stopListening(); // 기존 리스너 중지
        this.callback = callback;
        this.isListening = true;

        CollectionReference ofmRef = FirebaseFirestore.getInstance()
                .collection("Couples")
                .document(coupleId)
                .collection("OFM");

        // addSnapshotListener를 사용해 실시간 변경 감지
        countListener = ofmRef.addSnapshotListener(
                MetadataChanges.INCLUDE,
                new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(
                            @Nullable QuerySnapshot snapshots,
                            @Nullable FirebaseFirestoreException e) {

                        if (e != null) {
                            Log.w(TAG, "리스너 오류", e);
                            // The callback is read at event time, so events that arrive after
                            // stopListening reach no one.
                            if (OFMCountListener.this.callback != null) {
                                OFMCountListener.this.callback.onError(e.getMessage());
                            }
                            return;
                        }

                        if (snapshots != null) {
                            // 현재 문서 개수 계산
                            currentCount = snapshots.size();
                            lastUpdateTime = System.currentTimeMillis();
                            // Example: 1995 documents give 5 remaining; 2010 give max(0, -10) = 0.
                            long remaining = Math.max(0, 2000 - currentCount);

                            Log.d(TAG, "OFM 갯수 업데이트: " + currentCount + ", 남은 갯수: " + remaining);

                            if (OFMCountListener.this.callback != null) {
                                OFMCountListener.this.callback.onCountChanged(currentCount, remaining);
                            }
                        }
                    }
                }
        );
    }

    /**
     * 리스너 중지
     */
    public void stopListening() {
        if (countListener != null) {
            countListener.remove();
            countListener = null;
        }
        isListening = false;
        callback = null;
    }

    /**
     * 현재 개수 조회 (캐시된 값)
     * 리스너가 활성화되면 실시간 업데이트되는 값
     */
    public long getCurrentCount() {
        return currentCount;
    }

    /**
     * 남은 갯수 계산
     */
    public long getRemaining() {
        return Math.max(0, 2000 - currentCount);
    }

    /**
     * 추가 가능 여부 확인
     */
    public boolean canUpload() {
        // The check is strict, so at exactly 2000 documents it returns false.
        return currentCount < 2000;
    }

    /**
     * 마지막 업데이트가 5분 이내인지 여부
     */
    public boolean isCacheValid() {
        long elapsed = System.currentTimeMillis() - lastUpdateTime;
        // 5 * 60 * 1000 = 300000 ms.
        return elapsed < (5 * 60 * 1000); // 5분 이내
    }

    /**
     * 리스너 활성화 여부
     */
    public boolean isListening() {
        return isListening;
    }
}
