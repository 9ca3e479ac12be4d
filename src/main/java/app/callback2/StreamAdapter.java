/*
 * One class reused for several roles, each fixed by the constructor that builds it. In the first,
 * it is an offset-shifted view over an extractor input (p_2). In the second, it wraps an extractor
 * output (q_2) and wraps every seek map it receives. In the third, it is a segment index view over
 * a j_2. In the last, it guards BackUpResultListener callbacks, or simply holds a Clock or a
 * LongSparseArray. Each method casts delegate to the type its interface needs, so calling a method
 * from another role throws a ClassCastException.
 */
package app.callback2;

import android.util.LongSparseArray;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.Clock;

import io.bidmachine.media3.exoplayer.dash.i;
import io.bidmachine.media3.extractor.b0_2;
import io.bidmachine.media3.extractor.h0_2;
import io.bidmachine.media3.extractor.j_2;
import io.bidmachine.media3.extractor.p_2;
import io.bidmachine.media3.extractor.q_2;

public final class StreamAdapter implements i, p_2, q_2, adapter.Adapter {
    /**
     * In reader and index roles it is subtracted from positions, lengths and segment times and
     * added back in n. In the guard role it is the close count the stream must still have.
     */
    public long offset;
    public final Object delegate;

    /**
     * Reads, peeks and skips pass straight through; only the position-style getters apply offset,
     * so byte counts are unchanged.
     */
    @Override
    public int read(byte[] bArr, int i, int i2) throws io.bidmachine.media3.datasource.a_2,
            io.bidmachine.media3.datasource.d_2, io.bidmachine.media3.datasource.n_2,
            io.bidmachine.media3.datasource.q_2, io.bidmachine.media3.datasource.u_2,
            io.bidmachine.media3.datasource.y_2 {
        return ((p_2) this.delegate).read(bArr, i, i2);
    }

    @Override
    public void advancePeekPosition(int i) {
        ((p_2) this.delegate).advancePeekPosition(i);
    }

    @Override
    public void resetPeekPosition() {
        ((p_2) this.delegate).resetPeekPosition();
    }

    @Override
    public boolean peekFully(byte[] bArr, int i, int i2, boolean z) {
        return ((p_2) this.delegate).peekFully(bArr, i, i2, z);
    }

    @Override
    public boolean readFully(byte[] bArr, int i, int i2, boolean z) {
        return ((p_2) this.delegate).readFully(bArr, i, i2, z);
    }

    @Override
    public void peekFully(byte[] bArr, int i, int i2) {
        ((p_2) this.delegate).peekFully(bArr, i, i2);

    }

    @Override
    public void readFully(byte[] bArr, int i, int i2) {
        ((p_2) this.delegate).readFully(bArr, i, i2);
    }

    @Override
    public int skip(int i) {
        return ((p_2) this.delegate).skip(i);
    }

    @Override
    public void skipFully(int i) {
        ((p_2) this.delegate).skipFully(i);
    }

    @Override
    public int peek(byte[] bArr, int i, int i2) {
        return ((p_2) this.delegate).peek(bArr, i, i2);
    }

    /**
     * Example: with the delegate at position 1,500 and offset 1,000 this returns 500, so the
     * wrapped input appears to start at zero.
     */
    @Override
    public long getPosition() {
        return ((p_2) this.delegate).getPosition() - this.offset;
    }

    @Override
    public long getPeekPosition() {
        return ((p_2) this.delegate).getPeekPosition() - this.offset;
    }

    @Override
    public long getLength() {
        return ((p_2) this.delegate).getLength() - this.offset;
    }

    public StreamAdapter(Object delegate, long offset) {
        this.delegate = delegate;
        this.offset = offset;
    }

    public StreamAdapter(p_2 inputStream, long j) {
        this.delegate = inputStream;
        io.bidmachine.media3.common.util.a_2.c(inputStream.getPosition() >= j);
        this.offset = j;
    }

    @Override
    public void k(b0_2 seekMap) {
        ((q_2) this.delegate).k(new io.bidmachine.media3.extractor.jpeg.c_2(this, seekMap, seekMap));
    }

    @Override
    public void endTracks() {
        ((q_2) this.delegate).endTracks();
    }

    @Override
    public h0_2 track(int i, int i2) {
        return ((q_2) this.delegate).track(i, i2);
    }

    public StreamAdapter(long j, q_2 extractorOutput) {
        this.offset = j;
        this.delegate = extractorOutput;
    }

    /**
     * Takes the segment's values from the index's c and b arrays at position j; j is narrowed to
     * int, so it must be a valid array index.
     */
    @Override
    public io.bidmachine.media3.exoplayer.dash.manifest.j_2 j(long j) {
        j_2 segmentIndex = (j_2) this.delegate;
        int i = (int) j;
        return new io.bidmachine.media3.exoplayer.dash.manifest.j_2(null, segmentIndex.c[i], segmentIndex.b[i]);
    }

    @Override
    public long z() {
        return 0;
    }

    @Override
    public long i(long j, long j2) {
        return -9223372036854775807L;
    }

    @Override
    public boolean y() {
        return true;
    }

    /**
     * Start time from array e shifted back by offset; for example, e[3] of 4,000,000 with offset
     * 1,000,000 gives 3,000,000.
     */
    @Override
    public long getTimeUs(long j) {
        return ((j_2) this.delegate).e[(int) j] - this.offset;
    }

    @Override
    public long r(long j) {
        return ((j_2) this.delegate).a;
    }

    @Override
    public long a(long j, long j2) {
        return ((j_2) this.delegate).d[(int) j];
    }

    @Override
    public long A(long j, long j2) {
        return ((j_2) this.delegate).a;
    }

    @Override
    public long g(long j, long j2) {
        return 0;
    }

    /**
     * The offset is added back to the requested time, so it is in the same units as the unshifted
     * entries of e before being passed with them to u_2.e.
     */
    @Override
    public long n(long j, long j2) {
        j_2 segmentIndex = (j_2) this.delegate;
        return io.bidmachine.media3.common.util.u_2.e(segmentIndex.e, j + this.offset, true);
    }


    /**
     * A null clock makes checkNotNull throw NullPointerException; offset keeps its default of 0.
     */
    public StreamAdapter(Clock clock) {
        this.delegate = Preconditions.checkNotNull(clock);
    }

    // Runs the callback only while the stream has not been closed since this runner was created
    public void runIfOpen(Runnable runnable) {
        BackUpResultListener upresultlistener = (BackUpResultListener) this.delegate;
        upresultlistener.workerQueue.checkCurrentThread();
        long j = upresultlistener.closeCount;
        long j2 = this.offset;
        // A mismatch means the close count moved since construction. For example, if the adapter
        // was created with 2 and the stream has since closed once more, closeCount is 3. The
        // runnable is then dropped, and the class name and a skip message go to f_2.s instead.
        if (j == j2) {
            runnable.run();
        } else {
            String simpleName = upresultlistener.getClass().getSimpleName();
            String str = "stream callback skipped by CloseGuardedRunner.";
            com.bumptech.glide.f_2.s(1, simpleName, str);
        }
    }

    /**
     * Default role with zero offset and an empty LongSparseArray of initial capacity 2000 as
     * delegate.
     */
    public StreamAdapter() {
        this.offset = 0;
        this.delegate = new LongSparseArray(2000);
    }

}
