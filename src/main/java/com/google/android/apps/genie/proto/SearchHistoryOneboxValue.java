package com.google.android.apps.genie.proto;

/*****************************************************************
 *
 * A cached SearchHistoryOnebox result entry containing a KEY/VALUE pair.
 *
 *****************************************************************/
public interface SearchHistoryOneboxValue {
  // The key of the key/value pair.
  int KEY = 1;

  // The value of the key/value pair.
  int VALUE = 2;
}
