package com.google.android.apps.genie.geniewidget.data;

import com.google.android.apps.genie.geniewidget.model.NewsTopic;

/**
 * Read-only view of the news list data structure.
 */
public interface NewsListDataReader {

  /**
   * Get news sections.
   * 
   * @return a list of news sections.
   */
  Iterable<NewsTopic> getCurrentSectionNames();

  /**
   * Get news section data by the section name.
   * 
   * @return news section data reader.
   */
  NewsSectionDataReader getNewsSectionData(String sectionName);

  /**
   * Retrieve the timestamp of the news list data structure.
   * 
   * @return The timestamp of the news list data structure
   */
  long getTimestamp();
}
