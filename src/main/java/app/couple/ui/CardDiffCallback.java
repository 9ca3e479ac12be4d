/*
 * Tells DiffUtil how to compare EventDraft entries. Identity comes from
 * GalleryAdapter2.hashItemId, and contents match on title, memo, location, color index, priority,
 * all-day and tag.
 */
package app.couple.ui;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public final class CardDiffCallback extends DiffUtil.ItemCallback<EventDraft> {
    
    @Override
    public boolean areItemsTheSame(EventDraft oldItem, EventDraft newItem) {
        // Two drafts with the same hash count as one item even if other fields differ, so an edit
        // shows as a content change rather than a remove plus insert.
        return GalleryAdapter2.hashItemId(oldItem) == GalleryAdapter2.hashItemId(newItem);
    }

    @Override
    public boolean areContentsTheSame(EventDraft oldItem, EventDraft newItem) {
        // Objects.equals treats two null strings as equal, so null and null never triggers a
        // rebind.
        return Objects.equals(oldItem.title, newItem.title) &&
                Objects.equals(oldItem.memo, newItem.memo) &&
                Objects.equals(oldItem.location, newItem.location) &&
                oldItem.colorIndex == newItem.colorIndex &&
                oldItem.priority == newItem.priority &&
                oldItem.allDay == newItem.allDay &&
                Objects.equals(oldItem.tag, newItem.tag);
    }
}
