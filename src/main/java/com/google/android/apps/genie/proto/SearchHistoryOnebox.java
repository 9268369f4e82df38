/*
 * Constants for the onebox attached to a search history item: the ONEBOX_TYPE_ values for its TYPE
 * field, and the field numbers of the record.
 */
package com.google.android.apps.genie.proto;

/*****************************************************************
 * Onebox record attached to a search history item.
 *****************************************************************/
public interface SearchHistoryOnebox {
  // Indicates the display type of onebox that was returned.
  int TYPE = 1;
  /**
   * Same numbers and names as the OneboxResult types 1 to 5.
   */
  int ONEBOX_TYPE_FINANCE = 1;
  int ONEBOX_TYPE_NEWS = 2;
  int ONEBOX_TYPE_WEATHER = 3;
  int ONEBOX_TYPE_SHOWTIMES = 4;
  int ONEBOX_TYPE_CURRENCY = 5;

  int VALUE = 3;

  // Click parameters.
  int CLICK_PARAMS = 2;
}
