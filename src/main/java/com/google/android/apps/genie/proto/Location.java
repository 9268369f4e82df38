/*
 * Field numbers for a point: latitude, longitude and accuracy.
 */
package com.google.android.apps.genie.proto;

public interface Location {
  int LATITUDE = 1;
  int LONGITUDE = 2;
  int ACCURACY = 3;
}
