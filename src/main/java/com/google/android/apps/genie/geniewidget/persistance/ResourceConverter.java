/*
 * Stores a downloaded file under its final name, converting its content on the way if needed.
 */
package com.google.android.apps.genie.geniewidget.persistance;

import java.io.IOException;

/**
 * Converts downloaded resources.
 */
public interface ResourceConverter {
  /**
   * @param url URL the file was downloaded from
   * @param inputFileName the downloaded file
   * @param outputFileName where the converted file goes
   * @param charsetName character encoding of the file
   * @param resourceResolver rewrites the references found in the file
   */
  void convert(String url, String inputFileName, String outputFileName, String charsetName,
      ResourceResolver resourceResolver) throws IOException;
}
