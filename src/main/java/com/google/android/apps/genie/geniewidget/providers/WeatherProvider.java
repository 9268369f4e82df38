/*
 * Caches weather forecasts in two SQLite tables, daily and hourly, and serves them through content
 * URIs that carry a query timestamp and optionally a fake location. Writers call updateContent,
 * which first removes stale rows through deleteStale and then bulk inserts rows built by
 * WeatherAdapter through the content resolver, so they arrive in insert and delete here. Readers
 * call query with a timestamp path segment; query reads the unit and location preferences, starts
 * the refresh service when the newest stored data is more than a day older than that timestamp,
 * and picks table, columns and filter from the matched URI code. One DatabaseOpener, created in
 * onCreate, backs every operation.
 */
package com.google.android.apps.genie.geniewidget.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.GenieContext;
import com.google.android.apps.genie.geniewidget.GenieRefreshService;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.items.WeatherForecastItem;
import com.google.android.apps.genie.geniewidget.network.GenieRequest;
import com.google.android.apps.genie.geniewidget.util.Lists;
import com.google.android.apps.genie.geniewidget.utils.LocaleUtils;
import com.google.android.apps.genie.geniewidget.utils.Logger;

import java.util.ArrayList;
import java.util.Locale;

public class WeatherProvider extends ContentProvider {
    
    private static Logger log = Logger.LogFactory.getLogger();

    public static final Uri CONTENT_URI = Uri
            .parse("content://com.google.android.apps.genie.geniewidget.weather/weather");
    public static final Uri CURRENT_WEATHER_URI = CONTENT_URI.buildUpon().appendPath("current").build();
    public static final Uri DAILY_WEATHER_URI = CONTENT_URI.buildUpon().appendPath("daily").build();
    public static final Uri HOURLY_WEATHER_URI = CONTENT_URI.buildUpon().appendPath("hourly").build();
    /**
     * Codes 1 to 3 are the bare paths that insert and delete accept; 4 to 6 add a numeric
     * timestamp segment, and 7 to 9 add a fake location segment after it; query serves only 4 to
     * 9.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget.weather", "weather/current", 1);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget.weather", "weather/daily", 2);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget.weather", "weather/hourly", 3);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget.weather", "weather/current/#", 4);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget.weather", "weather/daily/#", 5);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget.weather", "weather/hourly/#", 6);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget.weather", "weather/current/#/*", 7);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget.weather", "weather/daily/#/*", 8);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget.weather", "weather/hourly/#/*", 9);
    }

    /**
     * Lists every daily column in table order, but converts the three temperature columns and
     * aliases them back to their own names, so readers find the same column names in either unit.
     */
    private static final String DAILY_FIELDS_FAHRENHEIT = 
        "_id, fakeLocation, location, timestamp, begins, ends, pointInTime, description, " +
        convertToFahrenheit("temperature") + ", " +
        convertToFahrenheit("highTemperature") + ", " +
        convertToFahrenheit("lowTemperature") + ", " +
        "chancePrecipitation, wind, humidity, sunrise, sunset, iconUrl, iconResId";
    
    /**
     * Omits pointInTime, high and low temperatures, sunrise and sunset, so an hourly cursor in
     * Fahrenheit has fewer columns than the "*" cursor used for Celsius.
     */
    private static final String HOURLY_FIELDS_FAHRENHEIT = 
        "_id, fakeLocation, location, timestamp, begins, ends, description, " +
        convertToFahrenheit("temperature") + ", " +
        "chancePrecipitation, wind, humidity, iconUrl, iconResId";
    
    /**
     * Stored temperatures are Celsius; for "temperature" this yields "round(1.8 * temperature +
     * 32) as temperature", turning 20 into 68 and -40 into -40.
     */
    private static String convertToFahrenheit(String celsius) {
        return "round(1.8 * " + celsius + " + 32) as " + celsius;
    }

