/*
 * Field numbers for news settings: topics, stories per topic and geo section options.
 */
package com.google.android.apps.genie.proto;

public interface NewsConfig {
  // news topic
  int TOPIC = 1;
  // custom topic
  int CUSTOM_TOPIC = 2;
  // stories per topic.
  int STORIES_PER_TOPIC = 3;
  int PASS_GAIA_ID = 4;
  int CREATE_GEO_SECTION = 5;
  int GEO_SECTION_OVERRIDE = 6;
}
