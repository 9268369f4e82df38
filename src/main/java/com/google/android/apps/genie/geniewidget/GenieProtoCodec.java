/*
 * Translates between client-side request objects and the service's protocol buffers, in both
 * directions. createGenieRequestProto builds the outgoing request from a GenieRequest, adding the
 * locale, the content types wanted, news topics, location, fake location and session cookie.
 * parseGenieResponse turns the reply's repeated entries into NewsItem and WeatherForecastItem
 * objects and tags each one with the reply's event id and its entry index. encodeLogRequest later
 * sends that event id and index back with a click. The class holds no state beyond its logger, so
 * its methods can be called in any order.
 */
package com.google.android.apps.genie.geniewidget;

import com.google.android.apps.genie.geniewidget.items.DashboardItem;
import com.google.android.apps.genie.geniewidget.items.NewsItem;
import com.google.android.apps.genie.geniewidget.items.WeatherForecastItem;
import com.google.android.apps.genie.geniewidget.items.WeatherForecastItem.WeatherCondition;
import com.google.android.apps.genie.geniewidget.model.GenieLocation;
import com.google.android.apps.genie.geniewidget.model.NewsTopic;
import com.google.android.apps.genie.geniewidget.network.GenieLogRequest;
import com.google.android.apps.genie.geniewidget.network.GenieRequest;
import com.google.android.apps.genie.geniewidget.utils.Logger;
import com.google.android.apps.genie.proto.Config;
import com.google.android.apps.genie.proto.GenieServiceMessageTypes;
import com.google.common.io.protocol.ProtoBuf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Converts between web GenieService protos and intermediate GenieClient classes.
 *
 */
public class GenieProtoCodec {

    private static final Logger LOG = Logger.LogFactory.getLogger();

    /**
     * Creates a proto to be sent to the genie service based on the given
     * request.
     */
    public ProtoBuf createGenieRequestProto(GenieRequest req) {
        ProtoBuf request = new ProtoBuf(GenieServiceMessageTypes.GENIE_REQUEST);
        request.setLong(45, 30000);

        Locale locale = Locale.getDefault();
        if (locale != null) {
            // The default locale string uses underscores, so en_US, for example, becomes en-US for
            // field 33, while field 32 gets just the country, US.
            String hl = locale.toString().replaceAll("_", "-");
            request.setString(33, hl);
            request.setString(32, locale.getCountry());
        }
 
        ProtoBuf config = new ProtoBuf(GenieServiceMessageTypes.CONFIG);
        ArrayList<Integer> types = req.getTypeFilter();
        // With no type filter, updates, categories and search history are switched on; otherwise
        // each listed integer is used directly as the config field number to set true.
        if (types == null || types.size() == 0) {
            config.addBool(Config.ENABLE_UPDATES, true);
            config.addBool(Config.ENABLE_CATEGORIES, true);
            config.addBool(Config.ENABLE_SEARCH_HISTORY, true);
        } else {
            for (int type : types) {
                config.addBool(type, true);
            }
        }
        request.addProtoBuf(6, config);

        // News topics are attached only when news was enabled, which the default type set never
        // does, so they go out only for an explicit filter containing news. An empty custom
        // list counts as none, but a non-null empty news list still triggers the news config.
        boolean includeCustom = (req.getCustomTopics() != null && req.getCustomTopics().size() > 0);
        if (config.has(Config.ENABLE_NEWS) &&
            (req.getNewsTopics() != null || includeCustom)) {
            // Add user-picked news topics, if we got any
            request.addProtoBuf(44,
                buildNewsConfig(req.getNewsTopics(), req.getCustomTopics()));
        }
        GenieLocation loc = req.getLocation();
        if (loc != null) {
            ProtoBuf locationProto = new ProtoBuf(GenieServiceMessageTypes.LOCATION);
            locationProto.addDouble(1, loc.getLat());
            locationProto.addDouble(2, loc.getLng());
            request.addProtoBuf(1, locationProto);
        }

        // Weather config is only sent when a fake location is set
        String fakeLocation = req.getFakeLocation();
        if (fakeLocation != null) {
            ProtoBuf weatherConfig = new ProtoBuf(GenieServiceMessageTypes.WEATHER_CONFIG);
            weatherConfig.setString(6,
                fakeLocation);
            request.setProtoBuf(43, weatherConfig);
        }

        if (req.getCategoryRestrict() != null) {
            // Restrict things to only this category
            request.setString(7, req.getCategoryRestrict());
        }

        if (req.getSessionCookie() != null) {
            request.setString(4, req.getSessionCookie());
        }

        return request;
    }

    private ProtoBuf buildNewsConfig(List<NewsTopic> topics, List<NewsTopic> customTopics) {
        ProtoBuf newsConfig = new ProtoBuf(GenieServiceMessageTypes.NEWS_CONFIG);
        // Sets a fixed 10 in field 3, then puts the chosen topic keys in repeated field 1 and the
        // custom topic keys in repeated field 2, skipping either list when it is null.
        newsConfig.setInt(3,
            10);

        if (topics != null) {
            for (NewsTopic topic : topics) {
                newsConfig.addString(1, topic.topicKey);
            }
        }
        if (customTopics != null) {
            for (NewsTopic topic : customTopics) {
                newsConfig.addString(2, topic.topicKey);
            }
        }

        return newsConfig;
    }


