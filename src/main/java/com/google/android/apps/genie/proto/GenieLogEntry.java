/*
 * Constants for a client log record: click type values, the field numbers of the record, and
 * search action values.
 */
package com.google.android.apps.genie.proto;

/*****************************************************************
 *
 * GenieLogEntry is used to store client log data on an event.
 *
 *****************************************************************/
public interface GenieLogEntry {
  // Actions taken by the user on an ad.
  int CLICK_TYPE_AD = 1;
  int CLICK_TYPE_AD_MAP = 2;
  int CLICK_TYPE_AD_CLICK_TO_CALL = 3;

  // This represents a click on a local business result.
  int CLICK_TYPE_LISTING = 4;
  int CLICK_TYPE_LISTING_MAP = 5;
  int CLICK_TYPE_LISTING_CLICK_TO_CALL = 6;

  // This represents a click on a navigational suggestion.
  int CLICK_TYPE_SUGGESTION_NAV = 7;
  // This represents a click on a query suggestion.
  int CLICK_TYPE_SUGGESTION_QUERY = 8;

  /**
   * These field numbers overlap the click type values above, so CLICK_TYPE is field 4 while
   * CLICK_TYPE_LISTING is the value 4.
   */
  int EVENT_ID = 1;
  int RELATED_EVENT_ID = 2;
  int SEARCH_ACTION = 3;
  int CLICK_TYPE = 4;

  int CLICK_POSITION = 5;
  int QUERY = 6;
  int IMPRESSION = 7;
  int MASF_CLIENT_INFO = 257;

  /**
   * Values for the SEARCH_ACTION field, the same as the first three in GenieLogRequest.
   */
  int SEARCH_ACTION_ASSISTED_QUERY_REQUEST = 1;
  int SEARCH_ACTION_ASSISTED_QUERY_CLICKED = 2;
  int SEARCH_ACTION_ASSISTED_QUERY_IGNORED = 3;
}
