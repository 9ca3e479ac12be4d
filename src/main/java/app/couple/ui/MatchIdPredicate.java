/*
 * Matches objects against the target FortuneProfile's index. Kind 0 compares another
 * FortuneProfile's index, and any other kind compares an EmojiIcons type, so the tested object
 * must be that class or the cast throws.
 */
package app.couple.ui;

import java.util.function.Predicate;

public final class MatchIdPredicate implements Predicate {
    public final int kind;
    public final FortuneProfile target;

    public MatchIdPredicate(int kind, FortuneProfile fortuneProfile) {
        this.kind = kind;
        this.target = fortuneProfile;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return ((FortuneProfile) obj).index == this.target.index;
            default:
                return ((EmojiIcons) obj).type == this.target.index;
        }
    }
}
