/*
 * A mutable holder for a count starting at zero and three references that start null.
 */
package app.couple.ui;

public final class HolderState {
    public int count = 0;
    public OrderedEntry session = null;
    public EmojiIcons profile = null;
    public EventDraft listener = null;

    public HolderState() {
    }
}
