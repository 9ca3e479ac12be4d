/*
 * Fills in a DocumentValue message through one setter per kind of value. Every setter calls
 * copyOnWrite before touching this.instance, so a message already returned by build() is not
 * altered, and then hands the work to a static DocumentValue helper. Overloads that take a nested
 * builder build it first and pass the resulting message on.
 */
package app.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.NullValue;
import com.google.protobuf.Timestamp;

/**
 * The constructor accepts any GeneratedMessageLite, but every setter casts this.instance to
 * DocumentValue, so seeding it with another message type fails with ClassCastException at the
 * first setter call.
 */
public final class ValueBuilder2 extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ValueBuilder2(GeneratedMessageLite lite) {
        super(lite);
    }

    /**
     * The nested builder is built at call time, so later edits to valueListBuilder do not reach
     * this value; its build() must yield a ValueListMessage or the cast throws.
     */
    public final void setStructValue(ValueListBuilder valueListBuilder) {
        copyOnWrite();
        DocumentValue.setStructValue((ValueListMessage) valueListBuilder.build(), (DocumentValue) this.instance);
    }

    public final void setStructValue(ValueListMessage valueListMessage) {
        copyOnWrite();
        DocumentValue.setStructValue(valueListMessage, (DocumentValue) this.instance);
    }

    public final void setBoolValue(boolean z) {
        copyOnWrite();
        DocumentValue.setBoolValue((DocumentValue) this.instance, z);
    }

    public final void setBytesValue(ByteString byteString) {
        copyOnWrite();
        DocumentValue.setBytesValue((DocumentValue) this.instance, byteString);
    }

    public final void setNumberValue(double d) {
        copyOnWrite();
        DocumentValue.setNumberValue((DocumentValue) this.instance, d);
    }

    /**
     * Mind the helper's argument order: the string comes before the target instance, as in
     * setStructValue, setListValue, setTypeUrl and setKey.
     */
    public final void setStringValue(String str) {
        copyOnWrite();
        DocumentValue.setStringValue(str, (DocumentValue) this.instance);
    }

    public final void setListValue(ListValueBuilder listValueBuilder) {
        copyOnWrite();
        DocumentValue.setListValue((ListValue) listValueBuilder.build(), (DocumentValue) this.instance);
    }

    /**
     * The built Duration goes after the instance, the opposite order from setListValue; timestamp
     * and Any builders are handled the same way.
     */
    public final void setDurationValue(e9.DurationBuilder durationBuilder) {
        copyOnWrite();
        DocumentValue.setDurationValue((DocumentValue) this.instance, (e9.Duration) durationBuilder.build());
    }

    public final void setInt64Value(long j) {
        copyOnWrite();
        DocumentValue.setInt64Value((DocumentValue) this.instance, j);
    }

    public final void setAnyValue(AnyBuilder anyBuilder) {
        copyOnWrite();
        DocumentValue.setAnyValue((DocumentValue) this.instance, (Any) anyBuilder.build());
    }

    public final void setAnyValue(Any any) {
        copyOnWrite();
        DocumentValue.setAnyValue((DocumentValue) this.instance, any);
    }

    public final void setNullValue(NullValue nullValue) {
        copyOnWrite();
        DocumentValue.setNullValue((DocumentValue) this.instance, nullValue);
    }

    public final void setTypeUrl(String str) {
        copyOnWrite();
        DocumentValue.setTypeUrl(str, (DocumentValue) this.instance);
    }

    public final void setKey(String str) {
        copyOnWrite();
        DocumentValue.setKey(str, (DocumentValue) this.instance);
    }

    public final void setTimestampValue(Timestamp.Builder builder) {
        copyOnWrite();
        DocumentValue.setTimestampValue((DocumentValue) this.instance, builder.build());
    }

    public final void setTimestampValue(Timestamp timestamp) {
        copyOnWrite();
        DocumentValue.setTimestampValue((DocumentValue) this.instance, timestamp);
    }
}
