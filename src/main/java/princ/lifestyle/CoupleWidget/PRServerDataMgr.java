/*
 * Calls two Firebase callable functions, one to create a couple and one to join a couple by invite
 * code, and logs the outcome. createCouple saves the returned invite code and couple id in the
 * private "couple_prefs" SharedPreferences. joinCouple sends the code under the "inviteCode" key
 * and only logs success. Both run asynchronously and return nothing to the caller. Each failure
 * becomes a log line chosen by its Functions error code, and exceptions of other types are logged
 * as network or unknown errors.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.FirebaseFunctionsException;

import java.util.HashMap;
import java.util.Map;

public class PRServerDataMgr {

    /**
     * Instance used by createCouple; joinCouple calls FirebaseFunctions.getInstance() again
     * instead.
     */
    FirebaseFunctions mFunctions = FirebaseFunctions.getInstance();
    /**
     * Used only to open SharedPreferences in createCouple.
     */
    Context mContext;
    PRServerDataMgr(Context mContext){
        this.mContext = mContext;
    }

    public void createCouple(){
        mFunctions
                .getHttpsCallable("createCoupleWithCode")
                .call()
                .addOnSuccessListener(result -> {
                    // A result that is not a Map is ignored: nothing is saved or logged.
                    if(result.getData() instanceof Map) {
                        // The cast is unchecked, so a non-String value under either key throws
                        // ClassCastException when it is assigned below.
                        Map<String, String> resultData = (Map<String, String>) result.getData();
                        String inviteCode = resultData.get("inviteCode");
                        String coupleId = resultData.get("coupleId");

                        // SharedPreferences에 저장
                        SharedPreferences prefs = mContext.getSharedPreferences("couple_prefs", Context.MODE_PRIVATE);
                        // apply updates the in-memory preferences at once and writes them to disk
                        // in the background.
                        prefs.edit()
                                .putString("inviteCode", inviteCode)
                                .putString("coupleId", coupleId)
                                .apply();

                        Log.d("Couple", "초대코드: " + inviteCode);
                    }
                })
                .addOnFailureListener(e -> {
                    if (e instanceof FirebaseFunctionsException) {
                        FirebaseFunctionsException functionsException = (FirebaseFunctionsException) e;
                        FirebaseFunctionsException.Code code = functionsException.getCode();
                        String message = functionsException.getMessage();

                        // UNAUTHENTICATED is logged as login required, FAILED_PRECONDITION as a
                        // couple already existing, INVALID_ARGUMENT as bad input, and any other
                        // code as a generic error.
                        switch (code) {
                            case UNAUTHENTICATED:
                                Log.e("Couple", "로그인 필요: " + message);
                                break;

                            case FAILED_PRECONDITION:
                                Log.e("Couple", "이미 커플 있음: " + message);
                                break;

                            case INVALID_ARGUMENT:
                                Log.e("Couple", "잘못된 입력: " + message);
                                break;

                            default:
                                Log.e("Couple", "기타 에러: " + message);
                                break;
                        }
                    } else {
                        Log.e("Couple", "네트워크 또는 알 수 없는 오류", e);
                    }
                });
    }


    public void joinCouple(String inviteCode){
        Map<String, String> data = new HashMap<>();
        data.put("inviteCode", inviteCode);

        FirebaseFunctions.getInstance()
                .getHttpsCallable("joinCoupleByCode")
                .call(data)
                .addOnSuccessListener(result -> {
                    // Expects a map holding a boolean "success"; if that key is missing, unboxing
                    // it on the next line fails.
                    Map<String, Object> response = (Map<String, Object>) result.getData();
                    boolean success = (boolean) response.get("success");

                    // A false result produces no log and no other action.
                    if (success) {
                        Log.d("Couple", "커플 연결 성공");
                    }
                })
                .addOnFailureListener(e -> {
                    if (e instanceof FirebaseFunctionsException) {
                        FirebaseFunctionsException functionsException = (FirebaseFunctionsException) e;
                        FirebaseFunctionsException.Code code = functionsException.getCode();
                        String message = functionsException.getMessage();

                        // NOT_FOUND is logged as a wrong invite code, ALREADY_EXISTS as an already
                        // linked couple, and any other code as a generic error.
                        switch (code) {
                            case UNAUTHENTICATED:
                                Log.e("Couple", "로그인 필요: " + message);
                                break;

                            case NOT_FOUND:
                                Log.e("Couple", "잘못된 초대코드: " + message);
                                break;

                            case ALREADY_EXISTS:
                                Log.e("Couple", "이미 연결된 커플: " + message);
                                break;

                            default:
                                Log.e("Couple", "기타 에러: " + message);
                                break;
                        }
                    } else {
                        Log.e("Couple", "네트워크 또는 알 수 없는 오류", e);
                    }
                });
    }
}
