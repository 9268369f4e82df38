/*
 * Joins an input and an output stream so a caller can peek one byte, read, copy bytes through or
 * write new ones. The input is wrapped in PredictableInputStream, so peek, read and pipe share one
 * look-ahead byte: a peeked byte is what the next read or pipe returns.
 */
package com.google.android.apps.genie.geniewidget.persistance;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * A simple implementation of {@link DataPipe} for creating an in-memory data
 * pipe.
 */
class SimpleDataPipe implements DataPipe {
  private PredictableInputStream input;
  private OutputStream output;

  public SimpleDataPipe(InputStream input, OutputStream output) {
    this.input = new PredictableInputStream(input);
    this.output = output;
  }

  @Override
  public int peek() throws IOException {
    return input.peek();
  }

  @Override
  public int read() throws IOException {
    return input.read();
  }

  @Override
  public void write(int c) throws IOException {
    output.write(c);
  }

  @Override
  public void write(byte[] b) throws IOException {
    output.write(b);
  }

  /**
   * Encodes s in the given charset, falling back to ISO-8859-1 if that name is unsupported, and
   * writes the bytes unaltered; nothing is written if both fail.
   */
  @Override
  public void writeEscaped(String s, String encoding) throws IOException {
    byte[] b;

    try {
      b = s.getBytes(encoding);
    } catch (UnsupportedEncodingException e) {
      try {
        b = s.getBytes("ISO-8859-1");
      } catch (UnsupportedEncodingException ex) {
        return;
      }
    }

    for (int i = 0; i < b.length; ++i) {
      output.write(b[i]);
    }
  }

  /**
   * Copies one byte through and returns it; at end of input it returns -1 and writes nothing.
   */
  @Override
  public int pipe() throws IOException {
    int c = input.read();
    if (c != -1) {
      output.write(c);
    }
    return c;
  }

}
