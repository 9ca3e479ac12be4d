/*
 * Holds the fields of one couple document read from a Firestore snapshot. It also records whether
 * the given uid is user1 and works out whether the invite code has expired and how many whole days
 * remain. fromDocument is the only place that fills the fields from a document.
 */
package princ.lifestyle.CoupleWidget;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;

public class SCoupleDoc {
    public String inviteCode = null; // 초대코드
    public Timestamp inviteCodeExpireAt; // 초대코드 만료 시간
    Timestamp createdAt;
    Timestamp expireAt;
    Timestamp reconnectRequestedAt;
    public String coupleId = null;
    public boolean isUser1 = true;
    public String user1 = null;
    public String user2 = null;

    public String user1Name = null;
    public String user2Name = null;
    public String user1Email = null;
    public String user2Email = null;

    public long state = 0;

    public static SCoupleDoc fromDocument(DocumentSnapshot document, String uid) {
        SCoupleDoc coupleDoc = new SCoupleDoc();
        // A null or missing document gives an object with the defaults: coupleId null, isUser1
        // true and state 0.
        if(document == null || document.exists() == false) return coupleDoc;


        coupleDoc.coupleId = document.getId();
        coupleDoc.user1 = document.getString("user1");
        coupleDoc.user2 = document.getString("user2");
        coupleDoc.user1Name = document.getString("user1Name");
        coupleDoc.user2Name = document.getString("user2Name");
        coupleDoc.user1Email = document.getString("user1Email");
        coupleDoc.user2Email = document.getString("user2Email");
        coupleDoc.inviteCode = document.getString("inviteCode");
        // If the field is absent, state is 0. If it is present, the Long from getLong is unboxed.
        coupleDoc.state     = document.contains("state")? document.getLong("state"): 0;
        coupleDoc.reconnectRequestedAt = document.getTimestamp("reconnectRequestedAt");
        coupleDoc.createdAt = document.getTimestamp("createdAt");
        coupleDoc.expireAt = document.getTimestamp("expireAt");
        coupleDoc.inviteCodeExpireAt = document.getTimestamp("inviteCodeExpireAt");

        // isUser1 is true only when uid equals user1. A null uid or a uid matching user2 gives
        // false.
        if( uid != null && uid.equals(coupleDoc.user1)) coupleDoc.isUser1 = true;
        else coupleDoc.isUser1 = false;

        return coupleDoc;
    }
    
    /**
     * 초대코드가 만료되었는지 확인
     * @return true if expired, false otherwise
     */
    public boolean isInviteCodeExpired() {
        if (inviteCodeExpireAt == null) {
            return false; // 만료일이 설정되지 않은 경우 만료되지 않은 것으로 간주
        }
        
        long currentTime = System.currentTimeMillis();
        long expireTime = inviteCodeExpireAt.toDate().getTime();
        
        // Expired only when the expiry time is strictly earlier than now.
        return expireTime < currentTime;
    }
    
    /**
     * 초대코드 만료까지 남은 일수 반환
     * @return days until expiry, -1 if no expire date
     */
    public int getDaysUntilExpiry() {
        if (inviteCodeExpireAt == null) {
            return -1;
        }
        
        long currentTime = System.currentTimeMillis();
        long expireTime = inviteCodeExpireAt.toDate().getTime();
        long diffInMillis = expireTime - currentTime;
        
        // Integer division truncates toward zero. For example, 36 hours left gives 1, 12 hours
        // past expiry gives 0, and 30 hours past gives -1, the same value as having no expiry
        // date.
        return (int) (diffInMillis / (24 * 60 * 60 * 1000));
    }

}
