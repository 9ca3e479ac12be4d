/*
 * Builder for a message with a name field. Both setting and clearing the name call copyOnWrite
 * before they delegate, so the change never reaches the default instance.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class SimpleMessageBuilder extends
        com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void clearName() {
      copyOnWrite();
      SimpleMessage.clearName((SimpleMessage) instance);
    }

    public final void setName(String value) {
      copyOnWrite();
      SimpleMessage.setName((SimpleMessage) instance, value);
    }

    public SimpleMessageBuilder(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
    }
  }
