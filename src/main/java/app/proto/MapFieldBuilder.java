/*
 * Builder for a message with a count, a key, a string map and an info payload. Each setter first
 * calls copyOnWrite, so the builder owns a mutable instance, and then writes that one field on it.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.HashMap;

public final class MapFieldBuilder extends
        com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setCount(int value) {
      copyOnWrite();
      MapField.setCount((MapField) instance, value);
    }
    public final void setKey(String value) {
      copyOnWrite();
      MapField.setKey((MapField) instance, value);
    }
    public final void putAllEntries(
        HashMap<String, String> values) {
      // putAll follows the Map contract, so a key that is already present gets the incoming value
      // instead of gaining a second entry.
      copyOnWrite();
      MapField.getMutableEntriesMap((MapField) instance).putAll(values);
    }
    public final void setInfo(InfoPayload value) {
      copyOnWrite();
      MapField.setInfo((MapField) instance, value);
    }

    public MapFieldBuilder(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
    }
  }
