/*
 * Read access to the repeated values of a value-list message.
 */
package app.proto;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface ValueListOrBuilder extends
        MessageLiteOrBuilder {

    List<DocumentValue> getValuesList();
  }
