/*
 * Wraps a WeatherDataProvider, built from the caller's context, so widget code can check for and
 * read weather data and forecasts. Separately, the static getCellSpans turns a widget's maximum
 * size in dp into a width and height CellSpec pair, using a fixed default when the size cannot be
 * read.
 */
package com.google.android.apps.genie.geniewidget.appwidget;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;

import com.google.android.apps.genie.geniewidget.WeatherData;
import com.google.android.apps.genie.geniewidget.provider.WeatherDataProvider;

import java.util.List;

class AppWidgetHelper {
	/**
	 * Width TWO and height THREE, used before Jelly Bean and whenever the widget options give no
	 * positive size.
	 */
	private static final Pair DEFAULT_CELL_SPANS = new Pair<>(
			CellSpec.TWO, CellSpec.THREE);

	private final WeatherDataProvider dataProvider;

	AppWidgetHelper(Context ctx) {
		dataProvider = new WeatherDataProvider(ctx);
	}
	
	WeatherData getWeatherData() {
		return dataProvider.getWeatherData();
	}
	
	boolean hasWeatherData() {
		return dataProvider.hasWeatherData();
	}
	
	List getForecasts() {
		return dataProvider.getForecasts();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	static Pair getCellSpans(AppWidgetManager manager, int appWidgetId) {
		Pair retPair;
		if (!isJellyBeanOrLater()) {
			retPair = DEFAULT_CELL_SPANS;
		} else {
			final Bundle bundle = manager.getAppWidgetOptions(appWidgetId);
			final int maxWidth = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
			final int maxHeight = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
			// Both sizes must be positive; Bundle.getInt reads a missing key as 0, which falls
			// back to the default.
			retPair = ((maxWidth > 0 && maxHeight > 0)
					? new Pair<>(toCellSpec(maxWidth), toCellSpec(maxHeight))
					: DEFAULT_CELL_SPANS);
		}
		return retPair;
	}

	private static boolean isJellyBeanOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * Picks the largest spec whose threshold the size reaches, e.g. 250 dp gives THREE, while 70
	 * dp still gives ONE.
	 */
	private static CellSpec toCellSpec(int dp) {
		return ((dp >= CellSpec.FOUR_AND_PLUS.threshold) ? CellSpec.FOUR_AND_PLUS :
				(dp >= CellSpec.THREE.threshold) ? CellSpec.THREE :
				(dp >= CellSpec.TWO.threshold) ? CellSpec.TWO : CellSpec.ONE);
	}

	enum CellSpec {
		ONE(80),
		TWO(160),
		THREE(240),
		FOUR_AND_PLUS(320);

		public final int threshold;

		CellSpec(int threshold) {
			this.threshold = threshold;
		}
	}
}
