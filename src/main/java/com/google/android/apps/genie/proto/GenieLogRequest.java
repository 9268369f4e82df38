/*
 * Constants for an analytics request: search action values, click type values, field numbers for
 * click, latency and connection data, and connection type values.
 */
package com.google.android.apps.genie.proto;

/*****************************************************************
 *
 * GenieLogRequest is sent on client-side analytics events.
 *
 *****************************************************************/
public interface GenieLogRequest {
  /**
   * Values for SEARCH_ACTION; GenieLogEntry uses the same 1 to 3 and has no 4.
   */
  int SEARCH_ACTION_ASSISTED_QUERY_REQUEST = 1;
  int SEARCH_ACTION_ASSISTED_QUERY_CLICKED = 2;
  int SEARCH_ACTION_ASSISTED_QUERY_IGNORED = 3;
  int SEARCH_ACTION_ASSISTED_SAVED_QUERY_CLICKED = 4;

  int CLICK_TYPE_AD = 1;
  int CLICK_TYPE_AD_MAP = 2;
  int CLICK_TYPE_AD_CLICK_TO_CALL = 3;
  /**
   * Click type values run from 1 to 14 without repeats; the add-to-contacts values take 13 and 14
   * instead of sitting next to their groups.
   */
  int CLICK_TYPE_AD_ADD_TO_CONTACTS = 13;

  int CLICK_TYPE_LISTING = 4;
  int CLICK_TYPE_LISTING_MAP = 5;
  int CLICK_TYPE_LISTING_CLICK_TO_CALL = 6;
  int CLICK_TYPE_LISTING_ADD_TO_CONTACTS = 14;

  int CLICK_TYPE_RED_PIN = 9;

  int CLICK_TYPE_ONEBOX = 10;

  int CLICK_TYPE_SUGGESTION_NAV = 7;
  int CLICK_TYPE_SUGGESTION_QUERY = 8;

  int CLICK_TYPE_INTERSTITIAL = 11;

  int CLICK_TYPE_SUGGESTION_HISTORY = 12;

  // Click type fields.
  int CLICK_TYPE = 4;
  int CLICK_POSITION = 5;
  int QUERY = 6;
  int RELATED_EVENT_ID = 2;
  int SEARCH_ACTION = 3;

  int USER_VISIBLE_LATENCY = 8;

  int CONNECTION_TYPE = 9;
  int NETWORK_ROUNDTRIP_LATENCY = 10;

  // Connection type values.
  int CONNECTION_TYPE_WIFI = 9;
  /**
   * Connection type values share numbers with the fields above: WIFI shares 9 with
   * CONNECTION_TYPE, and UNKNOWN shares 10 with NETWORK_ROUNDTRIP_LATENCY.
   */
  int CONNECTION_TYPE_GPRS = 1;
  int CONNECTION_TYPE_EDGE = 3;
  int CONNECTION_TYPE_UMTS = 4;
  int CONNECTION_TYPE_CDMA = 5;
  int CONNECTION_TYPE_EVDO0 = 6;
  int CONNECTION_TYPE_EVDOA = 7;
  int CONNECTION_TYPE_CDMA_1_XRTT = 8;
  int CONNECTION_TYPE_UNKNOWN = 10;
}
