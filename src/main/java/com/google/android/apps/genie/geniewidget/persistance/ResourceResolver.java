/*
 * Decides what a reference found in a page becomes in the saved copy.
 */
package com.google.android.apps.genie.geniewidget.persistance;

/**
 * Maps resource references to their converted form.
 */
public interface ResourceResolver {
  /**
   * @param pageUrl URL of the page holding the reference
   * @param resourceUrl the reference as written in the page
   * @param pageEncoding character encoding of the page
   * @param required whether the resource is needed to show the page, so that it may be fetched
   * @return the local file name of the resource, or its absolute URL
   */
  String convertResource(String pageUrl, String resourceUrl, String pageEncoding,
      boolean required);
}
