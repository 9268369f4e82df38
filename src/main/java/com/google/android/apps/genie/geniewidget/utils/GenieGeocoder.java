/*
 * Reverse-geocodes a latitude and longitude with the platform Geocoder, asks for a single result,
 * and has AddressParser turn it into a short label that is then logged and returned.
 */
package com.google.android.apps.genie.geniewidget.utils;

import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.google.android.apps.genie.geniewidget.util.AddressParser;

import java.io.IOException;
import java.util.List;

public class GenieGeocoder {
  
  private final Geocoder geo;
  private final AddressParser addressParser = new AddressParser();
  
  public GenieGeocoder(Geocoder geo) {
    this.geo = geo;
  }

  public String reverseGeocode(double latitude, double longitude) throws IOException {
    // An IOException from getFromLocation reaches the caller unchanged.
    String speciallyFormattedString =
        buildLocationString(geo.getFromLocation(latitude, longitude, 1));
    
    Log.d("Genie", "Geocoded location: " + latitude + "," + longitude +
                   " and got: " + speciallyFormattedString);
    
    return speciallyFormattedString;
  }

  private String buildLocationString(List<Address> addresses) {
    // A null or empty result list gives null, and that null is also what gets logged.
    if (addresses == null || addresses.size() < 1) {
      return null;
    }
    Address address = addresses.get(0);
    return addressParser.getLocationString(address);
  }
}
