/*
 * Shows the location and temperature-unit settings screen, and sends the custom-location entry to
 * CustomLocationPreferences. onCreate attaches that intent once. onResume refreshes the location
 * summary and the use-my-location checkbox from the app's shared preferences and seeds the Celsius
 * checkbox from the default locale when nothing has been stored yet.
 */
package com.google.android.apps.genie.geniewidget.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.utils.LocaleUtils;

import java.util.Locale;

public class LocationPreferences extends PreferenceActivity {
  private PreferenceScreen customLocation;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    addPreferencesFromResource(R.xml.location_preferences);

    customLocation = (PreferenceScreen) findPreference("key_screen_set_location");
    customLocation.setIntent(new Intent(this, CustomLocationPreferences.class));
  }

  @Override
  protected void onResume() {
    super.onResume();
    String location = GenieApplication.getPrefs().getString(
        getString(R.string.pref_key_prefer_location), null);
    // This runs in onResume, so the summary is refreshed each time the user returns from the
    // location screen; a null stored location falls back to the generic description.
    if (location != null) {
      customLocation.setSummary(location);
    } else {
      customLocation.setSummary(R.string.pref_set_location_desc);
    }
    // A place search switches "use my location" off behind this screen, so the box is reread.
    ((CheckBoxPreference) findPreference(getString(R.string.pref_key_use_my_location))).setChecked(
        GenieApplication.getGeniePrefs().useMyLocation());

    // Use celsius preference
    CheckBoxPreference tempUnits = (CheckBoxPreference) findPreference(
        getString(R.string.pref_key_use_celsius));
    // The checkbox is set from the locale and committed only when the "temperature_unit_celsius"
    // entry is absent, so a value that is already stored is left untouched.
    if (!getPreferenceManager().getSharedPreferences().contains("temperature_unit_celsius")) {
      tempUnits.setChecked(LocaleUtils.prefersCelsius(Locale.getDefault()));
      tempUnits.getEditor().commit();
    }
  }
}
