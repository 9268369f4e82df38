/*
 * Copies a CSS comment from a DataPipe's input to its output when one starts at the current
 * position, and reports whether it did. Callers consume the opening '/' themselves and then call
 * bypassComment. It writes that slash back, pipes the comment body, and stops right after the
 * closing '/' or line break.
 */
package com.google.android.apps.genie.geniewidget.persistance;

import java.io.IOException;

/**
 * A util class that parser CSS comments.
 *
 */
class CssCommentParser {

  /**
   * A line comment ends at '\r' or '\n'. A block comment moves to ENDING_MULTI_LINE_COMMENT on '*'
   * and closes on the '/' that follows it.
   */
  private enum ParsingState {
    START_COMMENT,
    SINGLE_LINE_COMMENT,
    MULTI_LINE_COMMENT,
    ENDING_MULTI_LINE_COMMENT
  }

  private CssCommentParser() {
  }

  /**
   * Check if the content in the {@code pipe} start with comments.
   * If so, it will pass through all of them and return true; otherwise,
   * it will do nothing with the pipe and return false. It requires that
   * the input pipe starts with a complete, non-empty comments (e.g. //abcijifjsdjfa  or /* fjsdjf *\/).
   *
   * If bypassing the comment, the method will pipe the EOL or '/' characters which
   * were the last characters of a comment. Such characters were peeked but
   * not piped or read. Peeking these characters can help callers correctly identify
   * comments like '//' and '//'.
   *
   * @param pipe The input pipe to parse out the comment.
   * @return Return true if comment is bypassed.
   * @throws IOException
   */
  public static boolean bypassComment(DataPipe pipe) throws IOException {
    int b = pipe.peek();
    ParsingState state = ParsingState.START_COMMENT;

    while (b != -1) {
      switch (state) {
        case START_COMMENT:
          switch (b) {
            // The caller already consumed the first '/', so it is written back here; the second
            // character is then piped below.
            case '/':
              state = ParsingState.SINGLE_LINE_COMMENT;
              pipe.write('/');
              break;

            case '*':
              state = ParsingState.MULTI_LINE_COMMENT;
              pipe.write('/');
              break;

            default:
              return false;
          }
          break;

        case SINGLE_LINE_COMMENT:
          switch (b) {
            case '\r':
            case '\n':
              pipe.pipe();  // This char determines the end of the comment, so it must be piped,
                            // instead of just peeked.
              return true;
          }
          break;

        case MULTI_LINE_COMMENT:
          switch (b) {
            case '*':
              state = ParsingState.ENDING_MULTI_LINE_COMMENT;
              break;
          }
          break;

        case ENDING_MULTI_LINE_COMMENT:
          switch (b) {
            case '/':
              pipe.pipe();  // This char determines the end of the comment, so it must be piped,
                            // instead of just peeked.
              return true;
            case '*':
              state = ParsingState.ENDING_MULTI_LINE_COMMENT;
              break;
            default:
              state = ParsingState.MULTI_LINE_COMMENT;
              break;
          }
          break;
      }
      pipe.pipe();
      b = pipe.peek();
    }
    // Reached only when the input ends before the comment closes.
    return false;
  }

}
