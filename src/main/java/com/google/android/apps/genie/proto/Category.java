/*
 * Field numbers for a category message: id and name, weight, count and score fields, then
 * subcategory and listing.
 */
package com.google.android.apps.genie.proto;

public interface Category {
  int CATEGORY_ID = 1;
  int CATEGORY_NAME = 2;
  int WEIGHT = 3;
  int COUNT = 4;
  int TIME_BOOST = 5;
  int CHILD_PROMINENCE_SCORE = 6;
  int DENSITY_SCORE = 7;
  int DISTANCE_SCORE = 8;
  int SUBCATEGORY = 9;
  int LISTING = 10;
}
