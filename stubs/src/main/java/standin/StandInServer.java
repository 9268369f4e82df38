/*
 * Stands in for the app's news-and-weather backend: a small HTTP server on 127.0.0.1 that answers
 * the app's feed and click-log requests, its topic list, and the article pages, thumbnails,
 * images and stylesheets that stories point at. Feed answers are computed from each request and
 * the data files (topics.txt, stories.txt, cities.txt, pages/, images/) in a data folder.
 *
 * Wire: POST /m/appreq with header X-Masf-Service "g:gne/r" or "g:gne/f" (feed; body and answer
 * are serialized GENIE_REQUEST and GENIE_RESPONSE) or "g:gne/l" (click log; GENIE_LOG_REQUEST,
 * empty answer). GET /m/gne/newsTopics?hl=... gives "key,Display Name" lines. GET /pages/<file>
 * and /images/<file> serve the files. Standalone: java standin.StandInServer [port [dataDir]].
 */
package standin;

import com.google.android.apps.genie.proto.GenieServiceMessageTypes;
import com.google.common.io.protocol.ProtoBuf;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One click that the app logged (a GENIE_LOG_REQUEST). */
    public static final class LoggedClick {
        /** The serialized EVENT_ID message, or null when the request had none. */
        public final byte[] eventId;
        /** Entry index (field 5), -1 when absent. */
        public final int index;
        /** Click type (field 4), 0 when absent. */
        public final int clickType;
        /** Search action (field 3), 0 when absent. */
        public final int searchAction;

        LoggedClick(byte[] eventId, int index, int clickType, int searchAction) {
            this.eventId = eventId;
            this.index = index;
            this.clickType = clickType;
            this.searchAction = searchAction;
        }

        @Override
        public String toString() {
            return "click(index=" + index + ", type=" + clickType + ", search=" + searchAction + ")";
        }
    }

    private static final class Story {
        String topic, guid, title, source, snippet, page, thumb;
        int minutesAgo;
    }

    private static final class Day {
        String icon, description;
        int high, low, windKph, humidity, precipitation;
    }

    private static final class City {
        String name, sunrise, sunset;
        double lat, lng;
        List<Day> days = new ArrayList<Day>();
    }

    private static final long HOUR = 3600000L;
    private static final int MAX_BODY = 1 << 20;
    private static final int DEFAULT_STORIES_PER_TOPIC = 10;
    private static final int HOURLY_POINTS = 24;

    private final HttpServer server;
    private final ExecutorService pool;
    private final File dataDir;
    private final Map<String, String> topics = new LinkedHashMap<String, String>();
    private final List<Story> stories = new ArrayList<Story>();
    private final List<City> cities = new ArrayList<City>();
    private final List<LoggedClick> clicks = new CopyOnWriteArrayList<LoggedClick>();

    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        loadData();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) serving the given data folder. */
    public static StandInServer start(int port, File dataDir) throws IOException {
        return new StandInServer(port, dataDir);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Clicks logged so far, oldest first. */
    public List<LoggedClick> getLoggedClicks() {
        return new ArrayList<LoggedClick>(clicks);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/data");
        StandInServer s = start(port, dir);
        System.out.println("Stand-in server at " + s.getBaseUrl() + " (data " + dir + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- data

    private List<String> lines(String name) throws IOException {
        List<String> out = new ArrayList<String>();
        for (String line : Files.readAllLines(new File(dataDir, name).toPath(),
                StandardCharsets.UTF_8)) {
            if (line.trim().length() > 0 && !line.startsWith("#")) {
                out.add(line.trim());
            }
        }
        return out;
    }

    private void loadData() throws IOException {
        for (String line : lines("topics.txt")) {
            String[] f = line.split(",", 2);
            topics.put(f[0].trim(), f[1].trim());
        }
        for (String line : lines("stories.txt")) {
            String[] f = line.split("\\|");
            Story s = new Story();
            s.topic = f[0];
            s.guid = f[1];
            s.title = f[2];
            s.source = f[3];
            s.snippet = f[4];
            s.minutesAgo = Integer.parseInt(f[5].trim());
            s.page = f[6];
            s.thumb = f[7];
            stories.add(s);
        }
        for (String line : lines("cities.txt")) {
            String[] f = line.split("\\|");
            City c = new City();
            c.name = f[0];
            c.lat = Double.parseDouble(f[1]);
            c.lng = Double.parseDouble(f[2]);
            c.sunrise = f[3];
            c.sunset = f[4];
            for (String day : f[5].split(";")) {
                String[] d = day.split(",");
                Day x = new Day();
                x.icon = d[0].trim();
                x.description = d[1].trim();
                x.high = Integer.parseInt(d[2].trim());
                x.low = Integer.parseInt(d[3].trim());
                x.windKph = Integer.parseInt(d[4].trim());
                x.humidity = Integer.parseInt(d[5].trim());
                x.precipitation = Integer.parseInt(d[6].trim());
                c.days.add(x);
            }
            cities.add(c);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if ("POST".equals(method) && "/m/appreq".equals(path)) {
                appRequest(ex);
            } else if ("GET".equals(method) && "/m/gne/newsTopics".equals(path)) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> t : topics.entrySet()) {
                    sb.append(t.getKey()).append(',').append(t.getValue()).append('\n');
                }
                send(ex, 200, "text/plain; charset=utf-8",
                        sb.toString().getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && path.startsWith("/pages/")) {
                sendFile(ex, "pages", path.substring("/pages/".length()));
            } else if ("GET".equals(method) && path.startsWith("/images/")) {
                sendFile(ex, "images", path.substring("/images/".length()));
            } else {
                send(ex, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            send(ex, 400, "text/plain", ("bad request: " + e + "\n").getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body)
            throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private void sendFile(HttpExchange ex, String folder, String name) throws IOException {
        File f = new File(new File(dataDir, folder), name);
        if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") || !f.isFile()) {
            send(ex, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".css") ? "text/css; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private void appRequest(HttpExchange ex) throws IOException {
        String service = ex.getRequestHeaders().getFirst("X-Masf-Service");
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readNBytes(MAX_BODY + 1);
        }
        if (body.length > MAX_BODY) {
            send(ex, 413, "text/plain", "too large\n".getBytes(StandardCharsets.UTF_8));
        } else if (service != null && (service.endsWith("/r") || service.endsWith("/f"))) {
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host : getBaseUrl();
            ProtoBuf request = new ProtoBuf(GenieServiceMessageTypes.GENIE_REQUEST);
            request.parse(body);
            send(ex, 200, "application/x-protobuf",
                    feed(request, base, System.currentTimeMillis()).toByteArray());
        } else if (service != null && service.endsWith("/l")) {
            ProtoBuf log = new ProtoBuf(GenieServiceMessageTypes.GENIE_LOG_REQUEST);
            log.parse(body);
            clicks.add(new LoggedClick(
                    log.has(2) ? log.getProtoBuf(2).toByteArray() : null,
                    log.has(5) ? log.getInt(5) : -1,
                    log.has(4) ? log.getInt(4) : 0,
                    log.has(3) ? log.getInt(3) : 0));
            send(ex, 200, null, new byte[0]);
        } else {
            send(ex, 404, "text/plain",
                    ("unknown service " + service + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- feed

    private ProtoBuf feed(ProtoBuf request, String base, long now) {
        ProtoBuf response = new ProtoBuf(GenieServiceMessageTypes.GENIE_RESPONSE);
        ProtoBuf config = request.has(6) ? request.getProtoBuf(6) : null;
        boolean wantNews = config != null && config.has(15);
        boolean wantWeather = config != null && config.has(16);
        if (!wantNews && !wantWeather) {
            // the default set (4, 8, 14) gets everything
            wantNews = true;
            wantWeather = true;
        }
        if (wantNews) {
            addNews(response, request, base, now);
        }
        if (wantWeather) {
            City city = null;
            String name = request.has(43) && request.getProtoBuf(43).has(6)
                    ? request.getProtoBuf(43).getString(6) : null;
            if (name != null && name.trim().length() > 0) {
                city = cityNamed(name);
            } else if (request.has(1)) {
                ProtoBuf loc = request.getProtoBuf(1);
                if (loc.has(1) && loc.has(2)) {
                    city = nearestCity(loc.getDouble(1), loc.getDouble(2));
                }
            }
            if (city != null) {
                ProtoBuf entry = new ProtoBuf(GenieServiceMessageTypes.GENIE_ENTRY);
                entry.setInt(1, 16);
                entry.setProtoBuf(16, forecast(city, base, now));
                response.addProtoBuf(1, entry);
            }
        }
        ProtoBuf eventId = new ProtoBuf(GenieServiceMessageTypes.EVENT_ID);
        eventId.setLong(1, now * 1000);
        eventId.setInt(2, 0x7f000001);
        eventId.setInt(3, (int) ProcessHandle.current().pid());
        response.setProtoBuf(2, eventId);
        return response;
    }

    private void addNews(ProtoBuf response, ProtoBuf request, String base, long now) {
        int perTopic = DEFAULT_STORIES_PER_TOPIC;
        List<String> keys = new ArrayList<String>();
        List<String> custom = new ArrayList<String>();
        if (request.has(44)) {
            ProtoBuf news = request.getProtoBuf(44);
            if (news.has(3)) {
                perTopic = news.getInt(3);
            }
            for (int i = 0; i < news.getCount(1); i++) {
                keys.add(news.getString(1, i));
            }
            for (int i = 0; i < news.getCount(2); i++) {
                custom.add(news.getString(2, i));
            }
        }
        if (keys.isEmpty() && custom.isEmpty()) {
            keys.addAll(topics.keySet());
        }
        for (String key : keys) {
            String display = topics.get(key);
            int n = 0;
            for (Story s : stories) {
                if (display != null && n < perTopic && s.topic.equals(key)) {
                    response.addProtoBuf(1, newsEntry(s, key, display, base, now));
                    n++;
                }
            }
        }
        for (String topic : custom) {
            String[] words = topic.toLowerCase(Locale.ROOT).trim().split("\\s+");
            int n = 0;
            for (Story s : stories) {
                String text = (s.title + " " + s.snippet).toLowerCase(Locale.ROOT);
                boolean match = true;
                for (String w : words) {
                    match &= text.contains(w);
                }
                if (match && n < perTopic) {
                    response.addProtoBuf(1, newsEntry(s, topic, topic, base, now));
                    n++;
                }
            }
        }
    }

    private static ProtoBuf newsEntry(Story s, String key, String display, String base, long now) {
        ProtoBuf story = new ProtoBuf(GenieServiceMessageTypes.NEWS_STORY);
        story.setString(1, s.title);
        story.setString(2, base + "/pages/" + s.page);
        story.setString(4, s.guid);
        story.setLong(6, now - s.minutesAgo * 60000L);
        story.setString(7, key);
        story.setString(8, display);
        story.setString(9, s.snippet);
        story.setString(10, base + "/images/" + s.thumb);
        story.setString(11, s.source);
        ProtoBuf entry = new ProtoBuf(GenieServiceMessageTypes.GENIE_ENTRY);
        entry.setInt(1, 15);
        entry.setProtoBuf(15, story);
        return entry;
    }

    // ---------------------------------------------------------------- weather

    /** Matches "Paris" or "paris, france" to the city Paris; null when unknown. */
    private City cityNamed(String name) {
        String wanted = name.split(",")[0].trim();
        for (City c : cities) {
            if (c.name.equalsIgnoreCase(wanted)) {
                return c;
            }
        }
        return null;
    }

    private City nearestCity(double lat, double lng) {
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (City c : cities) {
            double dLng = Math.abs(c.lng - lng);
            dLng = Math.min(dLng, 360 - dLng) * Math.cos(Math.toRadians((c.lat + lat) / 2));
            double d = (c.lat - lat) * (c.lat - lat) + dLng * dLng;
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        return best;
    }

    private ProtoBuf forecast(City c, String base, long now) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long hourStart = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        // dayStarts[i] = local midnight starting day i; one more for the end of the last day
        long[] dayStarts = new long[c.days.size() + 1];
        for (int i = 0; i < dayStarts.length; i++) {
            dayStarts[i] = cal.getTimeInMillis();
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        ProtoBuf forecast = new ProtoBuf(GenieServiceMessageTypes.WEATHER_FORECAST);
        forecast.setString(1, c.name);

        Day today = c.days.get(0);
        ProtoBuf current = condition(c, today, base, hourStart, hourStart + HOUR - 1, "Now");
        current.setInt(6, temperature(today, now));
        forecast.setProtoBuf(2, current);

        SimpleDateFormat weekday = new SimpleDateFormat("EEE", Locale.US);
        for (int i = 0; i < c.days.size(); i++) {
            forecast.addProtoBuf(3, condition(c, c.days.get(i), base, dayStarts[i],
                    dayStarts[i + 1] - 1, weekday.format(new Date(dayStarts[i]))));
        }

        SimpleDateFormat hour = new SimpleDateFormat("HH:mm", Locale.US);
        for (int h = 0; h < HOURLY_POINTS; h++) {
            long start = hourStart + h * HOUR;
            int d = 0;
            while (d + 1 < c.days.size() && dayStarts[d + 1] <= start) {
                d++;
            }
            Day day = c.days.get(d);
            ProtoBuf point = condition(c, day, base, start, start + HOUR - 1,
                    hour.format(new Date(start)));
            point.setInt(6, temperature(day, start));
            forecast.addProtoBuf(4, point);
        }
        return forecast;
    }

    private static ProtoBuf condition(City c, Day d, String base, long start, long end,
            String label) {
        ProtoBuf p = new ProtoBuf(GenieServiceMessageTypes.WEATHER_CONDITION);
        p.setLong(1, start);
        p.setLong(14, end);
        p.setString(2, label);
        p.setString(3, d.description);
        p.setString(4, base + "/icons/ic_weather_" + d.icon + "_SIZE.png");
        p.setInt(7, d.high);
        p.setInt(8, d.low);
        p.setString(9, Integer.toString(d.windKph));
        p.setString(10, d.humidity + "%");
        p.setString(12, c.sunrise);
        p.setString(13, c.sunset);
        p.setInt(15, d.precipitation);
        return p;
    }

    /** Daily curve: the low at 03:00 local time, the high at 15:00. */
    private static int temperature(Day d, long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        double hour = cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE) / 60.0;
        double f = (1 - Math.cos(2 * Math.PI * (hour - 3) / 24)) / 2;
        return (int) Math.round(d.low + (d.high - d.low) * f);
    }
}
