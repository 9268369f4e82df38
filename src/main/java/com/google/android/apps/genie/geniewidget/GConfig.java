/*
 * Holds compile-time settings for the widget: application defaults, development switches and
 * backend endpoints, with the endpoints chosen once by a static initializer from BACKEND.
 * NEWS_STALE_THRESHOLD works out to 24*60*60*1000*2 = 172,800,000 ms, two days.
 * DEFAULT_REFRESH_INTERVAL is 21600 seconds, six hours, kept as a string because it is the default
 * for a string preference that scheduleModelUpdate parses with Long.parseLong.
 */
package com.google.android.apps.genie.geniewidget;

/**
 * Configuration properties for Genie Widget
 */
public class GConfig {

	public static final String PACKAGE = "com.google.android.apps.genie.geniewidget";

    // -------------- App configuration --------------

	/** application name */
	public static final String APPNAME = "Genie";

	/** Auto Refresh */
	public static final boolean DEFAULT_AUTO_REFRESH = true;

	/** default refresh interval in seconds */
	public static final String DEFAULT_REFRESH_INTERVAL = "21600";

    /** saved state is stale if older than this many milliseconds */
    public static final long NEWS_STALE_THRESHOLD = 24L * 60 * 60 * 1000 * 2;

    // ------------ Development configuration -----------

	/** use fake network connection thus not requiring backend or networking */
	public enum NetworkImplementation { REAL, FAKE, FAKE_ALWAYS_FAIL, FAKE_ALWAYS_FAIL_NEWS,
		FAKE_ALWAYS_FAIL_WEATHER, NO_CONTENT}
	/**
	 * Unlike most settings here this field is not final, so it can be reassigned at run time; it
	 * starts as REAL.
	 */
	public static NetworkImplementation NETWORK = NetworkImplementation.REAL;

	/** use fake authentication when using fake networking */
	public static final boolean USE_DUMMY_AUTH = false;

    /** Force all location requests to return a fixed location */
    public static final boolean USE_FAKE_LOCATION = false;
    public static final double FAKE_LAT = 51.4;
    public static final double FAKE_LNG = -0.12;

	public static String POST_UPDATE_URL;


	/** MASF connection URL and service name */
	public enum Server {
		/** production */
		PROD,
		/** developer instances */
		DEV,
		/** engineers local machines */
		ENG };
	/**
	 * Final and set to PROD, so the static block below always takes its first branch.
	 */
	public static final Server BACKEND = Server.PROD;
	/**
	 * Not final: assigned in the static block according to BACKEND, together with the service name
	 * and topics URL.
	 */
	public static String MASF_URL;
	public static String MASF_SERVICE;

	/**
	 * Ends with an empty query parameter, so callers append its value to the string.
	 */
	public static String NEWS_TOPICS_URL;

	static {
		// Assigns the endpoint, service name and topics URL together so all three belong to one
		// backend; a Server value without a branch would leave all three null.
		if (BACKEND == Server.PROD) {
			MASF_URL = "https://www.google.com/m/appreq";
			MASF_SERVICE = "g:gne";
			NEWS_TOPICS_URL = "https://www.google.com/m/gne/newsTopics?hl=";
		} else if (BACKEND == Server.DEV) {
			MASF_URL = "http://dev-host.example/dev/r?sky=tchma";
			MASF_SERVICE = "g:gne-dev";
			NEWS_TOPICS_URL = "http://dev-host.example/gne/newsTopics?hl=";
		} else if (BACKEND == Server.ENG) {
			MASF_URL = "http://eng-host.example:6000";
			MASF_SERVICE = "g:gne-dev";
			NEWS_TOPICS_URL = "http://dev-host.example/gne/newsTopics?hl=";
		}
		// The system property genie.server (such as http://127.0.0.1:8080) points both URLs at a
		// server on this machine; without it the URLs above stay.
		String server = System.getProperty("genie.server");
		if (server != null) {
			MASF_URL = server + "/m/appreq";
			NEWS_TOPICS_URL = server + "/m/gne/newsTopics?hl=";
		}
	}

	/** intent extra key for the clicked position */
	public static final String EXTRA_CLICKPOSITION = "pos";
}
