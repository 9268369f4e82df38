package com.google.android.apps.genie.proto;

/*****************************************************************
 * Represents a Search History record.
 *****************************************************************/
public interface SearchHistory {
  // Query that the user searched for.
  int QUERY = 1;
  // An "extra" onebox result for this query.
  int ONEBOX = 2;
}
