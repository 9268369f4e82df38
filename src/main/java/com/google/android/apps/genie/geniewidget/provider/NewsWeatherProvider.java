/*
 * Content provider for accounts, editions, sections, interests and notifications. Each URI is
 * mapped to an integer code by a UriMatcher, and a switch on that code routes the call to one
 * table object. Inserts, updates and deletes run through the base class's *InTransaction hooks
 * against its writableDatabase. applyBatch wraps a whole batch in one outer transaction. A section
 * write that does not come from the sync adapter also marks its parent editions as changed.
 * Queries use the readable database. The debug_info path is served as a read-only file.
 */
package com.google.android.apps.genie.geniewidget.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.google.android.apps.genie.geniewidget.AccountTable;
import com.google.android.apps.genie.geniewidget.BaseContentProvider;
import com.google.android.apps.genie.geniewidget.DatabaseHelperFactory;
import com.google.android.apps.genie.geniewidget.EditionTable;
import com.google.android.apps.genie.geniewidget.FileCacheManager;
import com.google.android.apps.genie.geniewidget.InterestTable;
import com.google.android.apps.genie.geniewidget.LuEditionTable;
import com.google.android.apps.genie.geniewidget.Logger;
import com.google.android.apps.genie.geniewidget.NotificationTable;
import com.google.android.apps.genie.geniewidget.NotifyingCursor;
import com.google.android.apps.genie.geniewidget.ProviderContract;
import com.google.android.apps.genie.geniewidget.ProviderNotifier;
import com.google.android.apps.genie.geniewidget.ProviderNotifierCallback;
import com.google.android.apps.genie.geniewidget.SectionCursor;
import com.google.android.apps.genie.geniewidget.SectionTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

/**
 * ContentProvider implementation for the content defined in {@link ProviderContract}
 */
public class NewsWeatherProvider extends BaseContentProvider {
    private ContentResolver resolver;
    private SQLiteOpenHelper dbHelper;
    private UriMatcher uriMatcher;
    /**
     * One notifier is shared by every table object created in onCreate.
     */
    private final ProviderNotifierCallback notifier = new ProviderNotifier(this);
    private AccountTable accountTable;
    private LuEditionTable luEditionTable;
    private EditionTable editionTable;
    private SectionTable sectionTable;
    private InterestTable interestTable;
    private NotificationTable notificationTable;
    
    @Override
    public boolean onCreate() {
        // The base class must initialize first, before the helper and tables are set up here.
        super.onCreate();
        final Context context = getContext();
        dbHelper = createDatabaseHelper(context);
        resolver = context.getContentResolver();
        // The matcher must exist before any insert, update, delete, query or getType call, since
        // each one switches on its codes.
        initUriMatcher();

        // Every table receives the same notifier, so change notifications from all tables go
        // through this provider.
        accountTable = new AccountTable(notifier);
        luEditionTable = new LuEditionTable(notifier);
        editionTable = new EditionTable(notifier);
        sectionTable = new SectionTable(notifier);
        interestTable = new InterestTable(notifier);
        notificationTable = new NotificationTable(notifier);

        return true;
    }

