package app.couple.ui;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public final class ItemDiffCallback extends DiffUtil.ItemCallback {
    // Contents comparison
    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        // Two FortuneProfiles have equal contents when count, enabled, score and label all match.
        if ((obj instanceof FortuneProfile) && (obj2 instanceof FortuneProfile)) {
            FortuneProfile fortuneProfile = (FortuneProfile) obj;
            FortuneProfile fortuneProfile2 = (FortuneProfile) obj2;
            return fortuneProfile.count == fortuneProfile2.count && fortuneProfile.enabled == fortuneProfile2.enabled && fortuneProfile.score == fortuneProfile2.score && Objects.equals(fortuneProfile.label, fortuneProfile2.label);
        }
        // Mixed types, or any type other than these two, never count as equal contents.
        if (!(obj instanceof EmojiIcons) || !(obj2 instanceof EmojiIcons)) {
            return false;
        }
        EmojiIcons icons = (EmojiIcons) obj;
        EmojiIcons otherIcons = (EmojiIcons) obj2;
        return icons.type == otherIcons.type && icons.count == otherIcons.count && icons.locked == otherIcons.locked && icons.baseDay == otherIcons.baseDay && icons.dDay == otherIcons.dDay && Objects.equals(icons.name, otherIcons.name) && Objects.equals(icons.titles, otherIcons.titles) && Objects.equals(icons.note, otherIcons.note) && Objects.equals(icons.label, otherIcons.label);
    }

    // Identity comparison
    @Override
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        // Items of different classes are never the same item. FortuneProfile is matched by index
        // and EmojiIcons by id.
        if (obj.getClass() != obj2.getClass()) {
            return false;
        }
        if (obj instanceof FortuneProfile) {
            return ((FortuneProfile) obj).index == ((FortuneProfile) obj2).index;
        }
        if (obj instanceof EmojiIcons) {
            return ((EmojiIcons) obj).id == ((EmojiIcons) obj2).id;
        }
        // Items of any other class are always treated as different items.
        return false;
    }
}
