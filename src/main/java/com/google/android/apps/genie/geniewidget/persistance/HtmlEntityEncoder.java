/*
 * Escapes the characters that would end or break an HTML attribute value or text.
 */
package com.google.android.apps.genie.geniewidget.persistance;

/**
 * Encodes strings for HTML output.
 */
class HtmlEntityEncoder {
  private HtmlEntityEncoder() {
  }

  /**
   * Replaces &amp; &lt; &gt; &quot; and ' with entities, so a"b&c becomes a&amp;quot;b&amp;amp;c.
   */
  public static String encode(String s) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&':
          builder.append("&amp;");
          break;
        case '<':
          builder.append("&lt;");
          break;
        case '>':
          builder.append("&gt;");
          break;
        case '"':
          builder.append("&quot;");
          break;
        case '\'':
          builder.append("&#39;");
          break;
        default:
          builder.append(c);
          break;
      }
    }
    return builder.toString();
  }
}
