/*
 * Shows a weather placeholder message for either a network failure or an unknown location, with an
 * optional clickable action for the unknown-location case. The static factory inflates the layout
 * and then calls init to fill in the text and wire the action. onMeasure forces a fixed height no
 * matter what the parent offers.
 */
package com.google.android.apps.genie.geniewidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.apps.genie.geniewidget.R;

public class WeatherUnknownView extends RelativeLayout {
  
  public enum WeatherUnknownViewType {
    NETWORK_FAILURE, UNKNOWN_LOCATION
  }
  
  public WeatherUnknownView(Context context) {
    super(context);
  }

  public WeatherUnknownView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public static WeatherUnknownView createWeatherUnknowView(Context context,
      WeatherUnknownViewType type, OnClickListener actionClick) {
    LayoutInflater inflater = LayoutInflater.from(context);

    WeatherUnknownView unknowView = (WeatherUnknownView) inflater.inflate(
        R.layout.weather_unknown_view, null);
    unknowView.init(type, actionClick);

    return unknowView;
  }

  private void init(WeatherUnknownViewType type, OnClickListener actionClick) {
    // Both views must exist in the inflated weather_unknown_view layout, or the casts return null
    // and the setText calls below fail.
    TextView messageView = (TextView) findViewById(R.id.WeatherUnknownMessage);
    TextView actionView = (TextView) findViewById(R.id.WeatherUnknownAction);

    if (WeatherUnknownViewType.NETWORK_FAILURE == type) {
      messageView.setText(R.string.weather_no_weather_message);
      // INVISIBLE hides the action but keeps its space in the layout.
      actionView.setVisibility(INVISIBLE);
    } else {
      // Any type other than NETWORK_FAILURE, including null, shows the unknown-location message
      // and action.
      messageView.setText(R.string.weather_no_location_message);
      actionView.setText(R.string.weather_no_location_action);
      actionView.setOnClickListener(actionClick);
    }
  }
  
  /**
   * Height in pixels that onMeasure always applies as an exact size.
   */
  private static final int FIX_FULL_SCREEN_HEIGHT = 362;
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The width spec passes through unchanged; only the height is overridden, so the parent's
    // height limit is ignored.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(FIX_FULL_SCREEN_HEIGHT, MeasureSpec.EXACTLY));
  }
}
