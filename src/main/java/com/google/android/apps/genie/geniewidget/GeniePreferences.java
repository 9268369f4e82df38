/*
 * Reads the user's widget settings and keeps a snapshot of them so that later code can tell which
 * settings changed. Most values come straight from GenieApplication's shared preferences with
 * fixed defaults, while the two topic strings go through GenieContext.getStringPreference. A
 * PreferencesSnapshot copies the values when it is built, and its change checks re-read the live
 * value and compare it with the copy. Only the latest snapshot is kept, so newPreferencesSnapshot
 * must run before getPreferencesSnapshot returns anything but null.
 */
package com.google.android.apps.genie.geniewidget;

/**
 * Provides preference information to the various modules
 */
public class GeniePreferences {

    /**
     * Null until newPreferencesSnapshot runs; each call replaces it, so earlier snapshots can no
     * longer be reached through getPreferencesSnapshot.
     */
    private PreferencesSnapshot snapshot;

    private final GenieContext genie;

    public GeniePreferences(GenieContext genie) {
        this.genie = genie;
    }

    /** Gets and sets a new preferences snapshot to track changes. */
    public PreferencesSnapshot newPreferencesSnapshot() {
        snapshot = new PreferencesSnapshot();
        return snapshot;
    }

    /** @return current preferences snapshot */
    public PreferencesSnapshot getPreferencesSnapshot() {
        return snapshot;
    }

    /** @return true if "Pre-load entry pages" is enabled */
    public boolean isPrefetchPagesEnabled() {
        return GenieApplication.getPrefs().getBoolean(
            GenieApplication.getContext().getString(R.string.pref_key_prefetch_pages), false);
    }

    /** @return true if "Preload entry images" is enabled */
    public boolean isPrefetchImagesEnabled() {
        return GenieApplication.getPrefs().getBoolean(
            GenieApplication.getContext().getString(R.string.pref_key_prefetch_images), false);
    }

    /** @return true if "Use my location" is enabled */
    public boolean useMyLocation() {
        // Unlike the other boolean settings, this one defaults to true when the user has never set
        // it.
        return GenieApplication.getPrefs().getBoolean(
            GenieApplication.getContext().getString(R.string.pref_key_use_my_location), true);
    }

    /** @return user's preferred location */
    public String getPreferLocation() {
        return GenieApplication.getPrefs().getString(
            GenieApplication.getContext().getString(R.string.pref_key_prefer_location), null);
    }

    public String getPreferredTopics() {
        return genie.getStringPreference(R.string.pref_key_news_topics, null);
    }

    public String getCustomTopics() {
        return genie.getStringPreference(R.string.pref_key_custom_topics, null);
    }

    /** @return true if "Use °Celsius" is enabled */
    public boolean useCelsius() {
        return GenieApplication.getPrefs().getBoolean(
            GenieApplication.getContext().getString(R.string.pref_key_use_celsius), false);
    }

    /** Snapshot of preferences for easier change detection */
    public class PreferencesSnapshot {
        /**
         * Not read from preferences: it starts false in every new snapshot and changes only
         * through setWeatherHasBeenUpdated.
         */
        private boolean weatherHasBeenUpdated;
        private String preferLocation;
        private String preferredTopics;
        private String preferredCustomTopics;
        private boolean prefetchPages;
        private boolean useMyLocation;
        private boolean useCelsius;

        /**
         * As an inner class, the snapshot reads through its GeniePreferences instance's getters,
         * so it captures the same defaults that the live checks use.
         */
        public PreferencesSnapshot() {
            weatherHasBeenUpdated = false;
            preferLocation = getPreferLocation();
            preferredTopics = getPreferredTopics();
            preferredCustomTopics = getCustomTopics();
            prefetchPages = isPrefetchPagesEnabled();
            useMyLocation = useMyLocation();
            useCelsius = useCelsius();
        }

        /** @return true if the preferred news topics changed */
        public boolean preferredTopicsChanged() {
            String currentPreferredTopics = getPreferredTopics();
            // Null-safe string comparison: null then null is unchanged, null then "a" is changed,
            // and "a" then null is changed because equals(null) is false.
            return preferredTopics != null ?
                !preferredTopics.equals(currentPreferredTopics) :
                currentPreferredTopics != null;
        }

        /** @return true if the custom news topics changed */
        public boolean customTopicsChanged() {
            String currentCustomTopics = getCustomTopics();
            return preferredCustomTopics != null ?
                !preferredCustomTopics.equals(currentCustomTopics) :
                currentCustomTopics != null;
        }

        /** @return true if "Use my location" changed */
        public boolean useMyLocationChanged() {
            // XOR is true only when the stored and current booleans differ; for example, true then
            // false gives true.
            return useMyLocation ^ useMyLocation();
        }

        /** @return true if "Use °Celsius" changed */
        public boolean useCelsiusChanged() {
            return useCelsius ^ useCelsius();
        }

        /** @return true if "Pre-load entry pages" changed */
        public boolean prefetchPagesChanged() {
            return prefetchPages ^ isPrefetchPagesEnabled();
        }

        /** Pass in the updated status of the Weather card. */
        public void setWeatherHasBeenUpdated(boolean weatherHasBeenUpdated) {
            this.weatherHasBeenUpdated = weatherHasBeenUpdated;
        }

        /** @return true if the Weather card has been updated */
        public boolean weatherHasBeenUpdated() {
            return weatherHasBeenUpdated;
        }
    }
}
