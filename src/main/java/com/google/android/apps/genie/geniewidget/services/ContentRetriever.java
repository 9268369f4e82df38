package com.google.android.apps.genie.geniewidget.services;

import com.google.android.apps.genie.geniewidget.persistance.ApacheResourceDownloader;
import com.google.android.apps.genie.geniewidget.persistance.DefaultResourceConverter;
import com.google.android.apps.genie.geniewidget.persistance.RecursiveDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;

/** Retrieves content for caching to local storage
 *  
 */
public class ContentRetriever {
	private final RecursiveDownloader downloader;
	private String cacheName;
	private RetrievalResult result;
	public static enum RetrievalResult {
		SUCCEESSFUL, FAILED, ABORTED
	}
	public ContentRetriever() {
		this.downloader = new RecursiveDownloader(
				new ApacheResourceDownloader(), 
				new DefaultResourceConverter());
	}

	/**
	 * Returns SUCCEESSFUL only when both the URL file and the download finished without exception;
	 * any IOException or URISyntaxException gives FAILED.
	 */
	public RetrievalResult retrieve(final String url, final String targetDir, final boolean downloadImages) {
		cacheName = null;
		// Reset per call so a stale cacheName or result from an earlier retrieval never leaks into
		// this one.
		result = RetrievalResult.ABORTED;
		// Save the URL next to the cached content
		FileOutputStream urlSaveStream = null;
		try {                
			urlSaveStream = new FileOutputStream(new File(targetDir, "url.txt"));
			urlSaveStream.write(url.getBytes("utf-8"));
			// Load content
			cacheName = downloader.download(url, targetDir, "index", (downloadImages ? 100 : 0), true, false);
			result = RetrievalResult.SUCCEESSFUL;
		} catch (final IOException ex) {
			result = RetrievalResult.FAILED;
		} catch (final URISyntaxException e) {
			result = RetrievalResult.FAILED;
		} finally {
			// The stream stays null if opening the file threw, so closing is guarded; a failed
			// close is ignored and does not change result.
			if (urlSaveStream != null) {                    
				try {
					urlSaveStream.close();
				} catch (IOException ex) {}
			}
		}
		return result;
	}
	/**
	 * @return the cacheName, maybe null if retrieval was failed
	 */
	public String getCacheName() {
		return cacheName;
	}
}
