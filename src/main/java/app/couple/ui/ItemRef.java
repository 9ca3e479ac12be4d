/*
 * Immutable wrapper that holds a single QuestionArchiveFragment, set once at construction.
 */
package app.couple.ui;

public final class ItemRef 
{
    public final QuestionArchiveFragment item; 

    public ItemRef( QuestionArchiveFragment i) 
    {
      item = i;
    }
}
