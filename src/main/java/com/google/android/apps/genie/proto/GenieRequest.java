/*
 * Field numbers of the request the client sends: location, query and config, country and HL, time
 * of day, category and ranking controls, news and weather configuration, timeouts, placerank and
 * sorting flags.
 */
package com.google.android.apps.genie.proto;

/*****************************************************************
 *
 * GenieRequest represents the information the client sends to the
 * server.
 *
 *****************************************************************/
public interface GenieRequest {
  // Location of the user
  int LOCATION = 1;
  // Query typed in by user so far
  int QUERY = 2;
  int DEBUG = 3;
  // Settings like enabled entry types.
  int CONFIG = 6;

  int COUNTRY_CODE = 32;
  int HL = 33;

  /**
   * These are declared out of numeric order; the number, not the position, identifies each field.
   */
  int PST_HOUR_OF_DAY = 35;
  int DAY_OF_WEEK = 34;
  int HOUR_OF_DAY = 31;

  int CATEGORY_ID_RESTRICT = 7;
  int CATEGORY_TREE_DEPTH_RESTRICT = 8;

  // These allow for overriding weights in the categories ranking
  int PROMINENCE_WEIGHT_OVERRIDE = 28;
  int DENSITY_WEIGHT_OVERRIDE = 29;
  int CARDINALITY_WEIGHT_OVERRIDE = 27;
  int DISTANCE_WEIGHT_OVERRIDE = 26;
  int TIMEBOOST_WEIGHT_OVERRIDE = 30;

  int USE_MATS_CATS_ORDERING = 37;

  int INCLUDE_EMPTY_CATEGORIES = 39;

  int INCLUDE_MATS_CATS_SEPARATORS = 38;

  int SEND_TIMING_INFO = 40;

  int DO_NOT_COLLAPSE_CATEGORIES = 36;

  /** News configuration. */
  int NEWS_CONFIG = 44;

  /** Weather configuration. */
  int WEATHER_CONFIG = 43;

  // Timeouts.
  int REQUEST_TIMEOUT_MS = 45;

  // Categories updates.
  int INCLUDE_UPDATES_IN_CATEGORIES = 46;

  // Placerank configuration.
  int PLACERANK_SCORING_ENABLED = 47;

  /**
   * These flags and the factor use numbers 47 to 53, declared out of order.
   */
  int DISTANCE_SORTING_ENABLED = 51;
  int CATEGORY_FILTERING_ENABLED = 53;

  int PLACERANK_DISTANCE_FACTOR = 50;

  int SEARCH_RADIUS_OPTIMIZATION_ENABLED = 49;

  int DEBUG_SCORING_ENABLED = 52;

  /**
   * These take the two highest field numbers in the request.
   */
  int X_GOOGLE_COUNTRY = 54;
  int X_GPROXY_RESTRICT = 55;
  
  // Session cookie.
  int SESSION_COOKIE = 4;
}
