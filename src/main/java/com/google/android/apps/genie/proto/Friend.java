/*
 * Field numbers for a friend: name, location, location text, status and photo URL.
 */
package com.google.android.apps.genie.proto;

/** Protocol Buffers for Genie */
public interface Friend {
  int NAME = 1;
  int LOCATION = 2;
  int LOCATION_STRING = 3;
  int STATUS = 4;
  int PHOTO_URL = 5;
}
