package com.google.android.apps.genie.geniewidget;

public final class SettingsMessage extends GeneratedMessage implements SettingsOrBuilder {
    static final SettingsMessage defaultInstance;
    private static volatile MessageParser parser;

    static {
        SettingsMessage instance = new SettingsMessage();
        defaultInstance = instance;
        GeneratedMessage.registerDefaultInstance(SettingsMessage.class, instance);
    }

    private SettingsMessage() {
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        MessageParser result;
        switch(method) {
            case GET_PARSER:
                result = parser;
                if (result == null) {
                    synchronized(SettingsMessage.class) {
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
                return new SettingsBuilder();
            case NEW_MUTABLE_INSTANCE:
                return new SettingsMessage();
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
