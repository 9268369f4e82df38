/*
 * Reads from another stream until it ends or yields a character listed in expected, then returns
 * -1 from then on. The stopping character is consumed and kept for getEndCharacter, which stays -1
 * if the wrapped stream simply ended. With expected ">" and input abc>def, reads give a, b, c, -1,
 * leaving def unread.
 */
package com.google.android.apps.genie.geniewidget.persistance;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that stops when one of the special ending characters is
 * encountered. The ending character will not be readable from this stream.
 */
class SpecialEndCharacterInputStream extends InputStream {
  private InputStream input;
  private String expected;
  private boolean eof = false;
  private int endCharacter = -1;

  public SpecialEndCharacterInputStream(InputStream input, String expected) {
    this.input = input;
    this.expected = expected;
  }

  @Override
  public int read() throws IOException {
    int c = -1;
    if (!eof) {
      c = input.read();
      if (c == -1 || expected.indexOf(c) != -1) {
        endCharacter = c;
        eof = true;
        c = -1;
      }
    }
    return c;
  }

  @Override
  public void close() throws IOException {
    input.close();
  }

  public int getEndCharacter() {
    return endCharacter;
  }
}