    private class DatabaseOpener extends SQLiteOpenHelper {

        public DatabaseOpener(Context context) {
            // Raising the version number makes the framework call onUpgrade, which throws away
            // every cached row.
            super(context, "weather.db", null, 4);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            log.d("Genie", "Creating weather database");
            db.execSQL("CREATE TABLE tblDailyWeather("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "fakeLocation TEXT, location TEXT, timestamp INTEGER, "
                            + "begins INTEGER, ends INTEGER, pointInTime TEXT, "
                            + "description TEXT, temperature INTEGER, highTemperature INTEGER, "
                            + "lowTemperature INTEGER, chancePrecipitation INTEGER, "
                            + "wind TEXT, humidity TEXT, sunrise TEXT, sunset TEXT, "
                            + "iconUrl TEXT, iconResId INTEGER" + ");");
            db.execSQL("CREATE TABLE tblHourlyWeather("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "fakeLocation TEXT, location TEXT, timestamp INTEGER, "
                            + "begins INTEGER, ends INTEGER, pointInTime TEXT, description TEXT, "
                            + "temperature INTEGER, highTemperature INTEGER, "
                            + "lowTemperature INTEGER, chancePrecipitation INTEGER, "
                            + "wind TEXT, humidity TEXT, sunrise TEXT, sunset TEXT, "
                            + "iconUrl TEXT, iconResId INTEGER" + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            log.d("Genie", "Upgrading weather database");
            // Upgrading keeps no data: both tables are dropped and rebuilt empty by onCreate.
            db.execSQL("DROP TABLE IF EXISTS tblDailyWeather");
            db.execSQL("DROP TABLE IF EXISTS tblHourlyWeather");
            onCreate(db);
        }

    }

    private DatabaseOpener dbOpener;

    @Override
    public boolean onCreate() {
        dbOpener = new DatabaseOpener(getContext());
        return true;
    }

