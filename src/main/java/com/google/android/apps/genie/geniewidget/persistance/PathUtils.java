/*
 * Holds a static helper that pulls the lower-cased extension out of a path or URL.
 */
package com.google.android.apps.genie.geniewidget.persistance;

/**
 * Static methods related to paths and URLs.
 */
class PathUtils {
  private PathUtils() {
  }

  /**
   * Extracts the extension name from the specified file path (or URL).
   * 
   * @param filepath
   *          The file path.
   * @return The extension name, in lower case, or null if there is no
   *         extension.
   */
  public static String getExtension(String filepath) {
    String extension = null;
    int dot = filepath.lastIndexOf('.');
    // The dot must follow the last slash and not be the last character: 'a/b.TXT' gives txt, while
    // 'a.b/c' and 'file.' give null.
    if (dot > filepath.lastIndexOf('/') && dot < filepath.length() - 1) {
      extension = filepath.substring(dot + 1).toLowerCase();
    }
    return extension;
  }
}
