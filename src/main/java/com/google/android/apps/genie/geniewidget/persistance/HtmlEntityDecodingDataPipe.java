/*
 * A DataPipe over HTML attribute text. An entity such as &amp; or &#65; is taken as one value, the
 * negated code point (-38, -65), while every other byte is returned as it is, so callers tell the
 * two apart by the sign. pipe copies the raw bytes of the entity, so the output keeps the source
 * text. writeEscaped entity-encodes, because what it writes lands inside an attribute value.
 */
package com.google.android.apps.genie.geniewidget.persistance;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * A {@link DataPipe} that decodes HTML entities.
 */
class HtmlEntityDecodingDataPipe implements DataPipe {
  /** Longest entity looked for, "&#x10FFFF;" with its ampersand and semicolon. */
  private static final int MAX_ENTITY_LENGTH = 10;

  private static final HashMap<String, Integer> ENTITIES = new HashMap<String, Integer>();
  static {
    ENTITIES.put("amp", (int) '&');
    ENTITIES.put("lt", (int) '<');
    ENTITIES.put("gt", (int) '>');
    ENTITIES.put("quot", (int) '"');
    ENTITIES.put("apos", (int) '\'');
    ENTITIES.put("nbsp", 0xA0);
  }

  private InputStream input;
  private OutputStream output;
  /** Bytes read from input but not yet taken; the first length of them make up next. */
  private byte[] ahead = new byte[MAX_ENTITY_LENGTH];
  private int aheadCount = 0;
  private int next;
  private int length = 0;

  public HtmlEntityDecodingDataPipe(InputStream input, OutputStream output) {
    this.input = input;
    this.output = output;
  }

  @Override
  public int peek() throws IOException {
    if (length == 0) {
      scan();
    }
    return next;
  }

  @Override
  public int read() throws IOException {
    int c = peek();
    take();
    return c;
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
   * Entity-encodes s and writes it in the given charset, falling back to ISO-8859-1 if that name
   * is unsupported.
   */
  @Override
  public void writeEscaped(String s, String encoding) throws IOException {
    String encoded = HtmlEntityEncoder.encode(s);
    try {
      output.write(encoded.getBytes(encoding));
    } catch (UnsupportedEncodingException e) {
      output.write(encoded.getBytes("ISO-8859-1"));
    }
  }

  /**
   * Copies the raw bytes of the next value through and returns the value; at end of input it
   * returns -1 and writes nothing.
   */
  @Override
  public int pipe() throws IOException {
    int c = peek();
    output.write(ahead, 0, length);
    take();
    return c;
  }

  /**
   * Drops the bytes of the current value.
   */
  private void take() {
    System.arraycopy(ahead, length, ahead, 0, aheadCount - length);
    aheadCount -= length;
    length = 0;
  }

  /**
   * Makes sure the look-ahead holds at least count bytes.
   *
   * @return false if the input ends first
   */
  private boolean fill(int count) throws IOException {
    while (aheadCount < count) {
      int b = input.read();
      if (b == -1) {
        return false;
      }
      ahead[aheadCount++] = (byte) b;
    }
    return true;
  }

  /**
   * Sets next and length to the value at the front of the look-ahead: a whole entity if one
   * starts there, else one byte. At end of input next is -1 and length stays 0.
   */
  private void scan() throws IOException {
    if (!fill(1)) {
      next = -1;
      return;
    }
    next = ahead[0] & 0xFF;
    length = 1;
    if (next != '&') {
      return;
    }
    for (int i = 1; i < MAX_ENTITY_LENGTH && fill(i + 1); i++) {
      int b = ahead[i];
      if (b == ';') {
        int codePoint = decode(new String(ahead, 1, i - 1, "ISO-8859-1"));
        if (codePoint != -1) {
          next = -codePoint;
          length = i + 1;
        }
        return;
      }
      if (!((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
          || (b == '#' && i == 1))) {
        return;
      }
    }
  }

  /**
   * @return the code point of an entity name such as amp, #65 or #x41, or -1 if it is none
   */
  private static int decode(String name) {
    int codePoint;
    try {
      if (name.startsWith("#x") || name.startsWith("#X")) {
        codePoint = Integer.parseInt(name.substring(2), 16);
      } else if (name.startsWith("#")) {
        codePoint = Integer.parseInt(name.substring(1));
      } else {
        Integer c = ENTITIES.get(name);
        codePoint = (c == null) ? -1 : c;
      }
    } catch (NumberFormatException e) {
      return -1;
    }
    return codePoint > 0x10FFFF ? -1 : codePoint;
  }
}
