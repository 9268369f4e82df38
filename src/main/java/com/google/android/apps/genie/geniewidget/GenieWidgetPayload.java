package com.google.android.apps.genie.geniewidget;

public final class GenieWidgetPayload extends GeneratedMessage implements GenieWidgetPayloadOrBuilder {
  private static volatile Parser parser;
  static final GenieWidgetPayload defaultInstance = new GenieWidgetPayload();
  private byte memoizedIsInitialized = (byte) 2;
  // Field names are resolved by name through the message info below.
  private PayloadDetails b;
  private int a;

  private GenieWidgetPayload() {
  }

  static {
    GeneratedMessage.registerDefaultInstance(GenieWidgetPayload.class, defaultInstance);
  }

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: return new GenieWidgetPayload();
      case NEW_BUILDER: return new GenieWidgetPayloadBuilder();
      case BUILD_MESSAGE_INFO: return newMessageInfo(defaultInstance, "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0001\u0001\u0409\u0000", new Object[] {"a", "b"});
      case GET_DEFAULT_INSTANCE: return defaultInstance;
      case GET_PARSER: {
        Object object = parser;
        if (object == null) {
          synchronized (GenieWidgetPayload.class) { 
            object = parser;
            if (object == null) {
              object = parser = new DefaultInstanceParser(defaultInstance);
            }
          }
        }
        return object;
      }
      case GET_MEMOIZED_IS_INITIALIZED: return memoizedIsInitialized;
      case SET_MEMOIZED_IS_INITIALIZED: memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1); return null;
    }
    throw new UnsupportedOperationException();
  }
}
