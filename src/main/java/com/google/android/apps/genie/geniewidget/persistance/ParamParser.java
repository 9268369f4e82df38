/*
 * Splits a header-style line into elements separated by commas, each holding parameters separated
 * by semicolons, where a parameter is a name with an optional value after an equals sign. The
 * constructor runs the whole parse, so the element list is complete once an instance exists.
 * getToken yields one token at a time and parseParams groups those tokens.
 */
package com.google.android.apps.genie.geniewidget.persistance;

import java.util.ArrayList;

/**
 * Parser for distinguishing elements, parameter names, and parameter values in
 * a text string.
 */
class ParamParser {
  /**
   * Elements with no parameters are never added, so an empty or delimiter-only line leaves this
   * empty.
   */
  ArrayList<Element> elements = new ArrayList<Element>();

  public ParamParser(String line) {
    parseParams(line);
  }

  public int getElementCount() {
    return elements.size();
  }

  public Element getElement(int e) {
    return elements.get(e);
  }

  public class Element {
    private ArrayList<Param> params;

    Element(ArrayList<Param> params) {
      this.params = params;
    }

    public int getParamCount() {
      return params.size();
    }

    public Param getParam(int p) {
      return params.get(p);
    }
  }

  public class Param {
    private String name;
    private String value;

    /**
     * value is null when no equals sign followed the name, and an empty string when the equals
     * sign was followed by nothing.
     */
    Param(String name, String value) {
      this.name = name;
      this.value = value;
    }

    public String getName() {
      return name;
    }

    public String getValue() {
      return value;
    }
  }

  /**
   * Clears token, reads the next token from offset and returns the offset just past it. White
   * space is skipped, each of = , ; is a one-character token, a quoted token drops its quotes and
   * treats a backslash as making the next character literal, and a plain token stops before a
   * delimiter without consuming it. If only white space remains, token stays empty.
   */
  static int getToken(String line, int offset, StringBuilder token) {
    token.setLength(0);

    TokenState state = TokenState.WHITE_SPACES;
    while (offset < line.length()) {
      char c = line.charAt(offset);
      switch (state) {
      case WHITE_SPACES:
        switch (c) {
        case '=':
        case ',':
        case ';':
          token.append(c);
          return offset + 1;
        case ' ':
        case '\t':
        case '\r':
        case '\n':
          break;
        case '"':
          state = TokenState.QUOTED_TOKEN;
          break;
        default:
          token.append(c);
          state = TokenState.NORMAL_TOKEN;
          break;
        }
        ++offset;
        break;
      case NORMAL_TOKEN:
        switch (c) {
        case '=':
        case ',':
        case ';':
        case '"':
        case ' ':
        case '\t':
        case '\r':
        case '\n':
          return offset;
        default:
          token.append(c);
        }
        ++offset;
        break;
      case QUOTED_TOKEN:
        switch (c) {
        case '\\':
          state = TokenState.QUOTED_ESCAPED;
          break;
        case '"':
          return offset + 1;
        default:
          token.append(c);
          break;
        }
        ++offset;
        break;
      case QUOTED_ESCAPED:
        token.append(c);
        state = TokenState.QUOTED_TOKEN;
        ++offset;
        break;
      }
    }

    return offset;
  }

  private enum TokenState {
    WHITE_SPACES, NORMAL_TOKEN, QUOTED_TOKEN, QUOTED_ESCAPED
  };

  /**
   * The name is the last token before a delimiter, so 'a b = c' names b. For 'text/html;
   * charset="utf-8", foo' this gives two elements: text/html (null value) with charset=utf-8, then
   * foo.
   */
  private void parseParams(String line) {
    ArrayList<Param> params = new ArrayList<Param>();

    int offset = 0;
    StringBuilder token = new StringBuilder();
    while (offset < line.length()) {
      offset = getToken(line, offset, token);

      // get parameter name (the last token before a delimiter)
      String current = token.toString();
      String name = null;
      String value = null;
      while (!current.equals("=") && !current.equals(",") && !current.equals(";")) {
        if (offset >= line.length()) {
          if (current.length() > 0) {
            name = current;
          }
          current = ","; // end the element
          break;
        }
        offset = getToken(line, offset, token);
        name = current;
        current = token.toString();
      }

      // get = sign
      if (current.equals("=")) {
        offset = getToken(line, offset, token);

        // get parameter value
        value = "";
        current = token.toString();
        // Like the name, the value is the last token before a comma or semicolon, so 'x = a b;'
        // gives b.
        while (!current.equals(",") && !current.equals(";")) {
          if (offset >= line.length()) {
            if (current.length() > 0) {
              value = current;
            }
            current = ","; // end the element
            break;
          }
          offset = getToken(line, offset, token);
          value = current;
          current = token.toString();
        }
      }

      // add parameter "name = value" to element
      if (name != null) {
        params.add(new Param(name, value));
      }

      // Only a comma, or the end of the line, closes an element; a semicolon keeps adding to the
      // current one.
      if (current.equals(",") && params.size() > 0) {
        elements.add(new Element(params));
        params = new ArrayList<Param>();
      }
    }

    // add last element
    if (params.size() > 0) {
      elements.add(new Element(params));
      params = new ArrayList<Param>();
    }
  }
}
