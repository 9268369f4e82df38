/*
 * Checks the codec against the wire format from both ends. A GenieRequest is encoded, turned into
 * bytes and parsed back into a fresh GENIE_REQUEST message, so each field can be read by its
 * number. A GENIE_RESPONSE is built by hand, turned into bytes, reparsed and given to
 * parseGenieResponse, and the test checks which DashboardItems come out. Because both sides go
 * through bytes, the assertions hold for what travels on the wire and not only for the objects in
 * memory.
 */
package com.google.android.apps.genie.geniewidget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.apps.genie.geniewidget.items.DashboardItem;
import com.google.android.apps.genie.geniewidget.items.NewsItem;
import com.google.android.apps.genie.geniewidget.items.WeatherForecastItem;
import com.google.android.apps.genie.geniewidget.model.GenieLocation;
import com.google.android.apps.genie.geniewidget.model.NewsTopic;
import com.google.android.apps.genie.geniewidget.network.GenieRequest;
import com.google.android.apps.genie.proto.GenieServiceMessageTypes;
import com.google.common.io.protocol.ProtoBuf;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's wire format: what GenieProtoCodec sends and how it reads the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class GenieProtoCodecTest {

  @BeforeClass
  public static void startServer() throws IOException {
    AppHost.server();
  }

  /**
   * One codec is used for both tests; JUnit makes a new instance of the class for each test
   * method, so nothing carries over between them.
   */
  private final GenieProtoCodec codec = new GenieProtoCodec();

  @Test
  public void requestDecodesBackToItsFields() throws IOException {
    // The default locale feeds the language and country fields, so with Locale.UK field 33 reads
    // en-GB and field 32 reads GB.
    Locale.setDefault(Locale.UK);
    GenieRequest req = new GenieRequest();
    // Each type filter appears as a present field of the same number in the config message (field
    // 6); with 15 and 16 given, the default field 4 is not set.
    req.addTypeFilter(15);
    req.addTypeFilter(16);
    // Chosen topics fill repeated field 1 of message 44 in list order, so index 1 is sports;
    // custom topics go into field 2 of the same message.
    req.setNewsTopics(Arrays.asList(new NewsTopic("world"), new NewsTopic("sports")));
    req.setCustomTopics(Arrays.asList(new NewsTopic("river", "river")));
    // Latitude and longitude land in fields 1 and 2 of message 1; the accuracy of 10 is not
    // checked here.
    req.setLocation(new GenieLocation(51.5, -0.12, 10f));
    req.setFakeLocation("Paris");

    ProtoBuf sent = new ProtoBuf(GenieServiceMessageTypes.GENIE_REQUEST);
    // The request is turned into bytes and parsed again, so the checks read what was serialized
    // rather than the builder object.
    sent.parse(codec.createGenieRequestProto(req).toByteArray());

    assertEquals("en-GB", sent.getString(33));
    assertEquals("GB", sent.getString(32));
    ProtoBuf config = sent.getProtoBuf(6);
    assertTrue(config.has(15) && config.has(16));
    assertFalse(config.has(4));
    ProtoBuf news = sent.getProtoBuf(44);
    assertEquals(2, news.getCount(1));
    assertEquals("sports", news.getString(1, 1));
    assertEquals("river", news.getString(2, 0));
    assertEquals(51.5, sent.getProtoBuf(1).getDouble(1), 0);
    assertEquals(-0.12, sent.getProtoBuf(1).getDouble(2), 0);
    assertEquals("Paris", sent.getProtoBuf(43).getString(6));

    // With no type filter the default set is asked for, and no topics go with it.
    ProtoBuf plain = new ProtoBuf(GenieServiceMessageTypes.GENIE_REQUEST);
    // An empty request gets the default filters 4 and 8 in field 6, and it has no topics message,
    // fake-location message or location message.
    plain.parse(codec.createGenieRequestProto(new GenieRequest()).toByteArray());
    assertTrue(plain.getProtoBuf(6).has(4) && plain.getProtoBuf(6).has(8));
    assertFalse(plain.has(44) || plain.has(43) || plain.has(1));
  }

  @Test
  public void responseParsesIntoTheItemsTheAppShows() throws IOException {
    ProtoBuf response = new ProtoBuf(GenieServiceMessageTypes.GENIE_RESPONSE);
    ProtoBuf eventId = new ProtoBuf(GenieServiceMessageTypes.EVENT_ID);
    eventId.setLong(1, 1234L);
    response.setProtoBuf(2, eventId);

    // An entry of type 99 comes first and yields no item, yet the news entry after it still
    // reports index 1, its position in the response, while being item 0 of the result.
    ProtoBuf unknown = new ProtoBuf(GenieServiceMessageTypes.GENIE_ENTRY);
    unknown.setInt(1, 99);
    response.addProtoBuf(1, unknown);

    ProtoBuf story = new ProtoBuf(GenieServiceMessageTypes.NEWS_STORY);
    story.setString(1, "Bridge reopens");
    story.setString(2, "http://host/pages/w1.html");
    story.setString(4, "w1");
    story.setLong(6, 5000L);
    story.setString(7, "world");
    story.setString(8, "World");
    story.setString(10, "http://host/images/world.png");
    story.setString(11, "Courier");
    ProtoBuf newsEntry = new ProtoBuf(GenieServiceMessageTypes.GENIE_ENTRY);
    // Entry type 15 carries its story under field 15; the weather entry below does the same with
    // type 16 and field 16.
    newsEntry.setInt(1, 15);
    newsEntry.setProtoBuf(15, story);
    response.addProtoBuf(1, newsEntry);

    ProtoBuf forecast = new ProtoBuf(GenieServiceMessageTypes.WEATHER_FORECAST);
    forecast.setString(1, "London");
    // Field 2 holds one condition, field 3 the forecasts and field 4 the hourly data. Rain is read
    // back from the forecasts and 18 from the hourly list, so each list is taken from its own
    // field.
    forecast.setProtoBuf(2, condition(17, "Partly Cloudy"));
    forecast.addProtoBuf(3, condition(19, "Rain"));
    forecast.addProtoBuf(4, condition(18, "Cloudy"));
    ProtoBuf weatherEntry = new ProtoBuf(GenieServiceMessageTypes.GENIE_ENTRY);
    weatherEntry.setInt(1, 16);
    weatherEntry.setProtoBuf(16, forecast);
    response.addProtoBuf(1, weatherEntry);

    ProtoBuf received = new ProtoBuf(GenieServiceMessageTypes.GENIE_RESPONSE);
    received.parse(response.toByteArray());
    // The request passed in is empty; the two known entries come back in response order.
    List<DashboardItem> items = codec.parseGenieResponse(new GenieRequest(), received);

    assertEquals(2, items.size());
    NewsItem news = (NewsItem) items.get(0);
    assertEquals("world", news.getTopicId());
    assertEquals("Bridge reopens", news.getTitle());
    assertEquals("w1", news.getGuid());
    assertEquals(5000L, news.getTimestamp());
    assertEquals("Courier", news.getSource());
    // The click log gets the entry's position in the response, and the event id as sent.
    assertEquals(1, news.getIndex());
    // The item holds the event id as the serialized EVENT_ID sub-message, byte for byte.
    assertArrayEquals(eventId.toByteArray(), news.getEventId());

    WeatherForecastItem weather = (WeatherForecastItem) items.get(1);
    assertEquals("London", weather.getLocation());
    assertEquals("Rain", weather.getForecasts().get(0).getDescription());
    assertEquals(18, weather.getHourlyData().get(0).getTemperature());
    // For this forecast getLowTemp is expected to be -999, which is neither of the values set in
    // fields 6 and 7 (19 and 21).
    assertEquals(-999, weather.getForecasts().get(0).getLowTemp());
    assertEquals(30, weather.getHourlyData().get(0).getProbPrecipitation());
  }

  /**
   * Every condition gets the same values in fields 1 and 14, the same icon URL and 30 in field 15.
   * Field 6 gets the temperature and field 7 the temperature plus two, so condition(18, "Cloudy")
   * sets 18 and 20.
   */
  private static ProtoBuf condition(int temperature, String description) {
    ProtoBuf c = new ProtoBuf(GenieServiceMessageTypes.WEATHER_CONDITION);
    c.setLong(1, 1000L);
    c.setLong(14, 2000L);
    c.setString(3, description);
    c.setString(4, "http://host/icons/ic_weather_cloudy_SIZE.png");
    c.setInt(6, temperature);
    c.setInt(7, temperature + 2);
    c.setInt(15, 30);
    return c;
  }
}
