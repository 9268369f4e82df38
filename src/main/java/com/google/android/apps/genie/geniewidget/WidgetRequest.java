package com.google.android.apps.genie.geniewidget;

public final class WidgetRequest
  extends GeneratedMessageLite
  implements WidgetRequestOrBuilder
{
  static final WidgetRequest DEFAULT_INSTANCE = new WidgetRequest();
  private static volatile Parser PARSER;
  public static final GeneratedExtension statusExtension;
  // Fields b, c and d are looked up by name through the message info.
  private int b;
  private WidgetStatus c;
  private WidgetConfig d;
  private byte memoizedIsInitialized = 2;
  
  static
  {
    GeneratedMessageLite.registerDefaultInstance(WidgetRequest.class, DEFAULT_INSTANCE);
    statusExtension = GeneratedMessageLite.newSingularGeneratedExtension(WidgetConfig.getDefaultInstance(), getDefaultInstance(), getDefaultInstance(), null, 10071, FieldType.MESSAGE, WidgetRequest.class);
  }
  
  private WidgetRequest() {}
  
  public static WidgetRequest getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  @Override
  protected final Object dynamicMethod(MethodToInvoke paramMethodToInvoke, Object paramObject1, Object paramObject2)
  {
    switch (paramMethodToInvoke)
    {
    case NEW_MUTABLE_INSTANCE: 
      return new WidgetRequest();
    case NEW_BUILDER: 
      return new WidgetRequestBuilder();
    case BUILD_MESSAGE_INFO: 
      return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\0\u0001\u0004\u0005\u0002\0\0\u0002\u0004\u0409\u0004\u0005\u0409\u0005", new Object[] { "b", "c", "d" });
    case GET_DEFAULT_INSTANCE: 
      return DEFAULT_INSTANCE;
    case GET_PARSER: 
      Parser localParser = PARSER;
      if (localParser == null) {
        synchronized (WidgetRequest.class)
        {
          localParser = PARSER;
          if (localParser == null)
          {
            DefaultInstanceParser localDefaultParser = new DefaultInstanceParser(DEFAULT_INSTANCE);
            localParser = localDefaultParser;
            PARSER = localDefaultParser;
          }
        }
      }
      return localParser;
    case GET_MEMOIZED_IS_INITIALIZED: 
      return Byte.valueOf(this.memoizedIsInitialized);
    case SET_MEMOIZED_IS_INITIALIZED: 
      this.memoizedIsInitialized = (byte) (paramObject1 != null ? 1 : 0);
      return null;
    default: 
      throw new UnsupportedOperationException();
    }
  }
}
