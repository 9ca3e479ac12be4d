/*
 * Builder for a list-field message whose adders append to the item list of the builder's current
 * instance.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.ArrayList;

public final class ListFieldBuilder extends
        com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void addAllItems(
        ArrayList<? extends ItemMessage> values) {
      // Gives the builder its own mutable instance before the list is changed, so the shared
      // default is never altered.
      copyOnWrite();
      ListField.addAllItems((ListField) instance, values);
    }

    public final void addItem(
        ItemMessage value) {
      copyOnWrite();
      ListField.addItem((ListField) instance, value);
    }

    public ListFieldBuilder(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
    }
  }
