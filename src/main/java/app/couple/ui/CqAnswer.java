package app.couple.ui;

import com.google.firebase.Timestamp;

/**
 * One answer row of CQSDetailActivity: whose it is, its text (plain and rich), when it was written
 * (milliseconds, 0 when the time is not known) and whether the other person liked it.
 */
public final class CqAnswer {
    public final boolean mine;
    public final String body;
    public final String bodyRich;
    public final long time;
    public final boolean liked;

    public CqAnswer(boolean mine, String body, String bodyRich, Timestamp time, boolean liked) {
        this.mine = mine;
        this.body = body;
        this.bodyRich = bodyRich;
        this.time = time == null ? 0L : time.toDate().getTime();
        this.liked = liked;
    }
}
