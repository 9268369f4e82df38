/*
 * Field numbers for a local ad: three text lines, URLs, map details such as phone and street,
 * company name and a phone tracking URL.
 */
package com.google.android.apps.genie.proto;

public interface LocalBusinessAd {
  int LINE1 = 1;
  int LINE2 = 2;
  int LINE3 = 3;
  int URL = 4;
  int VISIBLE_URL = 5;

  // Additional info for showing on map
  int PHONE = 6;
  int STREET = 7;
  int CITY = 8;
  int POSTCODE = 9;

  int COMPANY_NAME = 10;
  int PHONE_CLICK_TRACKING_URL = 11;
}
