package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class ValueListMessage extends
        com.google.protobuf.GeneratedMessageLite<
                ValueListMessage, ValueListMessageBuilder> implements
        ValueListOrBuilder {
    public ValueListMessage() {
      values_ = emptyProtobufList();
    }
    public static final int VALUES_FIELD_NUMBER = 1;
    private com.google.protobuf.Internal.ProtobufList<
        DocumentValue> values_;
    @Override
    public final java.util.List<DocumentValue> getValuesList() {
      return values_;
    }
    public final int getValuesCount() {
      return values_.size();
    }
    public final DocumentValue getValues(int index) {
      return values_.get(index);
    }

    public static void addValues(
        ValueListMessage message, DocumentValue value) {
      value.getClass();
      com.google.protobuf.Internal.ProtobufList<DocumentValue> tmp = message.values_;
      if (!tmp.isModifiable()) {
        message.values_ = GeneratedMessageLite.mutableCopy(tmp);
      }
      message.values_.add(value);
    }
    public static void addAllValues(
        ValueListMessage message, Iterable<? extends DocumentValue> values) {
      com.google.protobuf.Internal.ProtobufList<DocumentValue> tmp = message.values_;
      if (!tmp.isModifiable()) {
        message.values_ = GeneratedMessageLite.mutableCopy(tmp);
      }
      com.google.protobuf.AbstractMessageLite.addAll(
          values, message.values_);
    }
    public static void removeValues(ValueListMessage message, int index) {
      com.google.protobuf.Internal.ProtobufList<DocumentValue> tmp = message.values_;
      if (!tmp.isModifiable()) {
        message.values_ = GeneratedMessageLite.mutableCopy(tmp);
      }
      message.values_.remove(index);
    }

    public static ValueListMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final ValueListMessage DEFAULT_INSTANCE;
    static {
      ValueListMessage defaultInstance = new ValueListMessage();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
          ValueListMessage.class, defaultInstance);
    }

    public static ValueListMessage getInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ValueListMessage> PARSER;

    public static ValueListMessageBuilder newBuilder() {
      return (ValueListMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE:
          return new ValueListMessage();
        case NEW_BUILDER:
          return new ValueListMessageBuilder(getDefaultInstance());
        case BUILD_MESSAGE_INFO: {
          Object[] objects = {"values_", DocumentValue.class};
          return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
              "\0\u0001\0\0\u0001\u0001\u0001\0\u0001\0\u0001\u001b", objects);
        }
        case GET_DEFAULT_INSTANCE:
          return DEFAULT_INSTANCE;
        case GET_PARSER: {
          Parser<ValueListMessage> parser = PARSER;
          if (parser == null) {
            synchronized (ValueListMessage.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<ValueListMessage>(
                    DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED:
          return (byte) 1;
        case SET_MEMOIZED_IS_INITIALIZED:
          return null;
        default:
          throw new UnsupportedOperationException();
      }
    }

  }
