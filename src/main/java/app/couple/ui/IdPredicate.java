/*
 * Predicate that matches list elements whose id equals the id given at construction; every element
 * it tests must be an EmojiIcons, or the cast throws ClassCastException.
 */
package app.couple.ui;

import java.util.function.Predicate;

public final class IdPredicate implements Predicate {

    public final int id;

    public IdPredicate(int id) {
        this.id = id;
    }

    @Override
    public final boolean test(Object obj) {
        EmojiIcons ei = (EmojiIcons) obj;
        return ei.id == id;
    }
}
