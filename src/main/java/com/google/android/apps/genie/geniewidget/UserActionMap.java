/*
 * Adapts UserAction.forNumber to the EnumLiteMap interface, so unmatched numbers such as 31 yield
 * null.
 */
package com.google.android.apps.genie.geniewidget;

class UserActionMap
  implements EnumLiteMap
{
  public UserAction lookupAction(int paramInt)
  {
    return UserAction.forNumber(paramInt);
  }
  
  @Override
  public EnumLite findValueByNumber(int paramInt)
  {
    return lookupAction(paramInt);
  }
}
