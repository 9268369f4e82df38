package com.google.android.apps.genie.geniewidget.services;

/**
 * Factory for {@link ContentRetriever}
 */
public interface ContentRetrieverFactory {

  /**
   * Method to return instance of {@link ContentRetriever}.
   * 
   * @return {@link ContentRetriever} instance
   */
  ContentRetriever getContentRetriever();
}