    /**
     * Converts a GenieService response to a model suitable to be received by the local widget.
     */
    public List<DashboardItem> parseGenieResponse(GenieRequest req, ProtoBuf response) {
        List<DashboardItem> result = new ArrayList<DashboardItem>();
        DashboardItem rtn = null;

        // The event id is re-serialized to bytes so that items can carry it; if that fails,
        // eventId stays null and items are still tagged, just without an id.
        ProtoBuf eventIdBuf = response.getProtoBuf(2);
        byte[] eventId = null;
        if (eventIdBuf != null) {
            try {
                eventId = eventIdBuf.toByteArray();
            } catch (IOException e) {
                LOG.w("Genie", "Error serializing eventId buf (that I just deserialized :-/): " + e);
            }
        }

        for (int i = 0; i < response.getCount(1); i++) {
            ProtoBuf entry = response.getProtoBuf(1, i);
            // Entry type 15 is parsed as news and 16 as weather; any other type is logged and
            // skipped, adding nothing to the result.
            switch (entry.getInt(1)) {
                case 15:
                    rtn = parseNews(entry.getProtoBuf(15));
                    result.add(rtn);
                    break;
                case 16:
                    rtn = parseWeather(req.getLocation(), req.getFakeLocation(),
                        entry.getProtoBuf(16));
                    result.add(rtn);
                    break;
                default:
                    LOG.w("Genie", "Received unparsed entry: " + entry.getInt(1));

            }
            // The logged index is i, the entry's position in the response, not in the result; if
            // entry 0 is skipped and entry 1 is news, that news item is result[0] but logs index
            // 1.
            if (rtn != null) {
                // Set eventId for logging clicks
                rtn.setLogInfo(eventId, i);
            }
            // Without this reset, a skipped entry would re-tag the previous item with the skipped
            // entry's index.
            rtn = null; // reset for the next entry
        }
        return result;
    }

    private DashboardItem parseWeather(GenieLocation loc, String fakeLocation, ProtoBuf protoBuf) {
        String cityName = protoBuf.getString(1);
        // A missing city name becomes an empty string, so WeatherForecastItem never gets a null
        // name from here.
        if (cityName == null) {
            cityName = "";
        }
        WeatherForecastItem rtn = new WeatherForecastItem(cityName);

        ProtoBuf condition = protoBuf.getProtoBuf(2);
        if (condition != null) {
            WeatherCondition currentCondition = buildCondition(condition);
            rtn.setCurrentCondition(currentCondition);
        }
        // Repeated field 3 becomes forecasts and field 4, when present, becomes hourly datapoints;
        // both are read with buildCondition and added in the proto's order.
        int forecasts = protoBuf.getCount(3);
        int i;
        for (i = 0; i < forecasts; i++) {
            WeatherCondition forecastCondition = buildCondition(protoBuf.getProtoBuf(3, i));
            rtn.addForecast(forecastCondition);
        }
        if (protoBuf.has(4)) {
            int hourly = protoBuf.getCount(4);
            for (i = 0; i < hourly; i++) {
                WeatherCondition forecastCondition = buildCondition(protoBuf.getProtoBuf(4, i));
                rtn.addHourlyDatapoint(forecastCondition);
            }
        }
        return rtn;
    }

    private WeatherCondition buildCondition(ProtoBuf condition) {
        String imageUrl = condition.getString(4);
        // Integer fields 6, 7 and 8 fall back to -999 when absent, so an unset value can be told
        // apart from a real 0; string and long fields are passed as the proto returns them.
        WeatherCondition c = new WeatherCondition(condition.getLong(1),
                condition.getLong(14),
                condition.getString(2),
                condition.getString(3),
                imageUrl,
                condition.has(6) ? condition.getInt(6) : -999,
                condition.has(7) ? condition.getInt(7) : -999,
                condition.has(8) ? condition.getInt(8) : -999,
               condition.getString(9),
               condition.getString(10),
               condition.getString(12),
               condition.getString(13));
        // Field 15 is applied only when present; otherwise WeatherCondition keeps its own value.
        if (condition.has(15)) {
            c.setProbPrecipitation(condition.getInt(15));
        }
        return c;
    }

    private DashboardItem parseNews(ProtoBuf protoBuf) {
        String topicId = protoBuf.getString(7);
        String category = protoBuf.getString(8);
        String title = protoBuf.getString(1);
        String url = protoBuf.getString(2);
        String thumbnailUrl = protoBuf.getString(10);
        long date = protoBuf.getLong(6);
        String source = protoBuf.getString(11);
        String guid = protoBuf.getString(4);
        String desc = protoBuf.getString(9);

        NewsItem rtn = new NewsItem(topicId, category, title, url, thumbnailUrl, source, date, guid, desc);
        return rtn;
    }

    public ProtoBuf encodeLogRequest(GenieLogRequest req) {
        ProtoBuf proto = new ProtoBuf(GenieServiceMessageTypes.GENIE_LOG_REQUEST);
        ProtoBuf eventId = new ProtoBuf(GenieServiceMessageTypes.EVENT_ID);
        // Both failure paths, a missing event id and event id bytes that fail to parse, return
        // null instead of a proto, so callers must check the result before sending it.
        if (req.getEventId() == null) {
            LOG.w("Genie", "Log request had no event id!");
            proto = null;
        } else {
            try {
                eventId.parse(req.getEventId());
            } catch (IOException e) {
                LOG.w("Genie", "Exception parsing event id: " + e);
                return null;
            }
            proto.setProtoBuf(2, eventId);
            proto.setInt(5, req.getIdx());
            proto.setInt(4, req.getClickType());
            proto.setInt(3, req.getSearchAction());
        }
        return proto;
    }
}
