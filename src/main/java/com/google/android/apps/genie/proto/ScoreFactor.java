/*
 * Field numbers of one scoring factor: name, boost, weight, booster name and description.
 */
package com.google.android.apps.genie.proto;

public interface ScoreFactor {
  // Name of this scoring factor
  int NAME = 1;
  int BOOST = 2;
  int WEIGHT = 3;
  // Name of the booster.
  int BOOSTER = 4;
  // Optional additional description string for the score.
  int DESC = 5;
}
