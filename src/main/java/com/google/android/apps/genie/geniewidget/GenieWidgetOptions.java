package com.google.android.apps.genie.geniewidget;

public final class GenieWidgetOptions extends GeneratedMessage implements GenieWidgetOptionsOrBuilder {
  private static volatile Parser parser;
  static final GenieWidgetOptions defaultInstance = new GenieWidgetOptions();
  private byte memoizedIsInitialized = (byte) 2;
  // Field names are resolved by name through the message info below.
  private int a;
  private String c = "";
  private String d = "";
  private boolean b;

  private GenieWidgetOptions() {
  }

  static {
    GeneratedMessage.registerDefaultInstance(GenieWidgetOptions.class, defaultInstance);
  }

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: return new GenieWidgetOptions();
      case NEW_BUILDER: return new GenieWidgetOptionsBuilder();
      case BUILD_MESSAGE_INFO: return newMessageInfo(defaultInstance, "\u0001\u0003\u0000\u0001\u008B\u008D\u0003\u0000\u0000\u0003\u008B\u0507\u0000\u008C\u0508\u0001\u008D\u0508\u0002", new Object[] {"a", "b", "c", "d"});
      case GET_DEFAULT_INSTANCE: return defaultInstance;
      case GET_PARSER: {
        Object object = parser;
        if (object == null) {
          synchronized (GenieWidgetOptions.class) { 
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
