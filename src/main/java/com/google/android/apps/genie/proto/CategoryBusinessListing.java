/*
 * Field numbers for a business listing within a category: name, place page URL, scores, ratings,
 * location and open state.
 */
package com.google.android.apps.genie.proto;

public interface CategoryBusinessListing {
  int NAME = 1;
  int PLACEPAGE_URL = 4;
  int PROMINENCE_SCORE = 5;
  int WEIGHT = 6;
  int STAR_RATING = 7;
  int NUM_REVIEWS = 8;
  int LOCATION = 9;
  int CLUSTER_DOC_ID = 10;
  int CURRENTLY_OPEN = 11;
}
