/*
 * Supplies WeatherView instances to the ViewBuilder base from the shared MiniWidgetModel.
 * buildView makes a view when a forecast exists and records the model's update time. isStale
 * compares that time with the model, and buildFailedView chooses a fallback view that explains why
 * no weather is shown.
 */
package com.google.android.apps.genie.geniewidget.view;

import android.app.Activity;
import android.view.View;

import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetModel;
import com.google.android.apps.genie.geniewidget.network.GenieRequest;

public class WeatherViewBuilder extends ViewBuilder<WeatherView> {
  private View.OnClickListener weatherSettingRequestListener;
  private GenieApplication genie;
  /** MiniWidget model **/
  private final MiniWidgetModel model;

  public WeatherViewBuilder(Activity context,
      View.OnClickListener weatherSettingRequestListener, int refreshHintIcon) {
    super(context, null, refreshHintIcon, null);
    this.genie = (GenieApplication) context.getApplication();
    this.model = genie.getMiniWidgetModel();
    this.weatherSettingRequestListener = weatherSettingRequestListener;
  }

  /**
   * Returns null when the model has no forecast; the saved timestamp lets isStale tell whether the
   * model has newer data.
   */
  @Override
  public WeatherView buildView() {
    if (model.getWeatherForecast() != null) {
      curView = WeatherView.createWeatherView(context, model.getWeatherForecast());
      curViewTimestamp = model.getLastUpdateTime();
      return curView;
    }
    return null;
  }

  /**
   * The unknown-location view is chosen only when a last request exists and carries neither a real
   * nor a fake location; every other case gets the network-failure view.
   */
  @Override
  protected View buildFailedView() {
    GenieRequest request = genie.getMiniWidgetController().getLastRequest();
    WeatherUnknownView.WeatherUnknownViewType type =
        (request != null) && (request.getLocation() == null)
              && (request.getFakeLocation() == null)
            ? WeatherUnknownView.WeatherUnknownViewType.UNKNOWN_LOCATION
            : WeatherUnknownView.WeatherUnknownViewType.NETWORK_FAILURE;
    return WeatherUnknownView.createWeatherUnknowView(context, type,
        weatherSettingRequestListener);
  }

  /**
   * Stale only when a view has been built and the model has updated since then; without a view it
   * is never stale.
   */
  @Override
  protected boolean isStale() {
    return curViewTimestamp < model.getLastUpdateTime() && curView != null;
  }
}
