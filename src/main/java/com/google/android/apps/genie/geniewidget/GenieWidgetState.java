package com.google.android.apps.genie.geniewidget;

public final class GenieWidgetState extends GeneratedMessage implements GenieWidgetStateOrBuilder {
  private static volatile Parser parser;
  public static final GeneratedExtension widgetStateExtension;
  static final GenieWidgetState defaultInstance = new GenieWidgetState();
  private byte memoizedIsInitialized = (byte) 2;
  // Field names are resolved by name through the message info below.
  private String c = "";
  private String d = "";
  private int b;

  private GenieWidgetState() {
  }

  public static GenieWidgetState getDefaultInstance() {
    return defaultInstance;
  }

  static {
    GeneratedMessage.registerDefaultInstance(GenieWidgetState.class, defaultInstance);
    widgetStateExtension = GeneratedMessage.newSingularGeneratedExtension(ContainingMessage.getDefaultInstance(), getDefaultInstance(), getDefaultInstance(), null, 5238355, FieldType.MESSAGE, GenieWidgetState.class);
  }

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: return new GenieWidgetState();
      case NEW_BUILDER: return new GenieWidgetStateBuilder();
      case BUILD_MESSAGE_INFO: return newMessageInfo(defaultInstance, "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0002\u0001\u0508\u0000\u0002\u0508\u0001", new Object[] {"b", "c", "d"});
      case GET_DEFAULT_INSTANCE: return defaultInstance;
      case GET_PARSER: {
        Object object = parser;
        if (object == null) {
          synchronized (GenieWidgetState.class) { 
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
