/*
 * Holds an immutable latitude, longitude and accuracy fix that can reverse geocode itself to a
 * city name. A Geocoder is created once in the constructor, only when the platform reports one
 * present, using the application context and the default locale of that moment; getGeocodedCity
 * reuses it.
 */
package com.google.android.apps.genie.geniewidget.model;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.apps.genie.geniewidget.GenieApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Represents a last known location fix for the user.
 */
public class GenieLocation {

    private final double lat;

    private final double lng;

    private final float accuracy;

    private Geocoder geocoder;

    public GenieLocation(double latitude, double longitude, float accuracy) {
        this.lat = latitude;
        this.lng = longitude;
        this.accuracy = accuracy;
        
        // Attempt to create a Geocoder for later use.
        if (Geocoder.isPresent()) {
            geocoder = new Geocoder(GenieApplication.getContext(), Locale.getDefault());    
        }
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public float getAccuracy() {
        return accuracy;
    }

    @Override
    public String toString() {
        // Example: 1.5, 2.0 and 10.0 print as "1.5, 2.0 +/-10.0".
        return lat + ", " + lng + " +/-" + accuracy;
    }
    
    /**
     * Returns the name of the city that contains this location, or null if the geocoder
     * cannot find the city for this location.
     */
    public String getGeocodedCity() {        
        // There are cases where the platform doesn't have the appropriate map data assets
        // needed to geocode on the device.
        if (Geocoder.isPresent() && geocoder != null) {
            try {
                // Asks for at most one address; Geocoder.getFromLocation blocks the calling thread
                // while it looks up.
                List<Address> addr = geocoder.getFromLocation(lat, lng, 1);
                if (addr != null && addr.size() != 0) {
                    Address first = addr.get(0);
                    String locality = first.getLocality();
                    if (locality != null) {
                        return locality;
                    }
                }
            } catch (IOException ex) {
                // Do nothing.
            }            
        }
        // Null covers every miss: no geocoder, an IOException, an empty result, or a first address
        // with no locality.
        return null;
    }
}
