package app.couple.ui;

/** Told when a card of the character book is tapped (CharacterBookAdapter.onSelectListener). */
public interface CharacterBookListener {
    void onSelect(TierSpec spec);
}
