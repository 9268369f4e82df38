/*
 * Wraps another stream with one byte of look-ahead: peek reads a byte into nextChar without
 * consuming it, and the next read returns that byte before touching the wrapped stream again.
 */
package com.google.android.apps.genie.geniewidget.persistance;

import java.io.IOException;
import java.io.InputStream;

/**
 * A stream reader that allows you to peek next character so that you can
 * predict what you will read in the next read() call.
 */
class PredictableInputStream extends InputStream {
  private InputStream input;
  /**
   * -1 means nothing is held, so a peek at end of stream stores nothing and the next read asks the
   * wrapped stream again.
   */
  private int nextChar = -1;

  public PredictableInputStream(InputStream input) {
    this.input = input;
  }

  @Override
  public int read() throws IOException {
    int output = -1;
    if (nextChar != -1) {
      output = nextChar;
      nextChar = -1;
    } else {
      output = input.read();
    }

    return output;
  }

  public int peek() throws IOException {
    if (nextChar == -1) {
      nextChar = input.read();
    }

    return nextChar;
  }

  @Override
  public void close() throws IOException {
    input.close();
  }
}
