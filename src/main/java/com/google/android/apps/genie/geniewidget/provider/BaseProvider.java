/*
 * Supplies table-level insert, update, delete, query and count operations that subclasses bind to
 * a table by naming it, its read-only columns and its required column types. Writes first validate
 * their values, then run against the given database, and notify the shared ChangeNotifier with the
 * request URI only when a row actually changed. Queries run through a strict SQLiteQueryBuilder
 * limited by projectionMap.
 */
package com.google.android.apps.genie.geniewidget.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.google.android.apps.genie.geniewidget.common.Preconditions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base implementation of provider operations. This is extended by specific providers.
 */
abstract class BaseProvider {
  /**
   * May be null; every write checks it before notifying.
   */
  final ChangeNotifier changeNotifier;
  
  /**
   * Maps requested column names to their SQL in query; the query builder rejects requested columns
   * that are missing from it.
   */
  final Map projectionMap = new HashMap();

  BaseProvider(ChangeNotifier changeNotifier) {
    this.changeNotifier = changeNotifier;
  }

  abstract String getTableName();

  abstract List getReadOnlyColumns();

  abstract Map getColumnTypes();

  /**
   * Returns the new row's URI, or null when SQLite reports failure with row id -1. For example, a
   * rowId of 42 appends /42 to uri.
   */
  Uri insert(SQLiteDatabase database, Uri uri, ContentValues initialValues) {
    validateInsert(initialValues);
    long rowId = database.insert(getTableName(), null, initialValues);
    if (rowId != -1) {
      if (changeNotifier != null) {
        changeNotifier.notifyChange(uri);
      }
      return ContentUris.withAppendedId(uri, rowId);
    } else {
      return null;
    }
  }

  int update(SQLiteDatabase database, Uri uri, ContentValues values, String whereClause,
      String[] selectionArgs) {
    // URIs that NewsWeatherProvider marks as skipping validation may write read-only columns.
    if (!NewsWeatherProvider.skipsUpdateValidation(uri)) {
      validateUpdate(values);
    }
    int updateCount = database.update(getTableName(), values, whereClause, selectionArgs);
    // When zero rows matched, no observer is notified.
    if (updateCount > 0 && changeNotifier != null) {
      changeNotifier.notifyChange(uri);
    }
    return updateCount;
  }

  int delete(SQLiteDatabase database, Uri uri, String whereClause, String[] selectionArgs) {
    int deleteCount = database.delete(getTableName(), whereClause, selectionArgs);
    if (deleteCount > 0 && changeNotifier != null) {
      changeNotifier.notifyChange(uri);
    }
    return deleteCount;
  }

  Cursor query(ContentResolver resolver, SQLiteDatabase database, Uri uri, String[] projection,
      String selection, String[] selectionArgs, String sortOrder) {
    SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
    queryBuilder.setTables(getTableName());
    
    queryBuilder.setProjectionMap(projectionMap);
    queryBuilder.setStrict(true);
    
    Cursor cursor = queryBuilder.query(database, projection, selection,
        selectionArgs, null, null, sortOrder, null);
    if (cursor != null) {
      // Registering on the authority root rather than the request URI lets change notifications on
      // any URI beneath it reach this cursor.
      cursor.setNotificationUri(resolver, WidgetContract.AUTHORITY_URI);
    }
    return cursor;
  }

  /**
   * Returns the row count of an unsorted query, or 0 when no cursor comes back; the cursor is
   * closed on every path, including exceptions.
   */
  int count(ContentResolver resolver, SQLiteDatabase database, String[] projection,
      String selection, String[] selectionArgs) {
    Cursor cursor = null;
    try {
      cursor = query(resolver, database, null, projection, selection, selectionArgs, null);
      return cursor == null ? 0 : cursor.getCount();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  void validateInsert(ContentValues values) {
    // Every column with a declared type must be present with a value of that type
    for (Map.Entry<String, ColumnDataType> entry
        : ((Map<String, ColumnDataType>) getColumnTypes()).entrySet()) {
      switch (entry.getValue()) {
        case INTEGER:
          // getAsInteger yields null both for a missing key and for a value it cannot convert,
          // such as the string "abc", so either case fails here.
          Preconditions.checkNotNull(values.getAsInteger(entry.getKey()),
              "Inserted record must have a valid %s", entry.getKey());
          break;
        case STRING:
          // getAsString converts any non-null value, so only a missing or null value fails.
          Preconditions.checkNotNull(values.getAsString(entry.getKey()),
              "Inserted record must have a valid %s", entry.getKey());
          break;
      }
    }
  }

  /**
   * Rejects the whole update if it names any read-only column, even when the value matches the
   * stored one, since only key presence is checked.
   */
  void validateUpdate(ContentValues values) {
    for (String columnName : (List<String>) getReadOnlyColumns()) {
      Preconditions.checkArgument(!values.containsKey(columnName),
          "Update not supported on column %s", columnName);
    }
  }

  /**
   * Enum values that determine how to verify that a column has the correct data type.
   */
  enum ColumnDataType {
    INTEGER,
    STRING
  }
}
