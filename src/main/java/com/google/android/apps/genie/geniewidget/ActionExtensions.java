/*
 * Declares a repeated UserAction enum extension of WebContext with field number 127343345,
 * decoding its values through UserAction's value map.
 */
package com.google.android.apps.genie.geniewidget;

public final class ActionExtensions
{
  public static final GeneratedExtension actionExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(WebContext.getDefaultInstance(), null, UserAction.internalValueMap(), 127343345, FieldType.ENUM, false, UserAction.class);
}
