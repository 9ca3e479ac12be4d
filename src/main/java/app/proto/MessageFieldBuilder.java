/*
 * Builder whose one setter stores an InfoMessage on the message instance, calling copyOnWrite
 * first so the shared default instance stays unchanged.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class MessageFieldBuilder extends
        com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setMessage(InfoMessage value) {
      copyOnWrite();
      MessageField.setMessage((MessageField) instance, value);
    }

    public MessageFieldBuilder(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
    }
  }
