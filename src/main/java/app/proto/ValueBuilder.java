/*
 * Bare protobuf-lite builder with no setters of its own; it wraps whichever message its
 * constructor receives.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ValueBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ValueBuilder(GeneratedMessageLite lite) {
        super(lite);
    }
}
