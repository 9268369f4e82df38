package com.google.android.apps.genie.geniewidget.services;

/** Retrieves content for caching to local storage
 *  
 */
public interface ContentRetriever {
	public static enum RetrievalResult {
		SUCCEESSFUL, FAILED, ABORTED
	}

	/**
	 * Returns SUCCEESSFUL only when both the URL file and the download finished without exception;
	 * any IOException or URISyntaxException gives FAILED.
	 */
	public RetrievalResult retrieve(final String url, final String targetDir, final boolean downloadImages);

	/**
	 * @return the cacheName, maybe null if retrieval was failed
	 */
	public String getCacheName();

	/**
	 * Asks a running retrieval to stop before its next resource.
	 */
	public void stop();

	/**
	 * @return the time in milliseconds until which the retrieved content stays valid
	 */
	public long getValidTime();
}
