package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Struct2 extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Struct2 DEFAULT_INSTANCE;
    public static final int FIELDS_FIELD_NUMBER = 2;
    private static volatile Parser<Struct2> PARSER = null;
    private Internal.ProtobufList<CalendarOptions> fields_ = GeneratedMessageLite.emptyProtobufList();

    static {
        Struct2 struct2 = new Struct2();
        DEFAULT_INSTANCE = struct2;
        GeneratedMessageLite.registerDefaultInstance(Struct2.class, struct2);
    }

    public static Struct2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Struct2();
            case NEW_BUILDER:
                return new StructBuilder(getDefaultInstance());
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"fields_", CalendarOptions.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0002\u0002\u0001\u0000\u0001\u0000\u0002\u001b", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Struct2> parser = PARSER;
                if (parser == null) {
                    synchronized (Struct2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