    /** Initializes the {@link UriMatcher}; the match codes are used by the switches below. */
    private void initUriMatcher() {
        // -1 is the code for an unmatched URI, so such URIs fall to each switch's default and
        // throw. Codes are grouped by hundreds per table; +1 is the item-by-id form, and other
        // numbers mark special paths. The # wildcard matches only numeric segments, so the named
        // sub-paths such as reset_personalizable never collide with id paths.
        uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget", "account", 100);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget", "account/#", 101);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget", "lu_edition", 300);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget", "lu_edition/#", 301);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget", "lu_edition/active_and_personalizable_editions",
                302);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget", "lu_edition/all_with_recents_and_active",
                303);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget", "edition", 200);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget", "edition/#", 201);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget", "edition/reset_personalizable",
                202);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget", "section", 400);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget", "section/#", 401);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget", "section/with_edition_extras",
                402);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget", "interest", 500);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget", "interest/#", 501);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget", "notification", 600);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget", "notification/#", 601);
        uriMatcher.addURI("com.google.android.apps.genie.geniewidget", "debug_info", 700);
    }

    /**
     * Only the root authority URI is notified, whatever the uri argument. The argument is used
     * only in the log line.
     */
    private void notifyAuthorityChange(Uri uri) {
        Logger.debug("notifyAuthorityChange, isFromSyncAdapter=%s",
                isFromSyncAdapter(uri));
        resolver.notifyChange(ProviderContract.AUTHORITY_URI, null, false);
    }

    /**
     * The flag counts as set only for a positive integer: "1" gives true, while "0", "true" and an
     * absent parameter give false. parseInt(null) throws NumberFormatException, which is caught
     * here.
     */
    public static boolean isFromSyncAdapter(Uri uri) {
        String isFromSyncAdapterString = uri.getQueryParameter(
                "fromSyncAdapter");
        try {
            return Integer.parseInt(isFromSyncAdapterString) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected SQLiteOpenHelper createDatabaseHelper(Context context) {
        return DatabaseHelperFactory.getInstance(context);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // The outer transaction makes the whole batch commit or roll back together. If any
        // operation throws, setTransactionSuccessful is skipped and endTransaction rolls
        // everything back.
        final SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            database.setTransactionSuccessful();
            return results;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    protected Uri insertInTransaction(Uri uri, ContentValues contentValues) {
        // Only collection paths accept inserts. An item path such as account/5 is rejected by the
        // default case.
        switch (uriMatcher.match(uri)) {
            case 100:
                return accountTable.insert(writableDatabase, uri, contentValues);
            case 300:
                return luEditionTable.insert(writableDatabase, uri, contentValues);
            case 200: {
                // Both ids must be stored in the values as Long objects, because of these casts.
                final Long accountId = (Long) contentValues.get("account_id");
                final Long luEditionId = (Long) contentValues.get("lu_edition_id");
                if (accountId == null || luEditionId == null) {
                    throw new IllegalArgumentException(
                            "Both account_id and lu_edition_id are required");
                }
                // Both referenced rows are checked for existence before the edition row is
                // inserted. For example, an account_id of 7 with no account whose _id is 7 is
                // rejected.
                final boolean accountIdExists = accountTable.count(
                        resolver, writableDatabase, new String[] { "_id" },
                        "_id=?", new String[] { String.valueOf(accountId) }) > 0;
                final boolean luEditionIdExists = luEditionTable.count(
                        resolver, writableDatabase, new String[] { "_id" },
                        "_id=?", new String[] { String.valueOf(luEditionId) }) > 0;
                if (!accountIdExists || !luEditionIdExists) {
                    throw new IllegalArgumentException("Valid account_id and lu_edition_id are required.");
                }
                return editionTable.insert(writableDatabase, uri, contentValues);
            }
            case 400: {
                final Uri newUri = sectionTable.insert(writableDatabase, uri, contentValues);
                // A failed insert (null) or a sync-adapter write does not mark its edition as
                // changed.
                if (newUri != null && !isFromSyncAdapter(uri)) {
                    final Long editionId = contentValues.getAsLong("edition_id");
                    editionTable.markEditionsChanged(writableDatabase, Collections.singleton(editionId));
                }
                return newUri;
            }
            case 500: {
                return interestTable.insert(writableDatabase, uri, contentValues);
            }
            case 600: {
                return notificationTable.insert(writableDatabase, uri, contentValues);
            }
            default: throw new IllegalArgumentException("Unknown uri for insertion " + uri);
        }
    }

    @Override
    protected int updateInTransaction(Uri uri, ContentValues contentValues, String selection,
            String[] selectionArgs) {
        // Updates accept the collection paths plus edition/reset_personalizable. Item-by-id paths
        // are rejected.
        switch (uriMatcher.match(uri)) {
            case 100:
                return accountTable.update(writableDatabase, uri, contentValues, selection, selectionArgs);
            case 300:
                return luEditionTable.update(writableDatabase, uri, contentValues, selection, selectionArgs);
            case 200:
                return editionTable.update(writableDatabase, uri, contentValues, selection, selectionArgs);
            case 400: {
                // The affected edition ids are read before the update, while the selection still
                // matches the original rows. Sync-adapter writes skip this lookup, which leaves
                // the set null.
                final Set<Long> affectedEditionIds = isFromSyncAdapter(uri)
                        ? null : sectionTable.queryEditionIds(writableDatabase, selection, selectionArgs);
                final int numUpdated = sectionTable.update(writableDatabase, uri, contentValues, selection, selectionArgs);
                // Editions are marked only when at least one section row actually changed.
                if (numUpdated > 0 && affectedEditionIds != null) {
                    editionTable.markEditionsChanged(writableDatabase, affectedEditionIds);
                }
                return numUpdated;
            }
            case 500: {
                return interestTable.update(writableDatabase, uri, contentValues, selection, selectionArgs);
            }
            case 600: {
                return notificationTable.update(writableDatabase, uri, contentValues, selection, selectionArgs);
            }
            case 202: {
                // Caller-supplied ContentValues are not used on this path.
                return editionTable.resetPersonalizable(writableDatabase, uri, selection, selectionArgs);
            }

            default: throw new IllegalArgumentException("Unknown uri for update " + uri);
        }
    }

    @Override
    protected int deleteInTransaction(Uri uri, String selection, String[] selectionArgs) {
        // Item paths ignore the caller's selection and delete by the id in the last segment. For
        // example, edition/42 becomes _id=? with the argument "42". section/# is not handled and
        // throws.
        switch (uriMatcher.match(uri)) {
            case 100:
                return accountTable.delete(writableDatabase, uri, selection, selectionArgs);
            case 101:
                return accountTable.delete(
                        writableDatabase, uri, "_id=?",
                        new String[] { String.valueOf(ContentUris.parseId(uri)) });
            case 300:
                return luEditionTable.delete(writableDatabase, uri, selection, selectionArgs);
            case 301:
                return luEditionTable.delete(
                        writableDatabase, uri, "_id=?",
                        new String[] { String.valueOf(ContentUris.parseId(uri)) });
            case 200:
                return editionTable.delete(writableDatabase, uri, selection, selectionArgs);
            case 201:
                return editionTable.delete(
                        writableDatabase, uri, "_id=?",
                        new String[] { String.valueOf(ContentUris.parseId(uri)) });
            case 400: {
                // The edition ids are collected before the delete, because the matching rows are
                // gone afterward.
                final Set<Long> affectedEditionIds = isFromSyncAdapter(uri)
                        ? null : sectionTable.queryEditionIds(writableDatabase, selection, selectionArgs);
                final int numDeleted = sectionTable.delete(writableDatabase, uri, selection, selectionArgs);
                if (numDeleted > 0 && affectedEditionIds != null) {
                    editionTable.markEditionsChanged(writableDatabase, affectedEditionIds);
                }
                return numDeleted;
            }
            case 500: {
                return interestTable.delete(writableDatabase, uri, selection, selectionArgs);
            }
            case 501: {
                return interestTable.delete(
                        writableDatabase, uri, "_id=?",
                        new String[] { String.valueOf(ContentUris.parseId(uri)) });
            }
            case 600: {
                return notificationTable.delete(writableDatabase, uri, selection, selectionArgs);
            }
            case 601: {
                return notificationTable.delete(
                        writableDatabase, uri, "_id=?",
                        new String[] { String.valueOf(ContentUris.parseId(uri)) });
            }
            
            default: throw new IllegalArgumentException("Unknown uri for delete " + uri);
        }
    }

    @Override
    protected void notifyProviderChanged() {
        // Broadcasts the provider-changed action so that receivers outside the provider learn
        // about the change.
        Logger.info("Sending broadcast %s from NewsWeatherProvider",
                "com.google.android.apps.genie.intent.action.PROVIDER_CHANGED");
        getContext().sendBroadcast(new Intent("com.google.android.apps.genie.intent.action.PROVIDER_CHANGED"));
    }

    @Override
    public String getType(Uri uri) {
        // MIME types exist only for the collection and item-by-id paths. The special paths and
        // debug_info throw here.
        switch (uriMatcher.match(uri)) {
            case 100:
                return "vnd.android.cursor.dir/vnd.com.google.android.apps.genie.geniewidget.account";
            case 101:
                return "vnd.android.cursor.item/vnd.com.google.android.apps.genie.geniewidget.account";
            case 300:
                return "vnd.android.cursor.dir/vnd.com.google.android.apps.genie.geniewidget.lu_edition";
            case 301:
                return "vnd.android.cursor.item/vnd.com.google.android.apps.genie.geniewidget.lu_edition";
            case 200:
                return "vnd.android.cursor.dir/vnd.com.google.android.apps.genie.geniewidget.edition";
            case 201:
                return "vnd.android.cursor.item/vnd.com.google.android.apps.genie.geniewidget.edition";
            case 400:
                return "vnd.android.cursor.dir/vnd.com.google.android.apps.genie.geniewidget.section";
            case 401:
                return "vnd.android.cursor.item/vnd.com.google.android.apps.genie.geniewidget.section";
            case 500:
                return "vnd.android.cursor.dir/vnd.com.google.android.apps.genie.geniewidget.interest";
            case 501:
                return "vnd.android.cursor.item/vnd.com.google.android.apps.genie.geniewidget.interest";
            case 600:
                return "vnd.android.cursor.dir/vnd.com.google.android.apps.genie.geniewidget.notification";
            case 601:
                return "vnd.android.cursor.item/vnd.com.google.android.apps.genie.geniewidget.notification";
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        final int flag = uriMatcher.match(uri);
        // Every query, whatever its path, reads through the helper's readable database.
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        switch (flag) {
            case 100:
                // The account and lu_edition queries pass a null URI to the table, while the other
                // tables receive the request URI.
                return accountTable.query(
                        resolver, db, null, projection, selection, selectionArgs, sortOrder);
            case 300:
                return luEditionTable.query(
                        resolver, db, null, projection, selection, selectionArgs, sortOrder);
            case 200:
                return editionTable.query(
                        resolver, db, uri, projection, selection, selectionArgs, sortOrder);
            case 400:
                return sectionTable.query(
                        resolver, db, uri, projection, selection, selectionArgs, sortOrder);
            case 402:
                // The section-with-edition-extras path runs the ordinary section query and wraps
                // the result in a SectionCursor.
                return new SectionCursor(
                        sectionTable.query(
                                resolver, db, uri, projection, selection, selectionArgs, sortOrder),
                        resolver, uri);
            case 500:
                return interestTable.query(
                        resolver, db, uri, projection, selection, selectionArgs, sortOrder);
            case 302:
                // This query takes no selection or sort order from the caller.
                return luEditionTable.queryActiveAndPersonalizableEditions(resolver, db, uri, projection);
            case 303:
                return new NotifyingCursor(
                        luEditionTable.queryAllWithRecentsAndActive(resolver, db, uri, projection),
                        resolver, uri);
            case 600:
                return notificationTable.query(
                        resolver, db, uri, projection, selection, selectionArgs, sortOrder);
            }
        // Item-by-id paths such as account/3, section/5 and debug_info are not queryable and reach
        // this exception.
        throw new IllegalArgumentException("Unknown uri for query " + uri);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        switch (uriMatcher.match(uri)) {
            case 700: {
                final File file = FileCacheManager.getInstance(getContext()).getDebugInfoFile();
                // The file is always opened read-only, and the requested mode is ignored.
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            }
            default:
                throw new IllegalArgumentException("Unknown uri for opening file " + uri);
        }
    }

    /**
     * A static entry point that lets other code trigger the private root-URI notification on a
     * given provider instance.
     */
    public static void notifyProviderAuthorityChange(NewsWeatherProvider provider, Uri uri) {
        provider.notifyAuthorityChange(uri);
    }
}
