/*
 * Edits an ApplyActionListener message: each setter calls copyOnWrite so the builder works on its
 * own mutable copy, then hands the change to a static ApplyActionListener helper. this.instance
 * must be that type or the cast throws.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class StructFieldsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public StructFieldsBuilder(GeneratedMessageLite lite) {
        super(lite);
    }

    public final void addFields(CalendarOptions calendarOptions) {
        copyOnWrite();
        ApplyActionListener.addFields((ApplyActionListener) this.instance, calendarOptions);
    }

    public final void setOptions(DialogClickListener2 dialogClickListener2) {
        copyOnWrite();
        ApplyActionListener.setOptions((ApplyActionListener) this.instance, dialogClickListener2);
    }
}
