/*
 * Field numbers for one news story: title, link, guid, timestamp, topic and category, then display
 * fields.
 */
package com.google.android.apps.genie.proto;

public interface NewsStory {
  int TITLE = 1;
  int LINK_URL = 2;

  int GUID = 4;
  int TIMESTAMP = 6;
  int TOPIC = 7;
  int CATEGORY = 8;
  // Display properties.
  int SNIPPET = 9;
  int THUMBNAIL_URL = 10;
  int SOURCE = 11;
}
