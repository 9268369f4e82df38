package com.google.android.apps.genie.geniewidget;

public final class GenieWidgetAck extends GeneratedMessage implements GenieWidgetAckOrBuilder {
  private static volatile Parser parser;
  public static final GeneratedExtension extension;
  static final GenieWidgetAck defaultInstance = new GenieWidgetAck();

  private GenieWidgetAck() {
  }

  public static GenieWidgetAck getDefaultInstance() {
    return defaultInstance;
  }

  static {
    GeneratedMessage.registerDefaultInstance(GenieWidgetAck.class, defaultInstance);
    extension = GeneratedMessage.newSingularGeneratedExtension(ContainingMessage.getDefaultInstance(), getDefaultInstance(), getDefaultInstance(), null, 17705363, FieldType.MESSAGE, GenieWidgetAck.class);
  }

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: return new GenieWidgetAck();
      case NEW_BUILDER: return new GenieWidgetAckBuilder();
      case BUILD_MESSAGE_INFO: return newMessageInfo(defaultInstance, "\u0001\u0000", new Object[] {});
      case GET_DEFAULT_INSTANCE: return defaultInstance;
      case GET_PARSER: {
        Object object = parser;
        if (object == null) {
          synchronized (GenieWidgetAck.class) { 
            object = parser;
            if (object == null) {
              object = parser = new DefaultInstanceParser(defaultInstance);
            }
          }
        }
        return object;
      }
      case GET_MEMOIZED_IS_INITIALIZED: return (byte) 1;
      case SET_MEMOIZED_IS_INITIALIZED: return null;
    }
    throw new UnsupportedOperationException();
  }
}
