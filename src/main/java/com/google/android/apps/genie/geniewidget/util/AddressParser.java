/*
 * Builds a short place label from an Android Address by taking the first non-null of locality,
 * postal code, sub-admin area and admin area, in that order, and returns null when all four are
 * null.
 */
package com.google.android.apps.genie.geniewidget.util;

import android.location.Address;

public class AddressParser {

  /**
   * @param address The address to generate a string from
   * @return The preferred string representation of the given address
   */
  public String getLocationString(Address address) {
    return firstNonNull(1, address.getLocality(), address.getPostalCode(),
                        address.getSubAdminArea(),
                        address.getAdminArea());
  }

  /**
   * Return the first specified (non-null) number of string values, delimited by space
   */
  private String firstNonNull(int count, String... locations) {
    StringBuilder value = new StringBuilder();
    int numMatches = 0;

    for (String location : locations) {
      if (location != null) {
        value.append(location).append(" ");
        numMatches++;
        // With count 1 the first hit returns at once: a null locality and a postal code of "12345"
        // give "12345", and trim drops the appended space.
        if (numMatches >= count) {
          return value.toString().trim();
        }
      }
    }

    return null;
  }
}
