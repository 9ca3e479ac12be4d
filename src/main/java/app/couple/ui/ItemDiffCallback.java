/*
 * Lets DiffUtil diff a list holding FortuneProfile and EmojiIcons entries. A pair whose identity
 * matches but whose contents differ becomes a change; any other mismatch becomes a removal plus an
 * insertion.
 */
package app.couple.ui;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public final class ItemDiffCallback extends DiffUtil.ItemCallback {
    // Contents comparison
    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        if ((oldItem instanceof FortuneProfile) && (newItem instanceof FortuneProfile)) {
            FortuneProfile oldProfile = (FortuneProfile) oldItem;
            FortuneProfile newProfile = (FortuneProfile) newItem;
            // Primitive fields use ==, and label uses Objects.equals, so two null labels count as
            // equal.
            return oldProfile.count == newProfile.count && oldProfile.enabled == newProfile.enabled && oldProfile.score == newProfile.score && Objects.equals(oldProfile.label, newProfile.label);
        }
        // Any other pairing, including a FortuneProfile against an EmojiIcons, is reported as
        // changed.
        if (!(oldItem instanceof EmojiIcons) || !(newItem instanceof EmojiIcons)) {
            return false;
        }
        EmojiIcons oldIcons = (EmojiIcons) oldItem;
        EmojiIcons newIcons = (EmojiIcons) newItem;
        // All nine fields must match. name, titles, note and label use Objects.equals, so their
        // own equals decides, and nulls on both sides match.
        return oldIcons.type == newIcons.type && oldIcons.count == newIcons.count && oldIcons.locked == newIcons.locked && oldIcons.baseDay == newIcons.baseDay && oldIcons.dDay == newIcons.dDay && Objects.equals(oldIcons.name, newIcons.name) && Objects.equals(oldIcons.titles, newIcons.titles) && Objects.equals(oldIcons.note, newIcons.note) && Objects.equals(oldIcons.label, newIcons.label);
    }

    // Identity comparison
    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        // Items of different classes are never the same item. FortuneProfile is matched by index
        // and EmojiIcons by id.
        if (oldItem.getClass() != newItem.getClass()) {
            return false;
        }
        if (oldItem instanceof FortuneProfile) {
            return ((FortuneProfile) oldItem).index == ((FortuneProfile) newItem).index;
        }
        if (oldItem instanceof EmojiIcons) {
            return ((EmojiIcons) oldItem).id == ((EmojiIcons) newItem).id;
        }
        // Entries of any other class never match, so DiffUtil treats each one as removed and
        // reinserted.
        return false;
    }
}
