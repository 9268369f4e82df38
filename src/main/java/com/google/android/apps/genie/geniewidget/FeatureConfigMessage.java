package com.google.android.apps.genie.geniewidget;

public final class FeatureConfigMessage extends GeneratedMessage implements FeatureConfigOrBuilder {
    static final FeatureConfigMessage defaultInstance;
    public static final GeneratedExtension extension;
    private static volatile MessageParser parser;

    static {
        FeatureConfigMessage instance = new FeatureConfigMessage();
        defaultInstance = instance;
        GeneratedMessage.registerDefaultInstance(FeatureConfigMessage.class, instance);
        extension = GeneratedMessage.newSingularGeneratedExtension(ExtensionRegistry.getDefaultInstance(), getDefaultInstance(), getDefaultInstance(), null, 147977266, FieldType.MESSAGE, FeatureConfigMessage.class);
    }

    private FeatureConfigMessage() {
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        MessageParser result;
        switch(method) {
            case GET_PARSER:
                result = parser;
                if (result == null) {
                    synchronized(FeatureConfigMessage.class) {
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
                return new FeatureConfigBuilder();
            case NEW_MUTABLE_INSTANCE:
                return new FeatureConfigMessage();
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[0];
                return newMessageInfo(defaultInstance, "\u0001\0", objects);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
    }

    public static FeatureConfigMessage getDefaultInstance() {
        return defaultInstance;
    }
}
