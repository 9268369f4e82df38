package com.google.android.apps.genie.geniewidget.data;

/**
 * Read-only view of a single section in the news list.
 */
public interface NewsSectionDataReader {

  /**
   * Get news section's name.
   * 
   * @return the section's name.
   */
  String getSectionName();

  /**
   * Get a list of news items.
   * 
   * @return a list of news items.
   */
  Iterable<NewsItemDataReader> getNewsItems();
}
