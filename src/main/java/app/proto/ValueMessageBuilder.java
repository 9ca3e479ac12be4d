/*
 * Builder for a message with a nested message and a name. Every setter calls copyOnWrite before it
 * writes through ValueMessage, so changes go only to the builder's own instance. The name can be
 * given either as a String or as a ByteString.
 */
package app.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ValueMessageBuilder extends
        com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setNested(
        NestedMessage value) {
      copyOnWrite();
      ValueMessage.setNested((ValueMessage) instance, value);
    }

    public final void setName(String value) {
      copyOnWrite();
      ValueMessage.setName((ValueMessage) instance, value);
    }

    public final void setNameBytes(
        ByteString value) {
      copyOnWrite();
      ValueMessage.setNameBytes((ValueMessage) instance, value);
    }

    public ValueMessageBuilder(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
    }
  }
