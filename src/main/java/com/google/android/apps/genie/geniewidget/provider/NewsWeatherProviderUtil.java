package com.google.android.apps.genie.geniewidget.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.google.android.apps.genie.geniewidget.common.Preconditions;
import com.google.android.apps.genie.geniewidget.sync.SyncHelper;
import com.google.android.apps.genie.geniewidget.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class with common methods needed by both provider and syncer logic.
 */
public final class NewsWeatherProviderUtil {
  /**
   * Column order is relied on by index: 0 is _id, 1 is lu_edition_id, 2 is is_personalizable, 3 is
   * is_weather_hidden.
   */
  private static final String[] EDITION_PROJECTION = {
    "_id",
    "lu_edition_id",
    "is_personalizable",
    "is_weather_hidden"};

  /**
   * Append the given account name to the given URI.
   */
  public static Uri appendAccountName(Uri uri, String accountName) {
    return uri.buildUpon().appendQueryParameter("account_name", accountName)
        .build();
  }

  /**
   * Returns the account id of the given account name or -1 if not found.
   */
  public static long getAccountId(ContentResolver resolver, String accountName) {
    Cursor cursor = null;
    try {
      cursor = resolver.query(AccountTable.CONTENT_URI, new String[] {"_id"},
          "name=?", new String[] {accountName}, null /* sortOrder */);
      // With several matching rows only the first is used; no row gives -1.
      return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Returns the local edition id for the given lu edition id or -1 if none found.
   */
  public static long getEditionId(ContentResolver resolver, String accountName, long luEditionId) {
    Cursor cursor = null;
    try {
      cursor = resolver.query(
          appendAccountName(EditionTable.CONTENT_URI, accountName),
          new String[] {"_id"},
          "lu_edition_id=?",
          new String[] {String.valueOf(luEditionId)},
          null /* sortOrder */);
      return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Retrieves edition flags for a given local edition id.
   */
  public static ContentValues getEditionFlags(ContentResolver resolver, long localEditionId,
      String accountName) {
    // Stays empty when the edition is not found, so callers must check for keys before reading
    // them.
    ContentValues contentValues = new ContentValues();
    Cursor cursor = null;
    try {
      cursor = resolver.query(
          appendAccountName(EditionTable.CONTENT_URI, accountName),
          NewsWeatherProviderUtil.EDITION_PROJECTION,
          "edition._id=?",
          new String[]{String.valueOf(localEditionId)},
          null);
      if (cursor != null && cursor.moveToFirst()) {
        // Index 2 and 3 follow the order of EDITION_PROJECTION.
        contentValues.put("is_personalizable", cursor.getInt(2));
        contentValues.put("is_weather_hidden", cursor.getInt(3));
      }
      return contentValues;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Inserts a new edition into the Provider.
   * @param resolver the content resolver.
   * @param accountName the account name.
   * @param luEditionId the lu_edition_id
   * @return the local edition id or -1 if the insert failed.
   */
  public static long insertEdition(ContentResolver resolver, String accountName, long luEditionId,
      ContentValues values) {
    // Without a known account nothing is inserted and -1 is returned.
    long accountId = getAccountId(resolver, accountName);
    long editionId = -1;
    if (accountId != -1) {
      // Adds account_id and lu_edition_id to the caller's ContentValues.
      values.put("account_id", accountId);
      values.put("lu_edition_id", luEditionId);
      Uri uri = resolver.insert(EditionTable.CONTENT_URI, values);
      if (uri != null) {
        editionId = ContentUris.parseId(uri);
      }
    }
    if (editionId == -1) {
      Logger.e("Failed to insert an edition (%s = %s, %s = %d)",
          "name", accountName, "lu_edition_id", luEditionId);
    }
    return editionId;
  }

  /**
   * Finds the lu edition id of the active edition for the given account, or -1 if not found.
   */
  public static long getActiveLuEditionId(ContentResolver resolver, String accountName) {
    Cursor cursor = null;
    try {
      cursor = resolver.query(
          appendAccountName(EditionTable.CONTENT_URI, accountName),
          EDITION_PROJECTION,
          "is_active=?",
          new String[] { String.valueOf(1) },
          null);
      // Index 1 is lu_edition_id, unlike getActiveEditionId, which reads the local _id at index 0.
      return (cursor != null && cursor.moveToFirst()) ? cursor.getLong(1) : -1;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Returns the edition pair for the active edition of the given account, or null if there is
   * no active edition.
   */
  public static Pair getActiveEdition(ContentResolver resolver,
      String accountName) {
    // This is the lu edition id, not the local one, and it is what getEditionPair receives.
    long editionId = getActiveLuEditionId(resolver, accountName);
    if (editionId != -1) {
      return SyncHelper.getEditionPair(resolver, editionId);
    } else{
      return null;
    }
  }

  /**
   * Returns the edition pair for the personalizable edition of the given account, or null if
   * there is none.
   */
  public static Pair getPersonalizableEdition(
      ContentResolver resolver, String accountName) {
    Cursor cursor = null;
    Pair pair = null;
    try {
      cursor = resolver.query(
          appendAccountName(EditionTable.CONTENT_URI, accountName),
          EDITION_PROJECTION,
          "is_personalizable=?",
          new String[] { String.valueOf(1) },
          null);
      if (cursor != null && cursor.moveToFirst()) {
        // Index 1 again gives the lu edition id handed to getEditionPair.
        long editionId = cursor.getLong(1);
        pair = SyncHelper.getEditionPair(resolver, editionId);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return pair;
  }

  /**
   * Returns the active editionId for the account, or -1 if not found.
   */
  public static long getActiveEditionId(ContentResolver resolver, String accountName) {
    Cursor cursor = null;
    try {
      cursor = resolver.query(
          appendAccountName(EditionTable.CONTENT_URI, accountName),
          EDITION_PROJECTION,
          "is_active=?",
          new String[] { String.valueOf(1) },
          null);
      // Index 0 is the local _id of the active edition.
      return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Returns the number of sections associated with the active edition.
   */
  public static int countActiveSections(ContentResolver resolver, String accountName) {
    Cursor cursor = null;
    try {
      cursor = resolver.query(
          appendAccountName(SectionTable.CONTENT_URI, accountName),
          null,
          "edition.is_active=? AND section.is_deleted=?",
          new String[] { String.valueOf(1), String.valueOf(0) },
          null);
      // Counts only non-deleted sections of the active edition; a null cursor gives 0.
      return cursor == null ? 0 : cursor.getCount();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Returns all unprocessed interest states.
   */
  public static Map<String, Integer> getInterestStates(ContentResolver resolver, String accountName) {
    // Returns an immutable empty map when the query gives no cursor, so callers must not add to
    // the result.
    Map<String, Integer> map = Collections.emptyMap();
    Cursor cursor = null;
    try {
      cursor =  resolver.query(
          appendAccountName(InterestTable.CONTENT_URI, accountName),
          new String[] {"interest_id", "is_interested"},
          "modified_at>account.successful_sync_at OR synced_at IS NULL OR synced_at<modified_at", 
          null, null);
      if (cursor != null) {
        map = new HashMap<String, Integer>(cursor.getCount());
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
          // A repeated interest_id keeps the value of the last row read.
          map.put(cursor.getString(0), cursor.getInt(1));
        }
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return map;
  }

  /**
   * Finds the section that matches the given section values.
   * @return the local section id for the matching section or -1 if none found.
   */
  public static long findSectionId(ContentResolver resolver, String accountName,
      ContentValues sectionValue) {
    // The trailing AND is finished below with a condition on standard_section_id.
    String selection = "section.edition_id=? AND "
        + "section.name=? AND "
        + "section.type=? AND "
        + "section.is_headline=? AND "
        + "section.personalization_id=? AND ";

    List<String> selectionArgs = new ArrayList<String>();
    selectionArgs.add(sectionValue.getAsString("edition_id"));
    selectionArgs.add(sectionValue.getAsString("name"));
    selectionArgs.add(sectionValue.getAsString("type"));
    selectionArgs.add(sectionValue.getAsString("is_headline"));
    selectionArgs.add(sectionValue.getAsString("personalization_id"));

    // If standard section id is available, include that in the query.
    if (sectionValue.containsKey("standard_section_id")) {
      selection += "section.standard_section_id=?";
      selectionArgs.add(sectionValue.getAsString("standard_section_id"));
    } else {
      // Without a standard id, only sections whose column is NULL match, since "=?" would never
      // match NULL.
      selection += "section.standard_section_id IS NULL";
    }

    Cursor cursor = null;
    try {
      cursor = resolver.query(
          appendAccountName(SectionTable.CONTENT_URI, accountName),
          new String[]{"_id"},
          selection,
          selectionArgs.toArray(new String[selectionArgs.size()]),
          null);
      return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Finds if weather is hidden.
   */
  public static boolean isWeatherHidden(ContentResolver resolver, String accountName) {
    Cursor cursor = null;
    try {
      cursor = resolver.query(
          appendAccountName(EditionTable.CONTENT_URI, accountName),
          new String[]{"is_weather_hidden"},
          "is_active=?",
          new String[]{String.valueOf(1)},
          null);
      // A missing active edition counts as weather shown.
      return cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Returns default personalization id for the user.
   */
  public static String getDefaultPersonalizationId(ContentResolver resolver, String accountName) {
    Cursor cursor = null;
    try {
      cursor =
          resolver.query(
              appendAccountName(SectionTable.CONTENT_URI, accountName),
              new String[]{"personalization_id"},
              "is_default_location=? AND edition.is_active=?",
              new String[]{String.valueOf(1), String.valueOf(1)},
              null);
      return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Returns section path for given section.
   */
  public static String getSectionPath(ContentResolver resolver, String accountName,
      long localSectionId) {
    Cursor cursor = null;
    try {
      cursor = resolver.query(
          appendAccountName(SectionTable.CONTENT_URI, accountName),
          new String[]{"path"},
          "section._id=?",
          new String[]{String.valueOf(localSectionId)},
          null);
      return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Computes a sort order that will cause a section to move from its current position to the
   * bottom or the top of the list.
   * @param accountName the account name of the section.
   * @param sortOrderMovement whether the section should be moved to the highest or lowest
   *     position.
   */
  public static int computeSortOrder(ContentResolver resolver, String accountName,
      SortOrderMovement sortOrderMovement) {
    Preconditions.checkArgument(sortOrderMovement != SortOrderMovement.KEEP_SORT_ORDER, 
        "Unsupported sort order movement " + sortOrderMovement);
    String sortOrder = "sort_order ASC";

    // If no active edition exists, the argument becomes "-1" and the query normally finds no rows,
    // giving 0.
    String[] selectionArgs = new String[] { String.valueOf(getActiveEditionId(resolver, 
        accountName)) };
    Cursor cursor = null;
    try {
      cursor = resolver.query(appendAccountName(SectionTable.CONTENT_URI, accountName),
          new String[]{"sort_order"}, "edition_id=?", 
          selectionArgs, sortOrder);
      // An empty section list gives 0 as the starting sort order.
      if (cursor == null || cursor.getCount() < 1) {
        return 0;
      }
      if (sortOrderMovement == SortOrderMovement.TO_HIGHEST) {
        cursor.moveToLast();
        int currentMax = cursor.getInt(0);
        // One past the current maximum, e.g. orders 2,5,9 give 10 for TO_HIGHEST and 1 for
        // TO_LOWEST.
        return currentMax + 1;
      }
      cursor.moveToFirst();
      int currentMin = cursor.getInt(0);
      return currentMin - 1;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Possible ways to move sections within the widget
   */
  public enum SortOrderMovement {
    TO_HIGHEST,
    KEEP_SORT_ORDER,
    TO_LOWEST;
  }
}
