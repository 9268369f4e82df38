/*
 * Two field numbers, for a score and its factors; ScoreFactor names the fields of a factor.
 */
package com.google.android.apps.genie.proto;

public interface Score {
  // Current overall score of the item
  int SCORE = 1;
  // Contains the scoring factors and weights behind the score
  int FACTOR = 2;
}
