/*
 * Exercises the app's location lookup under Robolectric, with the shadow LocationManager playing
 * the network provider. The first test starts a refresh, waits for a listener to register, feeds a
 * fix, and checks the request and the forecast the server returned. The second test calls
 * requestCurrentLocation directly with a 50 ms timeout. It covers a lookup with a last known fix,
 * then one without, and checks that the resulting failure leaves a one-shot listener behind that
 * starts a refresh on the next fix. Fixes can only be simulated after a listener is registered, so
 * every test waits for one first.
 */
package com.google.android.apps.genie.geniewidget.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.apps.genie.geniewidget.AppHost;
import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.GenieRefreshService;
import com.google.android.apps.genie.geniewidget.model.GenieLocation;
import com.google.android.apps.genie.geniewidget.utils.Callback;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

/** Location fixes: from the network provider, the last known fix on timeout, and the monitor. */
@RunWith(RobolectricTestRunner.class)
public class GenieLocationProviderTest {

  @BeforeClass
  public static void startServer() throws IOException {
    // Starts the shared server once for the class; the forecast for the Sydney fix and the last
    // known London fix both come from the state it and AppHost.device() set up.
    AppHost.server();
  }

  /**
   * Builds a network-provider fix stamped with the current wall-clock time; only latitude,
   * longitude and time are set, so every other field keeps Location's defaults.
   */
  private static Location fix(double lat, double lng) {
    Location l = new Location(LocationManager.NETWORK_PROVIDER);
    l.setLatitude(lat);
    l.setLongitude(lng);
    l.setTime(System.currentTimeMillis());
    return l;
  }

  /**
   * Looked up from the application's LOCATION_SERVICE on every call, so the lambdas passed to
   * runUntil always query the current listener list.
   */
  private static ShadowLocationManager locations(GenieApplication app) {
    return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
  }

  /** A refresh that forces a fix waits for the network provider and asks for that place. */
  @Test
  public void forcedRefreshUsesTheFixFromTheNetworkProvider() {
    GenieApplication app = AppHost.device();
    GenieRefreshService.startService(app, false, true, true, true, false);
    // A fix simulated before any listener is registered would reach no one, so this waits up to
    // 5000 ms for the refresh to register.
    AppHost.runUntil(() -> !locations(app).getLocationUpdateListeners().isEmpty(), 5000);
    locations(app).simulateLocation(fix(-33.9, 151.2));
    // The request stays in flight until the server answers; the latitude is then compared with a
    // 1e-9 tolerance because it is a double.
    AppHost.runUntil(() -> !app.getMiniWidgetController().isRequestInFlight(), 20000);
    assertEquals(-33.9, app.getMiniWidgetController().getLastRequest().getLocation().getLat(), 1e-9);
    assertEquals("Sydney", app.getMiniWidgetModel().getWeatherForecast().getLocation());
  }

  /**
   * On timeout the provider's last known fix is the answer; with none the request fails and the
   * monitor waits for a fix, then starts a refresh.
   */
  @Test
  public void timeoutFallsBackToLastFixElseTheMonitorRefreshesOnAFix() {
    GenieApplication app = AppHost.device();
    // Holds either the GenieLocation from success or the Exception from failure, so null means no
    // answer yet; it is atomic because it is read from the runUntil condition.
    AtomicReference<Object> result = new AtomicReference<Object>();
    Callback<GenieLocation> callback = new Callback<GenieLocation>() {
      public void success(GenieLocation loc) {
        result.set(loc);
      }

      public void failure(Exception e) {
        result.set(e);
      }
    };
    // No update comes: the timeout answers with the provider's last fix (London).
    app.getGenieContext().requestCurrentLocation(callback, 50);
    AppHost.runUntil(() -> result.get() != null, 5000);
    assertEquals(51.5, ((GenieLocation) result.get()).getLat(), 1e-9);
    // The answered fix is also stored as the app-wide location, not only handed to the callback.
    assertEquals(51.5, GenieApplication.getLocation().getLat(), 1e-9);

    // With no last known fix, the timeout has nothing to fall back on, so the second request must
    // fail.
    locations(app).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
    // Reset first, or the wait below would see the earlier London answer at once.
    result.set(null);
    app.getGenieContext().requestCurrentLocation(callback, 50);
    // Waits for both the failure and exactly one remaining listener, which is the monitor left
    // waiting for a fix.
    AppHost.runUntil(() -> result.get() != null
        && locations(app).getLocationUpdateListeners().size() == 1, 5000);
    assertTrue(result.get() instanceof Exception);
    // No refresh may start before a fix arrives.
    assertNull(shadowOf(app).peekNextStartedService());

    locations(app).simulateLocation(fix(48.9, 2.3));
    // Runs the work posted to the main looper by the new fix, including the start of the refresh
    // service.
    shadowOf(Looper.getMainLooper()).idle();
    Intent refresh = shadowOf(app).peekNextStartedService();
    assertEquals(GenieRefreshService.class.getName(), refresh.getComponent().getClassName());
    assertTrue(refresh.getBooleanExtra("requestWeather", false));
    // The monitor unregisters after its first fix, so no listener is left.
    assertTrue(locations(app).getLocationUpdateListeners().isEmpty());
  }
}
