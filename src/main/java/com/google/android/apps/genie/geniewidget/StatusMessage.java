package com.google.android.apps.genie.geniewidget;

public final class StatusMessage extends GeneratedMessage implements StatusOrBuilder {
    static final StatusMessage defaultInstance;
    private static volatile MessageParser parser;

    static {
        StatusMessage instance = new StatusMessage();
        defaultInstance = instance;
        GeneratedMessage.registerDefaultInstance(StatusMessage.class, instance);
    }

    private StatusMessage() {
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        MessageParser result;
        switch(method) {
            case GET_PARSER:
                result = parser;
                if (result == null) {
                    synchronized(StatusMessage.class) {
                        result = parser;
                        if (result == null) {
                            result = new DefaultInstanceParser(defaultInstance);
                            parser = result;
                        }
                    }
                }

                return result;
            default:
                throw new UnsupportedOperationException();
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte)1;
            case NEW_BUILDER:
                return new StatusBuilder();
            case NEW_MUTABLE_INSTANCE:
                return new StatusMessage();
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[0];
                return newMessageInfo(defaultInstance, "\u0001\0", objects);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
    }

    public static MessageParser getParser() {
        return defaultInstance.getParserForType();
    }
}
