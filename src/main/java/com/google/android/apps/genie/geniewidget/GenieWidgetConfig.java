package com.google.android.apps.genie.geniewidget;

public final class GenieWidgetConfig extends GeneratedMessage implements GenieWidgetConfigOrBuilder {
  private static volatile Parser parser;
  public static final GeneratedExtension configExtension;
  static final GenieWidgetConfig defaultInstance = new GenieWidgetConfig();
  private byte memoizedIsInitialized = (byte) 2;
  // Field names are resolved by name through the message info below.
  private GenieWidgetOptions e;
  private int b;
  private int c;
  private int d;

  private GenieWidgetConfig() {
  }

  public static GenieWidgetConfig getDefaultInstance() {
    return defaultInstance;
  }

  static {
    GeneratedMessage.registerDefaultInstance(GenieWidgetConfig.class, defaultInstance);
    configExtension = GeneratedMessage.newSingularGeneratedExtension(ContainingMessage.getDefaultInstance(), getDefaultInstance(), getDefaultInstance(), null, 2910452, FieldType.MESSAGE, GenieWidgetConfig.class);
  }

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: return new GenieWidgetConfig();
      case NEW_BUILDER: return new GenieWidgetConfigBuilder();
      case BUILD_MESSAGE_INFO: return newMessageInfo(defaultInstance, "\u0001\u0001\u0000\u0003\u008A\u008A\u0001\u0000\u0000\u0001\u008A\u0411A", new Object[] {"b", "c", "d", "e"});
      case GET_DEFAULT_INSTANCE: return defaultInstance;
      case GET_PARSER: {
        Object object = parser;
        if (object == null) {
          synchronized (GenieWidgetConfig.class) { 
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
