/*
 * Bare protobuf-lite builder with no setters; Struct2 returns one seeded with its default instance
 * when asked for NEW_BUILDER.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class StructBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public StructBuilder(GeneratedMessageLite lite) {
        super(lite);
    }
}
