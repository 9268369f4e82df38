/*
 * Range checks for two enum kinds: each returns its argument unchanged when valid and otherwise
 * throws IllegalArgumentException, accepting 0 to 19 for DiversityCategoryType and 0 to 2 for
 * LinkType.
 */
package com.google.android.apps.genie.geniewidget;

public abstract class EnumValidators
{
  public static int validateDiversityCategoryType(int paramInt)
  {
    if ((paramInt < 0) || (paramInt > 19)) {
      throw new IllegalArgumentException(paramInt + " is not a valid enum DiversityCategoryType");
    }
    return paramInt;
  }
  
  public static int validateLinkType(int paramInt)
  {
    if ((paramInt < 0) || (paramInt > 2)) {
      throw new IllegalArgumentException(paramInt + " is not a valid enum LinkType");
    }
    return paramInt;
  }
}
