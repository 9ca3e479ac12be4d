/*
 * Holds one note in one of two forms. The four-argument constructor builds a note with a key and a
 * creation timestamp, flagged not local. The three-argument constructor builds a local note with a
 * document id but no key or timestamp.
 */
package app.couple.ui;

import com.google.firebase.Timestamp;

public final class Note {

    /**
     * docId is the only mutable field; it is null for notes made with the key constructor.
     */
    public String docId;

    public final String key;

    public final String title;

    public final String body;

    public final boolean isLocal;

    public final Timestamp createdAt;

    public Note(String key, String title, String body, Timestamp timestamp) {

        this.docId = null;

        this.key = key;

        this.title = title;

        this.body = body;

        this.createdAt = timestamp;

        this.isLocal = false;
    }

    public Note(String docId, String title, String body) {

        this.docId = docId;

        this.key = null;

        this.title = title;

        this.body = body;

        this.createdAt = null;

        this.isLocal = true;
    }
}
