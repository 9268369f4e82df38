/*
 * Converts a code point to a string, using a UTF-16 surrogate pair when it does not fit in one
 * char.
 */
package com.google.android.apps.genie.geniewidget.persistance;

/**
 * Helper methods for UTF encoding.
 */
class UnicodeUtils {
  private UnicodeUtils() {
  }

  public static String decodeUtf32(int codePoint) {
    if (codePoint <= 0xFFFF) {
      return Character.toString((char) codePoint);
    } else {
      // 0x1F600 becomes 0xD83D followed by 0xDE00.
      codePoint -= 0x10000;
      return Character.toString((char) (0xD800 + (codePoint >> 10)))
          + Character.toString((char) (0xDC00 + (codePoint & 0x3FF)));
    }
  }
}
