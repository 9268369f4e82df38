/*
 * Gives widget code the news stories held by a MiniWidgetModel and the news topic list for the
 * device's current locale. A click is stored as a type plus an index, and the index is looked up
 * against the model's current story list only when asked, so a stale index yields null rather than
 * an exception. Topic lists are fetched asynchronously, parsed from comma-separated rows into an
 * EditionNewsTopics, and reused while the default locale stays the same.
 */
package com.google.android.apps.genie.geniewidget.services;

import com.google.android.apps.genie.geniewidget.GConfig;
import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.GenieContext;
import com.google.android.apps.genie.geniewidget.items.NewsItem;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetModel;
import com.google.android.apps.genie.geniewidget.model.EditionNewsTopics;
import com.google.android.apps.genie.geniewidget.model.NewsTopic;
import com.google.android.apps.genie.geniewidget.utils.CachedUrlFetcher;
import com.google.android.apps.genie.geniewidget.utils.Callback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;

public class DataService {
	private final MiniWidgetModel model;
	private final CachedUrlFetcher urlFetcher = new CachedUrlFetcher(1);
	/**
	 * Holds the last parsed topic list and the locale it was fetched for; each fetch refills this
	 * same object.
	 */
	private EditionNewsTopics editionNewsTopics = new EditionNewsTopics();
	private ClickedWidgetItemType clickedWidgetItemType;
	private int clickedWidgetItemIndex;

	public DataService(MiniWidgetModel miniWidgetModel, GenieContext context) {
		this.clickedWidgetItemType = ClickedWidgetItemType.NONE;
		// An index of -1 means nothing has been clicked; getNewsItem turns it into null.
		this.clickedWidgetItemIndex = -1;
		GenieApplication.getContext();
		this.model = miniWidgetModel;
	}

	public void setClickedWidgetItemType(ClickedWidgetItemType clickedWidgetItemType, int clickedWidgetItemIndex) {
		this.clickedWidgetItemType = clickedWidgetItemType;
		this.clickedWidgetItemIndex = clickedWidgetItemIndex;
	}


	public ClickedWidgetItemType getClickedWidgetItemType() {
		return clickedWidgetItemType;
	}

	public NewsItem getClickedWidgetNewsItem() {
		return getNewsItem(clickedWidgetItemIndex);
	}

	public NewsItem getCurrentNewsItem() { return model.getCurrentNewsStory(); }

	private NewsItem getNewsItem(int index) {
		ArrayList<NewsItem> stories = model.getNewsStories();
		// Out-of-range indexes give null: with three stories, both -1 and 3 fail this check.
		if (stories == null || stories.size() <= index || index < 0) {
			return null;
		}

		return stories.get(index);
	}

	public void requestTopicList(final Callback<LinkedHashSet<NewsTopic>> callback) {
		// The cache is used only when it is populated and its locale matches, so a switch from
		// en_US to fr_FR forces a new fetch.
		if(editionNewsTopics.isPopulated() && editionNewsTopics.getEditionLocale().equals(Locale.getDefault())) {
			callback.success(editionNewsTopics.getAllTopics());
			return;
		}

		// The locale's string form, such as en_US, is appended to the base topics URL.
		String url = GConfig.NEWS_TOPICS_URL + Locale.getDefault();
		urlFetcher.fetchAsync(url, new Callback<byte[]>() {
			@Override
			public void failure(Exception e) {
				callback.failure(e);
			}

			@Override
			public void success(byte[] result) {
				String serverResponse = new String(result);
				// Cleared before parsing so rows from an earlier fetch never mix with new ones; if
				// parsing yields nothing, the cache stays empty.
				editionNewsTopics.clearTopics();
				String[] dataRows = serverResponse.split("\n");

				for (String row : dataRows) {
					String []dataColumns = row.split(",");
					// Only rows with exactly two fields are kept; a blank line or a row such as
					// a,b,c is skipped without error.
					if (dataColumns.length == 2) {
						editionNewsTopics.addTopic(dataColumns[0], dataColumns[1]);
					}
				}

				if (!editionNewsTopics.isPopulated()) {
					callback.failure(new Exception("Bad server response: " + serverResponse));
					return;
				}

				// The locale is set only after a successful parse, so the cache check above never
				// matches a failed response.
				editionNewsTopics.setEditionLocale(Locale.getDefault());
				callback.success(editionNewsTopics.getAllTopics());
			}
		});
	}

	public enum ClickedWidgetItemType {
		NONE,
		NEWS,
		WEATHER,
	}
}
