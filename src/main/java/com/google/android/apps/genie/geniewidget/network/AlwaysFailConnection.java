/*
 * Implements NetworkConnection without contacting any server. Both feed calls go through execute,
 * which waits one second on a Timer thread. It then either reports an IOException, when built with
 * the no-argument constructor, or delivers fake news and/or weather items chosen by the two
 * constructor flags. getUrl fails at once on the caller's thread, and logClick does nothing.
 * Callbacks are never posted to the UI thread.
 */
package com.google.android.apps.genie.geniewidget.network;

import android.util.Log;

import com.google.android.apps.genie.geniewidget.items.DashboardItem;
import com.google.android.apps.genie.geniewidget.items.NewsItem;
import com.google.android.apps.genie.geniewidget.items.WeatherForecastItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A dummy network implementation that either always fails or returns fake data.
 */
public class AlwaysFailConnection implements NetworkConnection {

    /**
     * With both flags false the connection still succeeds, but with an empty item list.
     */
    private boolean fakeNews = false;
    private boolean fakeWeather = false;
    private boolean fail = false;

    public AlwaysFailConnection() {
        Log.w("Genie", "Dummy network configured to ALWAYS FAIL.");
        // Only this constructor sets fail. The two-flag constructor always leaves it false, so
        // that variant never reports failure on feed requests.
        fail = true;
    }
    
    public AlwaysFailConnection(boolean fakeNews, boolean fakeWeather) {
        this.fakeNews = fakeNews;
        this.fakeWeather = fakeWeather;
    }

    @Override
    public void getClientFeed(GenieRequest req, long softMaxAge, long hardMaxAge,
            NetworkCallback<GenieRequest, GeniePayload> continuation) {
        // The cache age bounds are ignored, because this connection has no cache.
        execute(req, continuation);
    }

    @Override
    public void getRawFeed(GenieRequest req, long softMaxAge, long hardMaxAge,
                      NetworkCallback<GenieRequest, GeniePayload> continuation) {
        execute(req, continuation);
    }

    private void execute(final GenieRequest req, final NetworkCallback<GenieRequest, GeniePayload> continuation) {

        // Schedule the output to occur 1 second later.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // The items are built even on the failure path, where they are then discarded.
                List<DashboardItem> data = generateFakeData();
                if (fail) {
                    // complete failure.
                    continuation.failure( new IOException("Dummy network: always fails.")); 
                } else {
                    // The false flag and timestamp 0 follow the argument order MASFConnection uses
                    // for fresh network results.
                    continuation.success( req,
                                          new GeniePayload(data, false, 0));
                }
            }
        }, 1000);
    }

    private List<DashboardItem> generateFakeData() {
        List<DashboardItem> output = new ArrayList<DashboardItem>();

        // Two news items are added: a long headline meant to fill three lines and a short one.
        if (fakeNews) {
            // Create some fake data.
            output.add(new NewsItem("h", "Headlines",
                    "This is a really long headline designed to take up all Three lines and test the padding at the bottom of the widget",
                    "fake", "thumb", "guardian.co.uk", 0, "", "Fake snippet"));
            output.add(new NewsItem("h", "Headlines", "Short headline", "fake", "thumb",
                    "guardian.co.uk", 0, "", "Fake snippet"));
        }
        
        // A single weather item is added, carrying only a current condition.
        if (fakeWeather) {
            // Add some fake weather
            WeatherForecastItem wfi = new WeatherForecastItem("london");
            wfi
                    .setCurrentCondition(new WeatherForecastItem.WeatherCondition(0, 0, "today",
                            "fake condition", null, 0, 0, 0, "", "", "",
                            ""));
            output.add(wfi);
        }
        
        // Items are in fixed order, news first and then weather.
        return output;
    }

    @Override
    public void logClick(GenieLogRequest req) {
    }
    
    @Override
    public void getUrl(String url, long softMaxAge, boolean useCache,
                        NetworkCallback<String, byte[]> continuation) {
        // Unlike the feed calls, this failure is reported synchronously on the calling thread,
        // whatever the constructor flags.
        continuation.failure(new IOException("Dummy network: always fails"));
    }

}
