/*
 * Keeps flag bits for each widget ID in an insertion-ordered map capped at ten entries and
 * round-trips it through the map's own text form, such as {5=3, 7=2}. setPrefs builds the bits
 * (news 2, weather 1), showNews and showWeather test them, and setData parses saved text back in,
 * skipping malformed pairs.
 */
package com.google.android.apps.genie.geniewidget.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helper class for parsing app widget map state
 * Format is {APPWIDGET_ID=FLAGS}
 * 
 */
public class WidgetPrefsParser {
  private static final int SHOW_WEATHER_FLAG = 1;
  private static final int SHOW_NEWS_FLAG = 2;
  private static final int MAX_SIZE = 10;
  
  private LinkedHashMap<Integer, Integer> data = 
  new LinkedHashMap<Integer, Integer>() {
    @Override
    protected boolean removeEldestEntry(Map.Entry<Integer, Integer> eldest) {
        // Adding an eleventh distinct ID drops the oldest inserted one; putting an existing ID
        // again keeps its original position.
        return size() > MAX_SIZE;
    }
  };
  
  public WidgetPrefsParser() {
    
  }
  
  public WidgetPrefsParser(String rawString) {
    setData(rawString);
  }
  
  public void set(int key, int value) {
    data.put(key, value);
  }
  
  public boolean hasFlag(int key, int flag) {
    if (data.containsKey(key)) {
      return (data.get(key) & flag) != 0;
    }
    return false;
  }
  
  public String serialize() {
    return data.toString();
  }
  
  public void setData(String rawString) {
    data.clear();
    
    // Fewer than three characters cannot hold a pair; the first and last characters are dropped
    // without checking that they are braces.
    if (rawString == null || rawString.length() < 3) {
      return;
    }
    
    String innerString = rawString.substring(1, rawString.length() - 1);
    if (innerString != null && innerString.length() != 0) {
      // Example: "{5=3, 7=2}" gives "5=3" and " 7=2"; trim removes the space that the map's text
      // form adds after each comma.
      String[] mappings = innerString.split(",");
      for (String mapping : mappings) {
        String[] parts = mapping.split("=");
        if (parts != null && parts.length >= 2) {
          try {
            int key = Integer.parseInt(parts[0].trim());
            int value = Integer.parseInt(parts[1].trim());
            data.put(key, value);
          } catch (NumberFormatException e) {
            // Skip malformed entries
          }
        }
      }
    }
  }
  
  public void setPrefs(int appwidgetId, boolean showNews, boolean showWeather) {
    // Both options give 3, news only gives 2, neither gives 0; an ID stored with 0 still counts
    // for hasPreference.
    int flags = 0;
    if (showNews) {
      flags |= SHOW_NEWS_FLAG;
    }
    if (showWeather) {
      flags |= SHOW_WEATHER_FLAG;
    }
    set(appwidgetId, flags);
  }
  
  public boolean hasPreference(int key) {
    return data.containsKey(key);
  }
  
  public boolean showNews(int key) {
    return hasFlag(key, SHOW_NEWS_FLAG);
  }
  
  public boolean showWeather(int key) {
    return hasFlag(key, SHOW_WEATHER_FLAG);
  }
  
  @Override
  public String toString() {
    return data.toString();
  }
}
