package app.couple.ui;

/**
 * The two outcomes of a choice behind a rewarded ad (RewardedAdLoader): onComplete the plain
 * choice, onError the choice the rewarded ad unlocked. Neither carries data.
 */
public interface ResultCallback2 {
    void onComplete();

    void onError();
}
