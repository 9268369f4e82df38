/*
 * The type tables of the messages the client exchanges with the Genie service: the request it
 * sends (with its config, location, news and weather parts), the response it reads (entries
 * holding news stories and weather forecasts, and the event id), and the click log request.
 * Field numbers come from the interfaces of this package; the int64 and int32 fields that the
 * codec reads without checking has() default to 0.
 */
package com.google.android.apps.genie.proto;

import static com.google.common.io.protocol.ProtoBufType.OPTIONAL;
import static com.google.common.io.protocol.ProtoBufType.REPEATED;
import static com.google.common.io.protocol.ProtoBufType.TYPE_BOOL;
import static com.google.common.io.protocol.ProtoBufType.TYPE_DOUBLE;
import static com.google.common.io.protocol.ProtoBufType.TYPE_INT32;
import static com.google.common.io.protocol.ProtoBufType.TYPE_INT64;
import static com.google.common.io.protocol.ProtoBufType.TYPE_MESSAGE;
import static com.google.common.io.protocol.ProtoBufType.TYPE_TEXT;

import com.google.common.io.protocol.ProtoBufType;

/**
 * All twelve types are created by the field initializers, which run before the static block. So
 * every nested type passed to addElement already exists, for example LOCATION when GENIE_REQUEST
 * is built.
 */
public class GenieServiceMessageTypes {
  public static final ProtoBufType GENIE_REQUEST = new ProtoBufType();
  public static final ProtoBufType CONFIG = new ProtoBufType();
  public static final ProtoBufType LOCATION = new ProtoBufType();
  public static final ProtoBufType WEATHER_CONFIG = new ProtoBufType();
  public static final ProtoBufType NEWS_CONFIG = new ProtoBufType();
  public static final ProtoBufType GENIE_RESPONSE = new ProtoBufType();
  public static final ProtoBufType GENIE_ENTRY = new ProtoBufType();
  public static final ProtoBufType NEWS_STORY = new ProtoBufType();
  public static final ProtoBufType WEATHER_FORECAST = new ProtoBufType();
  public static final ProtoBufType WEATHER_CONDITION = new ProtoBufType();
  /**
   * Nested type of both GENIE_RESPONSE.EVENT_ID and GENIE_LOG_REQUEST.RELATED_EVENT_ID, so the
   * event id has the same three fields in both messages.
   */
  public static final ProtoBufType EVENT_ID = new ProtoBufType();
  public static final ProtoBufType GENIE_LOG_REQUEST = new ProtoBufType();

