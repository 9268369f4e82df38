/*
 * Serves news images held in the application's FileCache through content URIs of the form
 * news_image/<key>, where the single segment after the root is the cache key. query reports
 * whether a key is present as a one-row or empty cursor, openFile returns a read-only descriptor
 * for the cached file, and getType labels every match as PNG. Each call fetches the cache again
 * from the application object, so nothing is kept between calls. Nothing is ever written: insert,
 * update and delete always throw.
 */
package com.google.android.apps.genie.geniewidget.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.utils.FileCache;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A ContentProvider that serves up images from the {@link FileCache} that
 * backs the news images.
 */
public class NewsImageProvider extends ContentProvider {
    /**
     * Authority and root together make up the URIs the matcher accepts, so callers that build news
     * image URIs must use these same values.
     */
    public static final String AUTHORITY = "com.google.android.apps.genie.geniewidget.newsimage";

    public static final String ROOT = "news_image";

    private static final int NEWS_CACHE = 1000;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI(AUTHORITY, ROOT + "/*", NEWS_CACHE);
    }

    /* One-time startup stuff */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Answers with a two-column cursor of display name and size. It holds one row with the key
     * when the cache has it and no rows otherwise. The size column is always "0", not the file's
     * length. The cast requires the provider's context to be a GenieApplication.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        GenieApplication app = (GenieApplication) getContext();
        FileCache newsImageCache = app.getNewsImageCache();

        switch (uriMatcher.match(uri)) {
            case NEWS_CACHE:
                // Segment 0 is the root, so segment 1 is the key; a NEWS_CACHE match guarantees
                // that it exists.
                String key = uri.getPathSegments().get(1);
                MatrixCursor cursor = new MatrixCursor(new String[]
                        {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE}, 1);
                if (newsImageCache != null && newsImageCache.has(key)) {
                    cursor.addRow(new String[]{key, "0"});
                }
                return cursor;
            default:
                throw new IllegalArgumentException("Unknown uri");
        }
    }

    /**
     * Only mode "r" is accepted, and any other mode throws FileNotFoundException. It returns null
     * rather than throwing when the cache is null, lacks the key, or gives back no file for it.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        GenieApplication app = (GenieApplication) getContext();
        FileCache newsImageCache = app.getNewsImageCache();

        switch (uriMatcher.match(uri)) {
            case NEWS_CACHE:
                if (!"r".equals(mode)) {
                    throw new FileNotFoundException("Mode " + mode + " not supported.");
                }

                String key = uri.getPathSegments().get(1);
                ParcelFileDescriptor file = null;
                if (newsImageCache != null && newsImageCache.has(key)) {
                    File f = newsImageCache.getFile(key);
                    // the cache may not hand back a file even for a known key
                    if (f != null) {
                        file = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
                    }
                }
                return file;
            default:
                throw new FileNotFoundException("No file at: " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case NEWS_CACHE:
                // Every matched key reports PNG, whatever the cached bytes are.
                return "image/png";
            default:
                throw new IllegalArgumentException("Unknown uri");
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Can't insert into cache");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Can't update cache");
    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Can't delete cache");
    }

}
