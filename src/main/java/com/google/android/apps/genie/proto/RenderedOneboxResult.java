/*
 * Field numbers describing how a onebox is drawn: icon, query line fragments, snippet and
 * thumbnail, plus timestamp and expiry fields. It also lists the values the EXPIRED_RENDERING
 * field takes.
 */
package com.google.android.apps.genie.proto;

/*****************************************************************
 *
 * RenderedOnebox details the rendering of a onebox the user can see.
 *
 *****************************************************************/
public interface RenderedOneboxResult {
  /*****************************************************************
   * Basic Content that is visible to the user:
   *****************************************************************/
  // The small icon to the left of the short title, if applicable.
  int ICON_URL = 1;

  // The fragment that should be shown for the short title.
  int QUERY_LINE_HTML_FRAGMENT = 2;

  int QUERY_LINE_EXTRA_HTML_FRAGMENT = 3;

  /**
   * Takes one of the EXPIRED_RENDERING_ values below.
   */
  int EXPIRED_RENDERING = 7;

  // Expired rendering values.
  int EXPIRED_RENDERING_ONLY_QUERY = 1;
  /**
   * Each value adds one low bit to the one before (1, 3, 7, 15), so, as the names show, each level
   * keeps the previous parts and adds one more; for example, 7 is query, icon and extra.
   */
  int EXPIRED_RENDERING_ICON_QUERY = 3;
  int EXPIRED_RENDERING_ICON_QUERY_EXTRA = 7;
  int EXPIRED_RENDERING_ICON_QUERY_EXTRA_SNIPPET = 15;

  int SNIPPET_HTML_FRAGMENT = 4;

  int THUMBNAIL_ICON_URL = 8;

  /*****************************************************************
   * General information.
   *****************************************************************/
  int CONTENT_TIMESTAMP_MILLIS_SINCE_EPOCH = 5;

  int CONTENT_EXPIRES_DELTA_FROM_NOW_MILLIS = 6;

}
