/*
 * Declaration order sets the ordinals that saved article bundles store.
 */
package com.google.android.apps.genie.geniewidget.model;

public enum NewsWeatherArticleUrlType {
  RAW,
  TRACKING,
  DEEPLINK
}
