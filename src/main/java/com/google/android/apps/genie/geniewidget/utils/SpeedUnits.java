package com.google.android.apps.genie.geniewidget.utils;

import android.content.Context;

import com.google.android.apps.genie.geniewidget.R;

/**
 * Units of measurement for speed.
 */
public enum SpeedUnits {
  /** Miles per hour. */
  MPH(R.string.speed_units_mph),
  /** Kilometers per hour. */
  KM_H(R.string.speed_units_kmh),
  /** Meters per second. */
  M_S(R.string.speed_units_ms);

  /**
   * Resource id of the unit label; getLabel resolves it with the given context's resources.
   */
  public final int stringId;

  SpeedUnits(int stringId) {
    this.stringId = stringId;
  }

  public String getLabel(Context context) {
    return context.getString(stringId);
  }

}
