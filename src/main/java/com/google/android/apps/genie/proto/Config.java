package com.google.android.apps.genie.proto;

/**
 * Field numbers 1 to 20 for the settings that switch kinds of results on or off, each ENABLE_ name
 * matching one feature such as ads, listings, news or weather.
 */
public interface Config {
  int ENABLE_ADS = 1;
  int ENABLE_LISTINGS = 2;
  int ENABLE_NAV_SUGGEST = 3;
  int ENABLE_CATEGORIES = 4;
  int ENABLE_FRIENDS = 5;
  int ENABLE_QUERY_SUGGEST = 6;
  int ENABLE_RED_PIN = 7;
  int ENABLE_SEARCH_HISTORY = 8;
  int ENABLE_EMAIL = 9;
  int ENABLE_CALENDAR = 10;
  int ENABLE_ONEBOX = 11;
  int ENABLE_SEARCH_HISTORY_DECORATION = 12;
  int ENABLE_ZEITGEIST = 13;
  int ENABLE_UPDATES = 14;
  int ENABLE_NEWS = 15;
  int ENABLE_WEATHER = 16;
  int ENABLE_MATS_CATS_SUGGEST = 17;
  int ENABLE_GCATS_SUGGEST = 18;
  int ENABLE_LOCAL_SUGGEST = 19;
  int ENABLE_CATEGORIES_GCATS = 20;
}
