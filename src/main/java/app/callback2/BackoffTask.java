/*
 * Runnable that applies one of two deferred state changes to a BackUpResultListener stream, chosen
 * by kind. Kind 0 expects the stream to still be in Backoff, resets its state to Initial, calls
 * start and then passes the stream's isStarted result along with a message. Any other kind marks
 * an open stream Healthy.
 */
package app.callback2;

public final class BackoffTask implements Runnable {
    public final int kind;
    public final BackUpResultListener stream;

    public BackoffTask(BackUpResultListener stream, int kind) {
        this.kind = kind;
        this.stream = stream;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BackUpResultListener stream = this.stream;
                StreamState state = stream.state;
                StreamState backoffState = StreamState.Backoff;
                String str2 = "State should still be backoff but was %s";
                com.bumptech.glide.e.D(state == backoffState, str2, state);
                stream.state = StreamState.Initial;
                stream.start();
                com.bumptech.glide.e.D(stream.isStarted(), "Stream should have started");
                return;


            // Every kind other than 0 lands here, and a stream that is no longer open keeps
            // whatever state it already had.
            default:
                BackUpResultListener stream2 = this.stream;
                boolean bl = stream2.isOpen();
                if (bl) {
                    stream2.state = StreamState.Healthy;
                    return;
                }
                return;

        }
    }
}
