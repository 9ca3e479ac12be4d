package app.couple.ui;

import com.google.firebase.Timestamp;

/**
 * isLocal is false when a note is built from a key and timestamp (docId null), and true when it is
 * built from a docId (key and createdAt null). docId is the only field that can change later.
 */
public final class Note {

    public String docId;

    public final String key;

    public final String title;

    public final String body;

    public final boolean isLocal;

    public final Timestamp createdAt;

    public Note(String str, String str2, String str3, Timestamp timestamp) {

        this.docId = null;

        this.key = str;

        this.title = str2;

        this.body = str3;

        this.createdAt = timestamp;

        this.isLocal = false;
    }

    public Note(String str, String str2, String str3) {

        this.docId = str;

        this.key = null;

        this.title = str2;

        this.body = str3;

        this.createdAt = null;

        this.isLocal = true;
    }
}
