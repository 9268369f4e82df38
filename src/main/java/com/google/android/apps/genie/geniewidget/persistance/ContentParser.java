/*
 * A parser that copies one downloaded file to its output while rewriting the resource references
 * inside it.
 */
package com.google.android.apps.genie.geniewidget.persistance;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Converts the content of a downloaded resource.
 */
interface ContentParser {
  /**
   * @param baseUrl URL of the content, against which relative references are resolved
   * @param charsetName character encoding of the content
   * @param input the content
   * @param output where the converted content is written
   */
  void process(String baseUrl, String charsetName, InputStream input, OutputStream output)
      throws IOException;
}
