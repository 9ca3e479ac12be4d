package app.couple.ui;

/**
 * Completion callback with separate success and error paths. Neither path carries data.
 */
public interface ResultCallback2 {
    void onComplete();

    void onError();
}
