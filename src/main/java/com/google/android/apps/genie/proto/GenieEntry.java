/*
 * Holds two groups of constants for one entry returned to the client: the ENTRY_TYPE_ values that
 * a type field can take, and the field numbers of the entry message.
 */
package com.google.android.apps.genie.proto;

/*****************************************************************
 *
 * GenieEntry - One entry of the data returned by Genie to the client.
 *
 *****************************************************************/
public interface GenieEntry {
  // Defined entry types.
  int ENTRY_TYPE_AD = 1;
  /**
   * The values are listed out of numeric order; search history takes 11 and is declared before
   * email's 7.
   */
  int ENTRY_TYPE_CATEGORY = 4;
  int ENTRY_TYPE_LISTING = 2;
  int ENTRY_TYPE_SUGGESTION = 3;
  int ENTRY_TYPE_FRIEND = 5;
  int ENTRY_TYPE_REDPIN = 6;
  int ENTRY_TYPE_SEARCH_HISTORY = 11;
  int ENTRY_TYPE_EMAIL = 7;  // E-mail search entry
  int ENTRY_TYPE_CALENDAR = 8;  // Local calendar events entry
  int ENTRY_TYPE_CATEGORY_LISTING = 9;
  int ENTRY_TYPE_CLIENT_CATEGORY = 10;
  int ENTRY_TYPE_ONEBOX = 12;
  int ENTRY_TYPE_ZEITGEIST = 13;
  int ENTRY_TYPE_UPDATES = 14;
  int ENTRY_TYPE_NEWS_STORY = 15;
  int ENTRY_TYPE_WEATHER_FORECAST = 16;

  /**
   * The field numbers reuse the ENTRY_TYPE_ range, so 4 is SUGGESTION here but a category type
   * above; read each number together with its group.
   */
  int TYPE = 1;
  int AD = 2;
  int LISTING = 3;
  int SUGGESTION = 4;
  int THE_FRIEND = 6;
  int SEARCH_HISTORY = 7;
  int REDPIN = 8;
  int CALENDAR = 9;
  int CLIENT_CATEGORY = 11;
  int ONEBOX = 12;
  int ZEITGEIST = 13;
  int UPDATE = 14;
  int NEWS_STORY = 15;
  int WEATHER_FORECAST = 16;
  int SCORE = 17;
  int SUGGEST_PRIORITY = 18;
}
