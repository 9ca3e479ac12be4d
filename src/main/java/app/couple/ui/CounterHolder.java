package app.couple.ui;

public final class CounterHolder {
    /**
     * Volatile makes each write visible to other threads, but count++ is still not atomic.
     */
    public volatile int count;
}
