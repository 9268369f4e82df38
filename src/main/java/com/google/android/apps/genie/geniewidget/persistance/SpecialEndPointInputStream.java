/*
 * Passes bytes through from another stream until a fixed byte pattern appears, then reports end of
 * stream and keeps the matched bytes for getEndPoint. Bytes that may begin the pattern are held in
 * a queue sized to the pattern; each read returns a byte that cannot start a match or reads on to
 * extend one. When a match breaks, held bytes are released one per read.
 */
package com.google.android.apps.genie.geniewidget.persistance;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that stops when the specified end point token is encountered.
 * The end point token will not be readable from this stream. This input stream
 * implementation uses a lazy read-ahead trick to detect the end point token.
 * When the end point token is detected, the bytes that matched it are
 * available from {@link #getEndPoint()}.
 */
class SpecialEndPointInputStream extends InputStream {
  private InputStream input;
  private byte[] endPoint = null;
  private byte[] expected;
  private boolean caseSensitive;
  private boolean eof = false;
  /**
   * Bytes already read from input that matched a prefix of expected; they are returned before new
   * input.
   */
  private FixedCapacityByteQueue buffer;

  public SpecialEndPointInputStream(InputStream input, String expected,
      boolean caseSensitive) {
    this.input = input;
    this.caseSensitive = caseSensitive;
    if (caseSensitive) {
      this.expected = expected.getBytes();
    } else {
      this.expected = expected.toLowerCase().getBytes();
    }
    buffer = new FixedCapacityByteQueue(this.expected.length);
  }

  private static int toLowerCase(int c) {
    return (c >= 'A' && c <= 'Z') ? Character.toLowerCase(c) : c;
  }

  /**
   * With pattern </script> and input a</b, reads return a, <, /, b: < and / are held while
   * matching, b breaks the match and is queued behind them, and later reads release them from the
   * front.
   */
  @Override
  public int read() throws IOException {
    // if the content in the buffer does not match the beginning of the
    // expected pattern, just return the first character in the buffer
    int c = -1;
    int first = -1;
    int i = 0;
    if (buffer.size() > 0) {
      first = buffer.popFront();
      c = first;
      if (!caseSensitive) {
        c = toLowerCase(c);
      }
      if (c != expected[i++]) {
        return c;
      }
    }

    if (!eof) {
      int j = 0;
      while (j < buffer.size()) {
        byte b = buffer.get(j);
        if (!caseSensitive) {
          b = (byte) toLowerCase(b);
        }
        if (b != expected[i++]) {
          break;
        }
        ++j;
      }
      if (j < buffer.size()) {
        if (c == -1) {
          c = buffer.popFront();
        }
        return c;
      } else {
        int b = input.read();
        while (b != -1
            && (b == expected[i] || !caseSensitive
                && toLowerCase(b) == expected[i])) {
          buffer.pushBack((byte) b);
          ++i;
          if (i == expected.length) {
            // end point pattern detected
            if (first == -1) {
              // first was popped at the start of this call, so it is put back in front to rebuild
              // the full match.
              endPoint = buffer.toByteArray();
            } else {
              endPoint = new byte[buffer.size() + 1];
              endPoint[0] = (byte) first;
              buffer.toByteArray(endPoint, 1, buffer.size());
            }
            buffer.clear();
            // After this, reads return only what remains buffered, then -1.
            eof = true;
            return -1;
          }
          b = input.read();
        }
        if (b == -1) {
          eof = true;
        }
        if (c != -1) {
          buffer.pushBack((byte) b);
          return c;
        } else {
          if (buffer.size() > 0) {
            buffer.pushBack((byte) b);
            return buffer.popFront();
          } else {
            return b;
          }
        }
      }
    } else {
      return c;
    }
  }

  @Override
  public void close() throws IOException {
    input.close();
  }

  public byte[] getEndPoint() {
    return endPoint;
  }
}
