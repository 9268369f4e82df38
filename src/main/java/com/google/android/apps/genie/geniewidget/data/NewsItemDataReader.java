package com.google.android.apps.genie.geniewidget.data;

/**
 * Read-only view of a single news item.
 */
public interface NewsItemDataReader {

  /**
   * Get event id.
   * 
   * @return event id.
   */
  byte[] getEventId();

  /**
   * Get one news item's index.
   * 
   * @return index.
   */
  int getIndex();

  /**
   * Get news item's title.
   * 
   * @return title.
   */
  String getTitle();

  /**
   * Get news item' snippet.
   * 
   * @return snippet.
   */
  String getSnippet();

  /**
   * Get news item's date.
   * 
   * @return date.
   */
  String getDate();

  /**
   * Get news item's url.
   * 
   * @return news url.
   */
  String getUrl();

  /**
   * Get news item's guid.
   * 
   * @return guid.
   */
  String getGuid();

  /**
   * Get news item's source.
   * 
   * @return source.
   */
  String getSourcer();
}
