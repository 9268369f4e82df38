/*
 * Provides device locations as GenieLocation values: the newest last-known fix across all
 * providers, or an asynchronous fix from the network provider delivered through a Callback. An
 * asynchronous request is single-shot. It ends with the first update or, after the timeout, with
 * the provider's last known fix. When a request from an outside caller fails, the shared
 * LocationMonitor starts its own chain of requests through the providers it lists. On success it
 * runs UpdateReceiver directly. stopMonitor cancels the monitor's pending listener.
 */
package com.google.android.apps.genie.geniewidget.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.apps.genie.geniewidget.miniwidget.UpdateReceiver;
import com.google.android.apps.genie.geniewidget.model.GenieLocation;
import com.google.android.apps.genie.geniewidget.utils.Callback;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Geographic location
 *
 */
public class GenieLocationProvider {
	private final Context ctx;
	/**
	 * One monitor per provider object, shared by every failed request; its start ignores calls
	 * while it already has a pending listener.
	 */
	private LocationMonitor locationMonitor;

	public GenieLocationProvider(Context ctx) {
		this.ctx = ctx;
		locationMonitor = new LocationMonitor();
	}

	private LocationManager getLocationManager() {
		Object providerService = ctx.getSystemService(Context.LOCATION_SERVICE);
		LocationManager aLocationManager = providerService == null ? null : (LocationManager) providerService;
		return aLocationManager;
	}

	/**
	 * Ignores its argument and always names the network provider.
	 */
	private String getLocationProvider(LocationManager aLocationManager) {
		return LocationManager.NETWORK_PROVIDER;
	}

	public GenieLocation getLastKnownLocation() {
		final LocationManager locationManager = getLocationManager();

		Location bestLocation = null;

		List<String> providers = locationManager.getAllProviders();
		Iterator<String> iter = providers.iterator();
		while (iter.hasNext()) {
			String provider = iter.next();
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null
					&& (bestLocation == null || bestLocation.getTime() < location.getTime())) {
				bestLocation = location;
			}
		}

		GenieLocation ll = null;
		if (bestLocation != null) {
			ll = new GenieLocation(
					bestLocation.getLatitude(),
					bestLocation.getLongitude(),
					bestLocation.getAccuracy()
			);
		}

		return ll;
	}

	public void requestCurrentLocation(Callback<GenieLocation> callback, long timeout) {
		LocationManager locationManager = getLocationManager();
		String provider = getLocationProvider(locationManager);

		// The listener created is not returned to outside callers, so only the monitor can later
		// remove its own pending listener.
		requestCurrentLocation(callback, timeout, provider);
	}

	/*
	 * async request loc
	 */
	private LocationListener requestCurrentLocation(final Callback<GenieLocation> callback,
													final long timeout, final String locationProvider) {
		final Timer timeoutTimer = new Timer();
		final AtomicBoolean delivered = new AtomicBoolean(false);
		final LocationManager locationManager = getLocationManager();

		final LocationListener listener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// Removing updates and cancelling the timer on the first delivery makes each
				// request report at most once from either source.
				if (!delivered.compareAndSet(false, true)) {
					return;
				}
				locationManager.removeUpdates(this);
				timeoutTimer.cancel();
				if (callback != null) {
					if (location != null) {
						GenieLocation loc = new GenieLocation(
								location.getLatitude(),
								location.getLongitude(),
								location.getAccuracy()
						);
						callback.success(loc);
					} else {
						// A null location arrives only from the timeout path, when the provider
						// has no last known fix.
						callback.failure(new Exception("No location or location request timed out."));
						// The monitor is itself a Callback, and this check keeps its own failures
						// from restarting it; those go to its failure method instead.
						if (!(callback instanceof LocationMonitor)) {
							locationMonitor.start();
						}
					}
				}
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
		};

		LocationListener thisListener = null;
		if (locationManager == null || locationProvider == null) {
			if (callback != null) {
				callback.failure(new Exception("No location or location request timed out."));
				if (!(callback instanceof LocationMonitor)) {
					locationMonitor.start();
				}
			}
		} else {
			thisListener = listener;
			// With a timeout of zero or less no timer is scheduled, and the request waits for a
			// real update.
			if (timeout > 0) {
				timeoutTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Runs on the Timer thread, not on the main looper that delivers real
						// updates.
						listener.onLocationChanged(locationManager.getLastKnownLocation(locationProvider));
					}
				}, timeout);
			}
			// A minimum time and distance of 0 ask for the first available update; callbacks
			// arrive on the application's main looper.
			locationManager.requestLocationUpdates(locationProvider, 0, 0, listener, ctx.getMainLooper());
		}

		// Null when no request was registered, which leaves the monitor without a listener to
		// remove.
		return thisListener;
	}

	public void stopMonitor() {
		if (locationMonitor != null) {
			locationMonitor.stop();
		}
	}


	private class LocationMonitor implements Callback<GenieLocation> {
		private LocationListener listener;
		private final String[] providers = {LocationManager.NETWORK_PROVIDER};
		/**
		 * Indexed in parallel with providers by current; the monitor moves to the next pair only
		 * while another provider remains.
		 */
		private final long[] timeouts = {1000 * 60, 1000 * 60 * 5};
		private int current;

		@Override
		public synchronized void failure(Exception err) {
			Log.d("Genie", "Can not get the location from " + providers[current]);
			// With one listed provider, 0 + 1 < 1 is false, so the first failure ends the chain
			// and clears listener, letting start run again later.
			if ((current + 1) < providers.length) {
				current += 1;
				listener = requestCurrentLocation(this, timeouts[current], providers[current]);
			} else {
				listener = null;
			}
		}

		@Override
		public synchronized void success(GenieLocation response) {
			Log.d("Genie", "Fix the location successfully from " + providers[current]);
			BroadcastReceiver update = new UpdateReceiver(false);
			// Calls the receiver's onReceive directly with a null intent instead of sending a
			// broadcast.
			update.onReceive(ctx, null);
			listener = null;
		}

		public synchronized void stop() {
			final LocationManager aLocationManager = getLocationManager();
			if (listener != null && aLocationManager != null) {
				aLocationManager.removeUpdates(listener);
				listener = null;
			}
		}

		public synchronized void start() {
			// A pending listener means a request is already running, so repeated failures
			// elsewhere do not stack requests.
			if (listener == null) {
				current = 0;
				listener = requestCurrentLocation(this, timeouts[current], providers[current]);
			}
		}
	}

}
