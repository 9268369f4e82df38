/*
 * Constants for a onebox entry: the ONEBOX_TYPE_ values for its TYPE field, and the field numbers
 * of the message itself.
 */
package com.google.android.apps.genie.proto;

/*****************************************************************
 *
 * OneboxResult holds information about a Onebox Genie Entry.
 *
 *****************************************************************/
public interface OneboxResult {
  /**
   * Type values run from 1 to 6; SearchHistoryOnebox repeats 1 to 5 under the same names.
   */
  int ONEBOX_TYPE_FINANCE = 1;
  int ONEBOX_TYPE_NEWS = 2;
  int ONEBOX_TYPE_WEATHER = 3;
  int ONEBOX_TYPE_SHOWTIMES = 4;
  int ONEBOX_TYPE_CURRENCY = 5;
  int ONEBOX_TYPE_FLIGHT = 6;

  // Indicates the type of onebox that was returned.
  int TYPE = 1;

  // Click parameters.
  int CLICK_PARAMS = 2;

  /**
   * This represents the Onebox's content at the moment of rendering.
   */
  int RENDERING = 4;

  /**
   * Field numbers are declared out of order here; QUERY is 5 and VALUE is 3.
   */
  int QUERY = 5;

  int VALUE = 3;

  // Whether the onebox was used to service a search history item.
  int IS_FROM_HISTORY = 6;

  int RESULT_URL = 7;

  int PHONE_NUMBER = 8;
  
  int CLUSTER_DOC_ID = 9;
}
