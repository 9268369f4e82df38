/*
 * Field numbers for a client category: id, name, distance, snippet, count and search terms.
 */
package com.google.android.apps.genie.proto;

public interface ClientCategory {
  int CATEGORY_ID = 1;
  int CATEGORY_NAME = 2;
  int DISTANCE = 3;
  int SNIPPET = 4;
  int COUNT = 5;
  int CATEGORY_SEARCH_TERMS = 6;
}
