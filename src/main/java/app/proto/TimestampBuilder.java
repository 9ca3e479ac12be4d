/*
 * Edits a TimestampHolder message: each setter first calls copyOnWrite so messages already built
 * stay unchanged, then delegates to a static TimestampHolder helper. This requires this.instance
 * to be a TimestampHolder.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Timestamp;

public final class TimestampBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public TimestampBuilder(GeneratedMessageLite lite) {
        super(lite);
    }

    public final void setFlag(boolean z) {
        copyOnWrite();
        TimestampHolder.setFlag((TimestampHolder) this.instance, z);
    }

    public final void setTimestamp(Timestamp timestamp) {
        copyOnWrite();
        TimestampHolder.setTimestamp((TimestampHolder) this.instance, timestamp);
    }
}
