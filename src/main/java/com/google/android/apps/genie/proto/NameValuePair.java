package com.google.android.apps.genie.proto;

/**
 * A protobuffer designed to pass a single name=value pair.
 */
public interface NameValuePair {
  // The name.
  int NAME = 1;
  
  // The value.
  int VALUE = 2;
}
