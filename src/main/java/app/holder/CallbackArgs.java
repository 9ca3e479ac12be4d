package app.holder;

/**
 * What a share result listener (CallbackAdapter) needs besides its kind: the screen that shared,
 * the shared item's id and the id of the document it went to in the partner's space.
 */
public final class CallbackArgs {
    public final Object owner;
    public final Object primaryId;
    public final Object secondaryId;

    public CallbackArgs(Object owner, Object primaryId, Object secondaryId) {
        this.owner = owner;
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
    }
}
