/*
 * The byte channel the CSS parsers work on: an input with one byte of look-ahead joined to an
 * output. peek looks at the next value without taking it, read takes it without output, pipe takes
 * it and copies it through, and the write methods add new bytes to the output. A value is a byte,
 * or zero or less for a decoded character given as its negated code point, as
 * HtmlEntityDecodingDataPipe does for HTML entities.
 */
package com.google.android.apps.genie.geniewidget.persistance;

import java.io.IOException;

/**
 * An input and an output stream joined so that content can be copied through while parts of it
 * are rewritten.
 */
interface DataPipe {
  /**
   * @return the value the next read or pipe returns, or -1 at end of input
   */
  int peek() throws IOException;

  /**
   * Takes the next value without writing it.
   *
   * @return the value taken, or -1 at end of input
   */
  int read() throws IOException;

  void write(int c) throws IOException;

  void write(byte[] b) throws IOException;

  /**
   * Writes s in the given charset, escaped as the output requires.
   */
  void writeEscaped(String s, String encoding) throws IOException;

  /**
   * Takes the next value and copies it to the output.
   *
   * @return the value taken, or -1 at end of input
   */
  int pipe() throws IOException;
}
