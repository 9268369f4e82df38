/*
 * Field numbers for a local business result: name, phone, address, URL, score, rating, location,
 * distance text and open state.
 */
package com.google.android.apps.genie.proto;

public interface LocalBusinessListing {
  int NAME = 1;
  int PHONE_NUMBER = 2;
  int ADDRESS = 3;
  int URL = 4;
  int SCORE = 5;
  int STAR_RATING = 6;
  int LOCATION = 7;
  int CLUSTER_DOC_ID = 8;
  int DISTANCE_STRING = 9;
  int NUM_REVIEWS = 10;
  int IS_BUSINESS_OPEN = 11;
}
