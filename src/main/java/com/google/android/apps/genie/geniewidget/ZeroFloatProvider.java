/*
 * A FloatProvider whose default value is 0.0; it passes its container straight to the superclass.
 */
package com.google.android.apps.genie.geniewidget;

class ZeroFloatProvider
  extends FloatProvider
{
  ZeroFloatProvider(ParentContainer paramParentContainer)
  {
    super(paramParentContainer);
  }
  
  @Override
  protected float getDefaultValue()
  {
    return 0.0F;
  }
}
