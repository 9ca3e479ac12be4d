package app.couple.ui;

/**
 * One row of the Balance table. round is the catalogue day of the item, choice and guess the
 * user's pick and prediction (1 or 2, 0 for none), and seal is 1 once the item is completed.
 */
public final class BalanceItem {
    public int itemId;
    public int round;
    public int categoryId;
    public int acquireDate;
    public int choice;
    public int answerDate;
    public int seal;
    public int guess;
    public int sharedDate;
    public int partnerChoice;
    public int partnerGuess;
    public String memo;
    public int statA;
    public int statB;
    public int seq;

    public boolean isCompleted() {
        return seal == 1;
    }

    /** Nothing is left to do: chosen and, with the partner connected, the guess shared too (BGAnswerActivity). */
    public boolean isAnswered() {
        return choice > 0 && (guess > 0 || !QuizAnswer.isPartnerReady());
    }

    public boolean hasChoice() {
        return choice > 0;
    }
}
