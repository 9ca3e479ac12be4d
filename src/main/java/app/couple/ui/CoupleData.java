/*
 * Holds one couple record read from a Firestore document. fromSnapshot fills it field by field
 * through DateFormatter's typed getters: strings and timestamps are read by name, and the counters
 * take 0 as their default. It also derives matched from whether the given user id is the one
 * stored as user1.
 */
package app.couple.ui;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;

public final class CoupleData
{
    public String id;
    public boolean matched;
    public String user1;
    public String user2;
    public String user1Name;
    public String user2Name;
    public String user1Email;
    public String user2Email;
    public String inviteCode;
    public Timestamp createdAt;
    public Timestamp expireAt;
    public Timestamp reconnectRequestedAt;
    public Timestamp inviteCodeExpireAt;
    public long state;
    /**
     * These are read from sharedSeqUser1 and sharedSeqUser2. They are 0 when the field is missing
     * or the document is absent.
     */
    public long sharedSeqUser1;
    public long sharedSeqUser2;
    /**
     * bgSyncHit and bgSyncTotal are stored as read; nothing here checks that hit is at most total.
     */
    public long bgSyncHit;
    public long bgSyncTotal;

    /**
     * When snapshot is null or exists() is false, defaults are returned: matched true, strings and
     * timestamps null, counters 0.
     */
    public static CoupleData fromSnapshot(DocumentSnapshot snapshot, String userId)
    {
        CoupleData data = new CoupleData();
        data.id = null;
        data.matched = true;
        data.user1 = null;
        data.user2 = null;
        data.inviteCode = null;
        data.state = 0L;
        data.user1Name = null;
        data.user2Name = null;
        data.user1Email = null;
        data.user2Email = null;

        // For an existing document, any field it lacks falls back to whatever DateFormatter's
        // getter returns; the long fields pass 0 as that fallback.
        if (snapshot != null && snapshot.exists())
        {
            // id comes from the document's own id, not from a stored field.
            data.id = snapshot.getId();
            data.user1 = DateFormatter.getString(snapshot, "user1");
            data.user2 = DateFormatter.getString(snapshot, "user2");
            data.user1Name = DateFormatter.getString(snapshot, "user1Name");
            data.user2Name = DateFormatter.getString(snapshot, "user2Name");
            data.user1Email = DateFormatter.getString(snapshot, "user1Email");
            data.user2Email = DateFormatter.getString(snapshot, "user2Email");
            data.inviteCode = DateFormatter.getString(snapshot, "inviteCode");
            data.state = DateFormatter.getLong(snapshot, "state", 0L);
            data.sharedSeqUser1 = DateFormatter.getLong(snapshot, "sharedSeqUser1", 0L);
            data.sharedSeqUser2 = DateFormatter.getLong(snapshot, "sharedSeqUser2", 0L);
            data.bgSyncHit = DateFormatter.getLong(snapshot, "bgSyncHit", 0L);
            data.bgSyncTotal = DateFormatter.getLong(snapshot, "bgSyncTotal", 0L);
            data.reconnectRequestedAt = DateFormatter.getTimestamp(snapshot, "reconnectRequestedAt");
            data.createdAt = DateFormatter.getTimestamp(snapshot, "createdAt");
            data.expireAt = DateFormatter.getTimestamp(snapshot, "expireAt");
            data.inviteCodeExpireAt = DateFormatter.getTimestamp(snapshot, "inviteCodeExpireAt");
            // matched is true only when userId is non-null and equals user1. userId "a" with user1
            // "a" gives true. With user1 "b" and user2 "a" it gives false, as does a null userId.
            data.matched = userId != null && userId.equals(data.user1);
        }

        return data;
    }
}