    /**
     * MAX always yields one row, so on an empty table the else branch runs and reads a NULL
     * maximum.
     */
    private long getUpdated(SQLiteDatabase db) {
        String maxTimestampQuery = "SELECT MAX(timestamp) FROM tblDailyWeather";
        Cursor c = db.rawQuery(maxTimestampQuery, null);
        if (c.getCount() == 0) {
            c.close();
            return 0;
        } else {
            c.moveToFirst();
            long updated = c.getLong(0);
            c.close();
            return updated;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        // Filters come only from the URI; any caller-supplied selection or arguments are rejected.
        if (!TextUtils.isEmpty(selection))
            throw new IllegalArgumentException("Selection not allowed for " + uri);
        if (selectionArgs != null && selectionArgs.length != 0)
            throw new IllegalArgumentException("Selection args not allowed for " + uri);
        // The timestamp is path segment 2, e.g. weather/daily/1000 splits into weather, daily,
        // 1000.
        if (uri.getPathSegments().size() < 3)
            throw new IllegalArgumentException("No timestamp in uri " + uri);

        GenieApplication app = (GenieApplication) getContext().getApplicationContext();
        // With no stored preference, the unit follows the default locale.
        boolean celsius = app.getGenieContext().getBooleanPreference(R.string.pref_key_use_celsius,
                LocaleUtils.prefersCelsius(Locale.getDefault()));
        boolean useMyLocation = app.getGenieContext().getBooleanPreference(
                R.string.pref_key_use_my_location, true);
        String fakeLocation = app.getGenieContext().getStringPreference(
                R.string.pref_key_prefer_location, "");
        String selectionArgs2[];
        String fields;
        String table;
        String where;

        SQLiteDatabase db = dbOpener.getReadableDatabase();
        String timestamp = uri.getPathSegments().get(2);

        long updated = getUpdated(db);
        // The timestamp is parsed here before the URI is matched, so a non-numeric segment fails
        // with NumberFormatException; e.g. with timestamp 1,000,000,000 the limit is 913,600,000,
        // and newest data at 900,000,000 starts a refresh, while the query still returns what is
        // cached.
        if (updated < Long.valueOf(timestamp) - DateUtils.DAY_IN_MILLIS) {
            GenieRefreshService.startService(getContext(), false, true, true, true, true);
        }

        int match = uriMatcher.match(uri);
        switch (match) {

        // Current weather is the newest stored row whose begins to ends span contains the
        // timestamp; the ORDER BY and LIMIT ride inside the where string because it is
        // concatenated into raw SQL.
        case 4:
            // Return the current weather.
            table = "tblDailyWeather";
            // Using the device location means matching rows stored with a NULL fakeLocation, which
            // insert guarantees when none was given.
            if (useMyLocation) {
                where = "fakeLocation IS NULL AND begins <= ? AND ends >= ? ORDER BY timestamp DESC LIMIT 1";
                selectionArgs2 = new String[] {
                        timestamp, timestamp
                };
            } else {
                where = "fakeLocation = ? AND begins <= ? AND ends >= ? ORDER BY timestamp DESC LIMIT 1";
                selectionArgs2 = new String[] {
                        fakeLocation, timestamp, timestamp
                };
            }
            fields = celsius ? "*" : DAILY_FIELDS_FAHRENHEIT;
            break;

        // Cases 5 and 6 always read NULL-fakeLocation rows, whatever the location preference; ends
        // >= timestamp keeps every period not yet over, including the current one, in no stated
        // order.
        case 5:
            // Return all daily forecasts, including the current weather
            table = "tblDailyWeather";
            where = "fakeLocation IS NULL AND ends >= ?";
            selectionArgs2 = new String[] {
                timestamp
            };
            fields = celsius ? "*" : DAILY_FIELDS_FAHRENHEIT;
            break;

        case 6:
            // Return all hourly forecasts
            table = "tblHourlyWeather";
            where = "fakeLocation IS NULL AND ends >= ?";
            selectionArgs2 = new String[] {
                timestamp
            };
            fields = celsius ? "*" : HOURLY_FIELDS_FAHRENHEIT;
            break;

        // The fake location comes from path segment 3 of the URI rather than from the stored
        // preference.
        case 7:
            // Return the current weather at the fake location
            if (uri.getPathSegments().size() < 4)
                throw new IllegalArgumentException("No fake location");
            table = "tblDailyWeather";
            where = "fakeLocation = ? AND begins <= ? AND ends >= ? ORDER BY timestamp DESC LIMIT 1";
            selectionArgs2 = new String[] {
                    uri.getPathSegments().get(3), timestamp, timestamp
            };
            fields = celsius ? "*" : DAILY_FIELDS_FAHRENHEIT;
            break;

        case 8:
            // Return all daily forecasts at the fake location
            if (uri.getPathSegments().size() < 4)
                throw new IllegalArgumentException("No fake location");
            table = "tblDailyWeather";
            where = "fakeLocation = ? AND ends >= ?";
            selectionArgs2 = new String[] {
                    uri.getPathSegments().get(3), timestamp
            };
            fields = celsius ? "*" : DAILY_FIELDS_FAHRENHEIT;
            break;

        case 9:
            // Return all hourly forecasts at the fake location
            if (uri.getPathSegments().size() < 4)
                throw new IllegalArgumentException("No fake location");
            table = "tblHourlyWeather";
            where = "fakeLocation = ? AND ends >= ?";
            selectionArgs2 = new String[] {
                    uri.getPathSegments().get(3), timestamp
            };
            fields = celsius ? "*" : HOURLY_FIELDS_FAHRENHEIT;
            break;

        default:
            throw new UnsupportedOperationException("Can't query for URI " + uri);
        }

        // Only the timestamp and location values are bound as arguments; table, field and where
        // strings are fixed text chosen above.
        String query = "SELECT " + fields + " FROM " + table + " WHERE " + where;
        return db.rawQuery(query, selectionArgs2);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbOpener.getWritableDatabase();

        // Insert null string into fakeLocation so we don't have to check 
        // IS NULL OR fakeLocation = "" in the query
        if (!values.containsKey("fakeLocation")) {
            values.putNull("fakeLocation");
        }
        
        switch (uriMatcher.match(uri)) {
        case 1:
        case 2:
            // Rows carry no _id and the table has no other unique key, so replace always adds a
            // new row; old rows are removed only through delete.
            db.replace("tblDailyWeather", "", values);
            break;

        case 3:
            db.replace("tblHourlyWeather", "", values);
            break;

        default:
            throw new UnsupportedOperationException("Unable to insert uri " + uri);
        }
        // Observers are notified on the base URI, and the returned URI is that base URI rather
        // than one naming the new row.
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return CONTENT_URI;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The caller's selection is passed straight to SQLite, so a null selection empties the
        // table; unlike insert, no change notification is sent.
        int rows = 0;
        SQLiteDatabase db = dbOpener.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
        case 1:
        case 2:
            rows = db.delete("tblDailyWeather", selection, selectionArgs);
            break;

        case 3:
            rows = db.delete("tblHourlyWeather", selection, selectionArgs);
            break;

        default:
            throw new IllegalArgumentException("Can't delete uri " + uri);
        }
        return rows;
    }

