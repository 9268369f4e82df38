/*
 * Turns a string into ASCII-only CSS text. Printable ASCII is kept; every other character,
 * including the double quote and the backslash, becomes a backslash, its lowercase hex code point
 * and a terminating space.
 */
package com.google.android.apps.genie.geniewidget.persistance;

/**
 * The helper class which encoded the given string into escaping form, so that the output
 * is suitable to be cached or printed into the CSS file. This class will escape every
 * non-ASCII character, so as to reduce the chance of encoding error.
 */
class CssEscapeEncoder {
  private CssEscapeEncoder() {
  }

  /**
   * Encode the input String into unicode escaping form, so that it will be only
   * in ASCII characters. For example, '"' will be encoded to <code>\22 </code>.
   *
   * @param orig The original string to be encoded.
   * @return the encoded string.
   */
  public static String encode(String orig) {
    StringBuilder escapedString = new StringBuilder();
    // Holds a high surrogate until the next char arrives; -1 means none is pending.
    int nextHighSurrogate = -1;

    for (int i = 0; i < orig.length(); i++) {
      char ch = orig.charAt(i);
      if (nextHighSurrogate != -1) {
        // Combines a surrogate pair into one code point. For U+D83D U+DE00 this gives (0x3D << 10)
        // + 0x200 + 0x10000 = 0x1F600, written as '\1f600 '. The trailing space keeps following
        // hex-like characters out of the escape.
        int codePoint = (nextHighSurrogate - 0xD800 << 10) + (ch - 0xDC00) + 0x10000;
        escapedString.append("\\" + Integer.toHexString(codePoint) + " ");
        nextHighSurrogate = -1;
      } else if (ch >= 32 && ch <= 127 && ch != '"' && ch != '\\') {
        // If we encounter normal ASCII characters, we do not need escape sequence to encode them.
        escapedString.append(ch);
      } else if (ch >= 0xD800 && ch <= 0xDBFF) {
        // For high surrogate, we should wait for next character to get the code point.
        nextHighSurrogate = ch;
      } else {
        // We encode all non-normal characters in CSS escape sequence.
        escapedString.append("\\" + Integer.toHexString(ch) + " ");
      }
    }

    return escapedString.toString();
  }
}
