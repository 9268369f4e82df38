/*
 * Builds search suggestions by merging the recent queries stored by the platform's
 * recent-suggestions provider with topic suggestions fetched from a server for the typed prefix.
 * Recent searches come first with a history icon. Server suggestions follow, skipping any whose
 * label matches a recent search case-insensitively. When the prefix is empty, no fetch is made,
 * and a clear-history row with id -9999 is appended if there is any history. The network fetch
 * runs synchronously inside query.
 */
package com.google.android.apps.genie.geniewidget.provider;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;

import com.google.android.apps.genie.geniewidget.AccountUtils;
import com.google.android.apps.genie.geniewidget.DrawableRes;
import com.google.android.apps.genie.geniewidget.Interest;
import com.google.android.apps.genie.geniewidget.Logger;
import com.google.android.apps.genie.geniewidget.ProtoRpcClient;
import com.google.android.apps.genie.geniewidget.RequestType;
import com.google.android.apps.genie.geniewidget.StringRes;
import com.google.android.apps.genie.geniewidget.Strings;
import com.google.android.apps.genie.geniewidget.SuggestionRequests;
import com.google.android.apps.genie.geniewidget.WidgetItemList;

import java.util.HashSet;
import java.util.Set;

/**
 * Suggest recent searches and programmed topic and other suggested item search.
 * Fetch search suggestions from the server using the given prefix
 * and combine them with the existing search suggestions.
 */
public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
  /**
   * The authority is the fully qualified class name. It has to match the provider's declared
   * authority for setupSuggestions to work.
   */
  private static final String AUTHORITY = SearchSuggestionProvider.class.getName();
  private static final Interest[] NO_SUGGESTIONS = new Interest[0];

  public SearchSuggestionProvider() {
    // DATABASE_MODE_QUERIES stores only the query text, with no second display line.
    setupSuggestions(AUTHORITY, DATABASE_MODE_QUERIES);
  }

  public static SearchRecentSuggestions createRecentSuggestions(Context context) {
    // Uses the same authority and mode as this provider, so queries saved through the returned
    // object are the ones returned by super.query below.
    return new SearchRecentSuggestions(context, AUTHORITY, DATABASE_MODE_QUERIES);
  }

  public static boolean isClearHistoryId(long id) {
    // Recognizes the id given to the clear-history row that query appends.
    return id == -9999;
  }
  
  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    // The typed text is expected as the first selection argument, so selectionArgs must have at
    // least one element.
    final String prefix = selectionArgs[0];
    Interest[] suggestions;
    final boolean noPrefix = TextUtils.isEmpty(prefix);
    if (noPrefix) {
      suggestions = NO_SUGGESTIONS;
    } else {
      final WidgetItemList fetchedWidgetItems = new WidgetItemList();
      final ProtoRpcClient client = new ProtoRpcClient(getContext());
      final ContentResolver resolver = getContext().getContentResolver();
      final String accountName = AccountUtils.getSelectedAccountName(getContext());
      // The call fills fetchedWidgetItems in place and returns whether the request succeeded.
      final boolean programmedTopicSuccess = client.readProtobufMessage(fetchedWidgetItems,
          RequestType.FETCH_TOPIC_SUGGESTIONS,
          SuggestionRequests.buildRequest(resolver, accountName, prefix));
      // On failure the list falls back to empty, so recent searches are still shown.
      if (!programmedTopicSuccess || fetchedWidgetItems.items == null) {
        Logger.warn("Failed to get search topic suggestions for %s", prefix);
        suggestions = NO_SUGGESTIONS;
      } else {
        suggestions = fetchedWidgetItems.items;
      }
    }
    Cursor recentSearches = null;
    try {
      recentSearches = super.query(uri, projection, selection, selectionArgs, sortOrder);
      // This is a capacity hint that counts the optional clear row. For example, 3 recent searches
      // and 5 suggestions give 9, even if duplicates are later skipped.
      final int rowCount = recentSearches.getCount() + suggestions.length + 1;
      final MatrixCursor cursor = new MatrixCursor(recentSearches.getColumnNames(), rowCount);
      // The indexes come from the recents cursor. Every row built below is laid out in its
      // columns, and all five columns must be present in it.
      final int textForSearch1Col = recentSearches.getColumnIndex(SearchManager.SUGGEST_COLUMN_FORMAT);
      final int textForSearch2Col = recentSearches.getColumnIndex(SearchManager.SUGGEST_COLUMN_ICON_1);
      final int textCol = recentSearches.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
      final int queryCol = recentSearches.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_QUERY);
      final int idCol = recentSearches.getColumnIndex(BaseColumns._ID);
      final int numColumns = recentSearches.getColumnCount();
      // Holds the lowercased text of each recent search, used to drop server suggestions that
      // duplicate them.
      final Set<String> alreadySeen = new HashSet<String>(recentSearches.getCount());

      recentSearches.moveToFirst();
      while (!recentSearches.isAfterLast()) {
        final String text = recentSearches.getString(textCol);
        final Object[] rowData = new Object[numColumns];
        rowData[textForSearch1Col] = recentSearches.getInt(textForSearch1Col);
        rowData[textForSearch2Col] = DrawableRes.ic_history_white_24dp;
        rowData[textCol] = text;
        rowData[queryCol] = recentSearches.getString(queryCol);
        rowData[idCol] = recentSearches.getLong(idCol);
        cursor.addRow(rowData);
        alreadySeen.add(text.toLowerCase());
        recentSearches.moveToNext();
      }
      // For example, a recent search "Weather" hides a server suggestion "weather". Empty labels
      // are skipped.
      for (Interest suggestion : suggestions) {
        final String text = suggestion.label;
        if (!TextUtils.isEmpty(text) && !alreadySeen.contains(text.toLowerCase())) {
          final Object[] rowData = new Object[numColumns];
          rowData[textForSearch1Col] = 0;
          rowData[textForSearch2Col] = android.R.color.transparent;
          rowData[textCol] = text;
          rowData[queryCol] = text;
          // Server suggestions use id -1, which differs from both stored history ids and the
          // clear-history id.
          rowData[idCol] = -1L;
          cursor.addRow(rowData);
        }
      }
      // The clear row is added only for an empty prefix with at least one stored query. It carries
      // no query text.
      if (noPrefix && (recentSearches.getCount() > 0)) {
        final Object[] rowData = new Object[numColumns];
        rowData[textForSearch1Col] = 0;
        rowData[textForSearch2Col] = DrawableRes.ic_close_white_24dp;
        rowData[textCol] = Strings.getString(getContext(), StringRes.clear_search_history);
        rowData[queryCol] = null;
        rowData[idCol] = -9999L;
        cursor.addRow(rowData);
      }
      return cursor;
    } finally {
      if (recentSearches != null) {
        // The merged rows were copied into the MatrixCursor, so the source cursor is closed here,
        // including when an exception is thrown.
        recentSearches.close();
      }
    }
  }
}