    /**
     * Replaces the cached forecast for one location: stale rows are deleted first, then daily and
     * hourly rows are inserted, all stamped with updateTime, which getUpdated later reads back.
     */
    public static void updateContent(GenieContext context, GenieRequest req,
            WeatherForecastItem forecast, long updateTime) {
        ArrayList<ContentValues> daily = Lists.newArrayList();
        ArrayList<ContentValues> hourly = Lists.newArrayList();
        ContentValues[] dailyArray = new ContentValues[0];

        String location = forecast.getLocation();
        String fakeLocation = req.getFakeLocation();

        // Drop earlier rows for this location and rows that ended more than a week ago
        deleteStale(context, location, updateTime - DateUtils.WEEK_IN_MILLIS);

        log.d("Genie", "Updating weather database: " + forecast);


        // The current condition, taken at updateTime, is stored first, then the daily forecasts;
        // all go to the daily table.
        daily.add(WeatherAdapter.forecastToContentValues(context,
                forecast.getCurrentCondition(updateTime), updateTime, fakeLocation, location));
        for (WeatherForecastItem.WeatherCondition cond : forecast.getForecasts()) {
            daily.add(WeatherAdapter.forecastToContentValues(context, cond, updateTime, fakeLocation,
                    location));
        }
        dailyArray = daily.toArray(dailyArray);
        // The provider does not override bulkInsert, so each row goes through insert, which sends
        // one change notification per row.
        context.getContentResolver().bulkInsert(DAILY_WEATHER_URI, dailyArray);

        for (WeatherForecastItem.WeatherCondition cond : forecast.getHourlyData()) {
            hourly.add(WeatherAdapter.forecastToContentValues(context, cond, updateTime,
                    fakeLocation, location));
        }
        ContentValues[] hourlyArray = hourly.toArray(new ContentValues[0]);
        context.getContentResolver().bulkInsert(HOURLY_WEATHER_URI, hourlyArray);
    }

    /**
     * Deletes, from both tables, every row for the location (with or without a fake location) and
     * every row whose ends is before thresholdTime; updateContent passes updateTime minus one
     * week.
     */
    public static void deleteStale(GenieContext context, String location, long thresholdTime) {
        String where = "location = ? OR ends < ?";
        String[] args = new String[] {
                location, Long.toString(thresholdTime)
        };
        context.getContentResolver().delete(DAILY_WEATHER_URI, where, args);
        context.getContentResolver().delete(HOURLY_WEATHER_URI, where, args);
    }

}
