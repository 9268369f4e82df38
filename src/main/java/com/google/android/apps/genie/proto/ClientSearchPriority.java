/*
 * Holds search type values, priority bounds and the TYPE field number; equal values here, such as
 * 1 or 3, mean different things depending on the name.
 */
package com.google.android.apps.genie.proto;

public interface ClientSearchPriority {
  int CLIENT_SEARCH_TYPE_HISTORY = 1;
  int CLIENT_SEARCH_TYPE_CONTACT = 2;
  int CLIENT_SEARCH_TYPE_EMAIL = 3;
  int MAX_PRIORITY = 3;
  int MIN_PRIORITY = 4;
  int PRIORITY_MULTIPLIER = 2;
  int TYPE = 1;
}
