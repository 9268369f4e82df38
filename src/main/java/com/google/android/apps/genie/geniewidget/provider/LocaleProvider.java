/*
 * Read-only content provider that answers a query with the language code stored for one account.
 * It takes the account_name query parameter from the incoming URI and passes it to LuEditionTable,
 * reading from the shared database helper. getType and every write operation throw
 * UnsupportedOperationException.
 */
package com.google.android.apps.genie.geniewidget.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.google.android.apps.genie.geniewidget.DatabaseHelperFactory;
import com.google.android.apps.genie.geniewidget.LuEditionTable;

/**
 * Content provider to return the language code associated with the given account name.
 */
public class LocaleProvider extends ContentProvider {
    private SQLiteOpenHelper dbHelper;
    private LuEditionTable luEditionTable;
    private ContentResolver resolver;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // Returning false reports that the provider failed to initialize, and the fields below
        // stay null.
        if (context == null) {
            return false;
        }

        this.resolver = context.getContentResolver();
        this.dbHelper = createDatabaseHelper(context);
        // No change notifier
        this.luEditionTable = new LuEditionTable(null);

        return true;
    }

    /**
     * Overridable hook for the helper. The default returns the same factory instance that
     * NewsWeatherProvider uses, so both providers read one database.
     */
    protected SQLiteOpenHelper createDatabaseHelper(Context context) {
        return DatabaseHelperFactory.getInstance(context);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // getQueryParameter yields null when the parameter is absent.
        String accountName = uri.getQueryParameter("account_name");
        // Only the account name is passed on to the lookup
        Uri uriWithQuery = new Uri.Builder().appendQueryParameter("account_name", accountName).build();
        // The caller's projection, selection, selectionArgs and sortOrder are ignored. Each result
        // asks only for the language_code column, matched by account name.
        return luEditionTable.queryLanguageCode(
                resolver, dbHelper.getReadableDatabase(), uriWithQuery, new String[] {"language_code"});
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is defined for this provider. Any call fails with this exception.
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