  static {
    // addElement returns the type, so the calls chain. Its last argument is the nested type for
    // TYPE_MESSAGE elements and the default value otherwise, with null meaning none.
    GENIE_REQUEST
        .addElement(OPTIONAL | TYPE_MESSAGE, GenieRequest.LOCATION, LOCATION)
        .addElement(OPTIONAL | TYPE_TEXT, GenieRequest.SESSION_COOKIE, null)
        .addElement(OPTIONAL | TYPE_MESSAGE, GenieRequest.CONFIG, CONFIG)
        .addElement(OPTIONAL | TYPE_TEXT, GenieRequest.CATEGORY_ID_RESTRICT, null)
        .addElement(OPTIONAL | TYPE_TEXT, GenieRequest.COUNTRY_CODE, null)
        .addElement(OPTIONAL | TYPE_TEXT, GenieRequest.HL, null)
        .addElement(OPTIONAL | TYPE_MESSAGE, GenieRequest.WEATHER_CONFIG, WEATHER_CONFIG)
        .addElement(OPTIONAL | TYPE_MESSAGE, GenieRequest.NEWS_CONFIG, NEWS_CONFIG)
        .addElement(OPTIONAL | TYPE_INT64, GenieRequest.REQUEST_TIMEOUT_MS, null);

    // Registers every number from ENABLE_ADS to ENABLE_CATEGORIES_GCATS inclusive as an optional
    // bool: if these were 1 and 4, fields 1, 2, 3 and 4 would be added. So every number in that
    // range becomes a bool field, a new flag outside the range needs its own addElement, and if
    // the first is greater than the last nothing is added.
    for (int field = Config.ENABLE_ADS; field <= Config.ENABLE_CATEGORIES_GCATS; field++) {
      CONFIG.addElement(OPTIONAL | TYPE_BOOL, field, null);
    }

    LOCATION
        .addElement(OPTIONAL | TYPE_DOUBLE, Location.LATITUDE, null)
        .addElement(OPTIONAL | TYPE_DOUBLE, Location.LONGITUDE, null);

    WEATHER_CONFIG
        .addElement(OPTIONAL | TYPE_TEXT, WeatherConfig.LOCATION_NAME_OVERRIDE, null);

    // TOPIC and CUSTOM_TOPIC are REPEATED, so each holds any number of strings, including none;
    // STORIES_PER_TOPIC has no default.
    NEWS_CONFIG
        .addElement(REPEATED | TYPE_TEXT, NewsConfig.TOPIC, null)
        .addElement(REPEATED | TYPE_TEXT, NewsConfig.CUSTOM_TOPIC, null)
        .addElement(OPTIONAL | TYPE_INT32, NewsConfig.STORIES_PER_TOPIC, null);

    // ENTRY is repeated, so a response carries a list of GENIE_ENTRY messages; STATUS and
    // TOTAL_GENIE_LATENCY have no default here.
    GENIE_RESPONSE
        .addElement(REPEATED | TYPE_MESSAGE, GenieResponse.ENTRY, GENIE_ENTRY)
        .addElement(OPTIONAL | TYPE_MESSAGE, GenieResponse.EVENT_ID, EVENT_ID)
        .addElement(OPTIONAL | TYPE_INT64, GenieResponse.TOTAL_GENIE_LATENCY, null)
        .addElement(OPTIONAL | TYPE_INT32, GenieResponse.STATUS, null);

    // TYPE defaults to 0, so an entry sent without it reads as type 0. NEWS_STORY and
    // WEATHER_FORECAST are both optional, and the table does not require exactly one of them.
    GENIE_ENTRY
        .addElement(OPTIONAL | TYPE_INT32, GenieEntry.TYPE, Integer.valueOf(0))
        .addElement(OPTIONAL | TYPE_MESSAGE, GenieEntry.NEWS_STORY, NEWS_STORY)
        .addElement(OPTIONAL | TYPE_MESSAGE, GenieEntry.WEATHER_FORECAST, WEATHER_FORECAST);

    // Only TIMESTAMP has a default, 0L; none of the text fields has one.
    NEWS_STORY
        .addElement(OPTIONAL | TYPE_TEXT, NewsStory.TITLE, null)
        .addElement(OPTIONAL | TYPE_TEXT, NewsStory.LINK_URL, null)
        .addElement(OPTIONAL | TYPE_TEXT, NewsStory.GUID, null)
        .addElement(OPTIONAL | TYPE_INT64, NewsStory.TIMESTAMP, Long.valueOf(0))
        .addElement(OPTIONAL | TYPE_TEXT, NewsStory.TOPIC, null)
        .addElement(OPTIONAL | TYPE_TEXT, NewsStory.CATEGORY, null)
        .addElement(OPTIONAL | TYPE_TEXT, NewsStory.SNIPPET, null)
        .addElement(OPTIONAL | TYPE_TEXT, NewsStory.THUMBNAIL_URL, null)
        .addElement(OPTIONAL | TYPE_TEXT, NewsStory.SOURCE, null);

    // CURRENT and both repeated future lists share WEATHER_CONDITION, so current, daily and hourly
    // conditions have the same fields, and a change to WEATHER_CONDITION applies to all three.
    WEATHER_FORECAST
        .addElement(OPTIONAL | TYPE_TEXT, WeatherForecast.LOCATION, null)
        .addElement(OPTIONAL | TYPE_MESSAGE, WeatherForecast.CURRENT, WEATHER_CONDITION)
        .addElement(REPEATED | TYPE_MESSAGE, WeatherForecast.FUTURE_DAILY_CONDITION,
            WEATHER_CONDITION)
        .addElement(REPEATED | TYPE_MESSAGE, WeatherForecast.FUTURE_HOURLY_CONDITION,
            WEATHER_CONDITION);

    // TIMESTAMP and END_TIMESTAMP default to 0L; the temperature fields and
    // CHANCE_OF_PRECIPITATION are int32 with no default.
    WEATHER_CONDITION
        .addElement(OPTIONAL | TYPE_INT64, WeatherCondition.TIMESTAMP, Long.valueOf(0))
        .addElement(OPTIONAL | TYPE_TEXT, WeatherCondition.POINT_IN_TIME_LABEL, null)
        .addElement(OPTIONAL | TYPE_TEXT, WeatherCondition.DESCRIPTION, null)
        .addElement(OPTIONAL | TYPE_TEXT, WeatherCondition.IMAGE_URL, null)
        .addElement(OPTIONAL | TYPE_TEXT, WeatherCondition.THUMBNAIL_IMAGE_URL, null)
        .addElement(OPTIONAL | TYPE_INT32, WeatherCondition.TEMPERATURE, null)
        .addElement(OPTIONAL | TYPE_INT32, WeatherCondition.HIGH_TEMPERATURE, null)
        .addElement(OPTIONAL | TYPE_INT32, WeatherCondition.LOW_TEMPERATURE, null)
        .addElement(OPTIONAL | TYPE_TEXT, WeatherCondition.WIND, null)
        .addElement(OPTIONAL | TYPE_TEXT, WeatherCondition.HUMIDITY, null)
        .addElement(OPTIONAL | TYPE_TEXT, WeatherCondition.AIR_QUALITY, null)
        .addElement(OPTIONAL | TYPE_TEXT, WeatherCondition.SUNRISE, null)
        .addElement(OPTIONAL | TYPE_TEXT, WeatherCondition.SUNSET, null)
        .addElement(OPTIONAL | TYPE_INT64, WeatherCondition.END_TIMESTAMP, Long.valueOf(0))
        .addElement(OPTIONAL | TYPE_INT32, WeatherCondition.CHANCE_OF_PRECIPITATION, null);

    // None of the three fields has a default value, unlike the timestamps of NEWS_STORY and
    // WEATHER_CONDITION.
    EVENT_ID
        .addElement(OPTIONAL | TYPE_INT64, EventId.TIME_USEC, null)
        .addElement(OPTIONAL | TYPE_INT32, EventId.SERVER_IP, null)
        .addElement(OPTIONAL | TYPE_INT32, EventId.PROCESS_ID, null);

    // The unqualified name GenieLogRequest resolves to the field-number type in this package, not
    // to the network.GenieLogRequest class that shares its simple name.
    GENIE_LOG_REQUEST
        .addElement(OPTIONAL | TYPE_MESSAGE, GenieLogRequest.RELATED_EVENT_ID, EVENT_ID)
        .addElement(OPTIONAL | TYPE_INT32, GenieLogRequest.SEARCH_ACTION, null)
        .addElement(OPTIONAL | TYPE_INT32, GenieLogRequest.CLICK_TYPE, null)
        .addElement(OPTIONAL | TYPE_INT32, GenieLogRequest.CLICK_POSITION, null)
        .addElement(OPTIONAL | TYPE_TEXT, GenieLogRequest.QUERY, null)
        .addElement(OPTIONAL | TYPE_INT32, GenieLogRequest.USER_VISIBLE_LATENCY, null)
        .addElement(OPTIONAL | TYPE_INT32, GenieLogRequest.CONNECTION_TYPE, null)
        .addElement(OPTIONAL | TYPE_INT32, GenieLogRequest.NETWORK_ROUNDTRIP_LATENCY, null);
  }
}
