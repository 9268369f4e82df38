/*
 * Holds one field number, for the search query.
 */
package com.google.android.apps.genie.proto;

public interface RedPinSearch {
  // Original search query to match against an ad.
  int QUERY = 1;
}
